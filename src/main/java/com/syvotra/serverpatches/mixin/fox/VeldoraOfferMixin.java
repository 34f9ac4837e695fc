/*
 * Gates the Veldora grant in tryGrantVeldora, just before learnSkill. The charge comes from the
 * player alone through SkillOfferRetry.veldoraCharge. Only when normalAffordable accepts that
 * charge is the offer passed to SkillOfferGate.allow, and a refusal cancels the rest of
 * tryGrantVeldora.
 */
package com.syvotra.serverpatches.mixin.fox;

import com.syvotra.serverpatches.SkillOfferGate;
import com.syvotra.serverpatches.SkillOfferRetry;

import net.minecraft.server.level.ServerPlayer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(targets = "com.foxablazeultimate.event.VeldoraAcquisitionHandler", remap = false)
abstract class VeldoraOfferMixin {
    @Inject(
            method = "tryGrantVeldora",
            at = @At(
                    value = "INVOKE",
                    target = "Lio/github/manasmods/tensura/ability/SkillHelper;learnSkill(Lnet/minecraft/world/entity/LivingEntity;Lio/github/manasmods/manascore/skill/api/ManasSkillInstance;)Z"
            ),
            cancellable = true,
            require = 1,
            remap = false
    )
    private static void insomniacServerPatches$offer(ServerPlayer player, CallbackInfo callback) {
        // The charge is computed once, so the affordability check and the gate see the same
        // number.
        double charge = SkillOfferRetry.veldoraCharge(player);
        if (!SkillOfferRetry.normalAffordable(player, charge)) {
            // An unaffordable charge bypasses the gate, and tryGrantVeldora goes on into
            // learnSkill as if no hook were present.
            return;
        }
        if (!SkillOfferGate.allow(
                player,
                "veldora",
                SkillOfferRetry.foxSkillId("VELDORA"),
                "Veldora",
                charge,
                SkillOfferRetry.maximum(player).getBaseValue()
        )) {
            callback.cancel();
        }
    }
}
