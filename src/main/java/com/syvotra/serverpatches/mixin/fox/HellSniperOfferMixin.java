/*
 * Gates the Hell Sniper grant inside the target handler's tryAcquire. Just before its learnSkill
 * call, SkillOfferGate.allow receives the player, the fox skill id for HELL_SNIPER, the display
 * name, a charge read from the coerced settings argument and the base value of the player's
 * maximum. A false result ends tryAcquire early.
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

@Mixin(targets = "com.foxablazeultimate.event.HellSniperAcquisitionHandler", remap = false)
abstract class HellSniperOfferMixin {
    /**
     * INVOKE places the hook immediately before learnSkill, and require = 1 makes loading fail if
     * tryAcquire has no such call, so the gate is never silently dropped.
     */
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
                "hell_sniper",
                SkillOfferRetry.foxSkillId("HELL_SNIPER"),
                "Hell Sniper",
                SkillOfferRetry.foxCharge("hell_sniper", settings),
                SkillOfferRetry.maximum(player).getBaseValue()
        )) {
            // Cancelling returns from tryAcquire here, so learnSkill and anything after it in that
            // method do not run.
            callback.cancel();
        }
    }
}
