/*
 * Cancels HandleSkillLock.init at its head, so none of its body runs and nothing it would set up
 * is ever registered.
 */
package com.syvotra.serverpatches.mixin.slimethrone;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(targets = "org.crypticdev.stextras.handler.HandleSkillLock", remap = false)
abstract class HandleSkillLockMixin {
    /**
     * With require = 1, loading fails if init() is missing.
     */
    @Inject(
            method = "init()V",
            at = @At("HEAD"),
            cancellable = true,
            require = 1
    )
    private static void insomniac$skipSlimeThroneLockEvents(CallbackInfo callback) {
        callback.cancel();
    }
}
