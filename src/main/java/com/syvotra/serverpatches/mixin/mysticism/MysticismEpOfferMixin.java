/*
 * Wraps the learnSkill call in RestrictedHandler.applyDemonLordSeedAndSkills so that grants to
 * players can be gated. Non-players, and offers whose charge fails normalAffordable, go straight
 * to the wrapped call. Otherwise SkillOfferGate.allow decides, and a refusal hands the caller
 * false in place of learnSkill's result.
 */
package com.syvotra.serverpatches.mixin.mysticism;

import com.syvotra.serverpatches.SkillOfferGate;
import com.syvotra.serverpatches.SkillOfferRetry;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Coerce;

@Mixin(targets = "io.github.Memoires.mysticism.handler.skill.RestrictedHandler", remap = false)
abstract class MysticismEpOfferMixin {
    /**
     * WrapOperation replaces the call site with this method, so the skill is learned only when
     * original.call runs.
     */
    @WrapOperation(
            method = "applyDemonLordSeedAndSkills",
            at = @At(
                    value = "INVOKE",
                    target = "Lio/github/manasmods/tensura/ability/SkillHelper;learnSkill(Lnet/minecraft/world/entity/LivingEntity;Lio/github/manasmods/manascore/skill/api/ManasSkillInstance;)Z"
            ),
            require = 1,
            remap = false
    )
    private static boolean insomniacServerPatches$offer(
            LivingEntity entity,
            @Coerce Object instance,
            Operation<Boolean> original
    ) {
        if (entity instanceof ServerPlayer player) {
            String skillId = SkillOfferRetry.skillId(instance);
            // The id and the charge both come from the coerced skill instance, so each wrapped
            // learnSkill call is priced for its own skill.
            double charge = SkillOfferRetry.normalCharge(player, instance);
            if (!SkillOfferRetry.normalAffordable(player, charge)) {
                return original.call(entity, instance);
            }
            double maximum = SkillOfferRetry.maximum(player).getBaseValue();
            if (!SkillOfferGate.allow(
                    player,
                    "mysticism",
                    skillId,
                    SkillOfferRetry.skillName(instance),
                    charge,
                    maximum
            )) {
                // Returning false without calling original leaves the skill unlearned, and the
                // handler sees what looks like a failed learn.
                return false;
            }
        }
        return original.call(entity, instance);
    }
}
