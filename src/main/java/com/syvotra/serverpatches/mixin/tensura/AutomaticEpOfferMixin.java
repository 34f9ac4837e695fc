/*
 * Wraps the learnSkill call in Tensura's applyDemonLordSeedAndSkills so that a server player's
 * skill offer passes through SkillOfferGate before it is learned. SkillOfferRetry supplies the
 * skill id, display name, the MP charge and an affordability test, and the gate gets the charge
 * together with the player's base maximum. Non-players and charges the player cannot normally
 * afford go straight to the wrapped call.
 */
package com.syvotra.serverpatches.mixin.tensura;

import com.syvotra.serverpatches.SkillOfferGate;
import com.syvotra.serverpatches.SkillOfferRetry;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Coerce;

/**
 * Routes skills learned through the automatic EP offer through the skill offer gate.
 *
 * @see SkillOfferGate
 */
@Mixin(targets = "io.github.manasmods.tensura.handler.AttributeHandler", remap = false)
abstract class AutomaticEpOfferMixin {
    /**
     * Learns the offered skill unless the offer gate rejects a normally affordable charge.
     */
    @WrapOperation(
            method = "applyDemonLordSeedAndSkills",
            at = @At(
                    value = "INVOKE",
                    target = "Lio/github/manasmods/tensura/ability/SkillHelper;learnSkill(Lnet/minecraft/world/entity/LivingEntity;Lio/github/manasmods/manascore/skill/api/ManasSkillInstance;)Z"
            ),
            remap = false,
            require = 1
    )
    private static boolean insomniacServerPatches$offer(
            final LivingEntity entity,
            @Coerce final Object instance,
            final Operation<Boolean> original
    ) {
        // Entities that are not server players skip the gate and reach the unchanged call at the
        // end.
        if (entity instanceof ServerPlayer player) {
            String skillId = SkillOfferRetry.skillId(instance);
            // The charge is computed once and used for both the affordability test and the gate,
            // so the two always see the same number.
            double requiredMp = SkillOfferRetry.normalCharge(player, instance);

            // Charges the player cannot normally afford are left to Tensura's own learning logic.
            if (!SkillOfferRetry.normalAffordable(player, requiredMp)) {
                // Calling the original here bypasses the gate entirely, so an unaffordable charge
                // is never recorded or blocked by it.
                return original.call(entity, instance);
            }
            // getBaseValue excludes attribute modifiers, so the gate compares the charge with the
            // player's unmodified maximum.
            double baseMaximum = SkillOfferRetry.maximum(player).getBaseValue();
            if (!SkillOfferGate.allow(
                    player,
                    "tensura",
                    skillId,
                    SkillOfferRetry.skillName(instance),
                    requiredMp,
                    baseMaximum
            )) {
                // Returning false reports the skill as not learned to applyDemonLordSeedAndSkills,
                // and the wrapped learnSkill never runs.
                return false;
            }
        }

        // Reached by non-player entities and by players the gate allowed.
        return original.call(entity, instance);
    }
}
