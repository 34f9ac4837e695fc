/*
 * Gates the Velgrynd grant in tryAcquire, a method that returns a boolean. The hook sits just
 * before the read of acquisitionConsumeRequiredSkills on the settings object, rather than at a
 * learnSkill call. The gate receives the player, the skill id, the name, the charge from settings
 * and the base value of the player's maximum.
 */
package com.syvotra.serverpatches.mixin.fox;

import com.syvotra.serverpatches.SkillOfferGate;
import com.syvotra.serverpatches.SkillOfferRetry;

import net.minecraft.server.level.ServerPlayer;

import org.objectweb.asm.Opcodes;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Coerce;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(targets = "com.foxablazeultimate.event.VelgryndAcquisitionHandler", remap = false)
abstract class VelgryndOfferMixin {
    /**
     * The injection point is the GETFIELD of that flag. require = 1 makes loading fail if
     * tryAcquire never reads it.
     */
    @Inject(
            method = "tryAcquire",
            at = @At(
                    value = "FIELD",
                    target = "Lcom/foxablazeultimate/config/VelgryndConfig$VelgryndSettings;acquisitionConsumeRequiredSkills:Z",
                    opcode = Opcodes.GETFIELD
            ),
            cancellable = true,
            require = 1,
            remap = false
    )
    private static void insomniacServerPatches$offer(
            ServerPlayer player,
            @Coerce Object settings,
            CallbackInfoReturnable<Boolean> callback
    ) {
        if (!SkillOfferGate.allow(
                player,
                "velgrynd",
                SkillOfferRetry.foxSkillId("VELGRYND"),
                "Velgrynd",
                SkillOfferRetry.foxCharge("velgrynd", settings),
                SkillOfferRetry.maximum(player).getBaseValue()
        )) {
            // Setting a return value also cancels, so tryAcquire reports false and neither the
            // flag read nor anything after it runs.
            callback.setReturnValue(false);
        }
    }
}
