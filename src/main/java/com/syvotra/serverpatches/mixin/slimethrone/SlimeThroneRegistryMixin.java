/*
 * Skips three calls made in STExtraRegistry.init: the prestige listener setup, the quest schedule
 * server hooks and the FTB Quests integration init. Each call is redirected to an empty static
 * method, and the rest of init runs as written.
 */
package com.syvotra.serverpatches.mixin.slimethrone;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

@Mixin(targets = "org.crypticdev.stextras.registary.STExtraRegistry", remap = false)
abstract class SlimeThroneRegistryMixin {
    /**
     * require = 1 with allow = 1 means each redirect must match exactly one call in init, or
     * loading fails.
     */
    @Redirect(
            method = "init()V",
            at = @At(
                    value = "INVOKE",
                    target = "Lorg/crypticdev/stextras/handler/HandlePrestigeListeners;init()V"
            ),
            require = 1,
            allow = 1
    )
    private static void insomniac$skipPrestigeListeners() {
    }

    @Redirect(
            method = "init()V",
            at = @At(
                    value = "INVOKE",
                    target = "Lorg/crypticdev/stextras/quest/schedule/QuestScheduleService;initServerHooks()V"
            ),
            require = 1,
            allow = 1
    )
    private static void insomniac$skipQuestSchedule() {
    }

    @Redirect(
            method = "init()V",
            at = @At(
                    value = "INVOKE",
                    target = "Lorg/crypticdev/stextras/integration/FTB/Quests/FTBQuestsIntegration;init()V"
            ),
            require = 1,
            allow = 1
    )
    private static void insomniac$skipUnusedFtbQuestsBridge() {
    }
}
