/*
 * Gates the Mammon grant inside the target handler's tryAcquire, right before learnSkill runs.
 * SkillOfferGate.allow gets the player, the MAMMON fox skill id, the display name, a charge taken
 * from the settings argument and the base value of the player's maximum. If it refuses, the grant
 * is skipped.
 */
package com.syvotra.serverpatches.mixin.fox;

import com.syvotra.serverpatches.SkillOfferGate;
import com.syvotra.serverpatches.SkillOfferRetry;

import net.minecraft.server.level.ServerPlayer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Coerce;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(targets = "com.foxablazeultimate.event.MammonAcquisitionHandler", remap = false)
abstract class MammonOfferMixin {
    @Inject(
            method = "tryAcquire",
            at = @At(
                    value = "INVOKE",
                    target = "Lio/github/manasmods/tensura/ability/SkillHelper;learnSkill(Lnet/minecraft/world/entity/LivingEntity;Lio/github/manasmods/manascore/skill/api/ManasSkillInstance;)Z"
            ),
            cancellable = true,
            require = 1,
            remap = false
    )
    private static void insomniacServerPatches$offer(ServerPlayer player, @Coerce Object settings, CallbackInfo callback) {
        if (!SkillOfferGate.allow(
                player,
                "mammon",
                SkillOfferRetry.foxSkillId("MAMMON"),
                "Mammon",
                SkillOfferRetry.foxCharge("mammon", settings),
                SkillOfferRetry.maximum(player).getBaseValue()
        )) {
            // The cancel returns from tryAcquire before learnSkill, so the skill is not learned.
            callback.cancel();
        }
    }
}
