/*
 * Disables parts of the target ServerHooks. Two static methods are cancelled at their head, and
 * three quest-assignment calls inside lambdas in register are redirected to empty handlers. The
 * lambdas themselves still run; only those quest service calls within them are dropped.
 */
package com.syvotra.serverpatches.mixin.slimethrone;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.Redirect;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(targets = "org.crypticdev.stextras.handler.ServerHooks", remap = false)
abstract class ServerHooksMixin {
    /**
     * Cancelling at HEAD skips all of enforceFixedTensuraGameRules, so nothing it would do to
     * Tensura game rules happens.
     */
    @Inject(
            method = "enforceFixedTensuraGameRules(Lnet/minecraft/server/MinecraftServer;)V",
            at = @At("HEAD"),
            cancellable = true,
            require = 1
    )
    private static void insomniac$allowTensuraGamerules(MinecraftServer server, CallbackInfo callback) {
        callback.cancel();
    }

    /**
     * syncLockedSkills is skipped in the same way, for every player passed to it.
     */
    @Inject(
            method = "syncLockedSkills(Lnet/minecraft/server/level/ServerPlayer;)V",
            at = @At("HEAD"),
            cancellable = true,
            require = 1
    )
    private static void insomniac$ignoreSlimeThroneLocks(ServerPlayer player, CallbackInfo callback) {
        callback.cancel();
    }

    /**
     * Each Redirect replaces one call with an empty body. require = 1 together with allow = 1
     * demands exactly one matching call in the lambda, so a changed target fails at load instead
     * of being misapplied.
     */
    @Redirect(
            method = "lambda$register$0(Lnet/minecraft/server/level/ServerPlayer;)V",
            at = @At(
                    value = "INVOKE",
                    target = "Lorg/crypticdev/stextras/quest/assignment/PlayerQuestAssignmentService;setupQuests(Lnet/minecraft/server/MinecraftServer;Lnet/minecraft/server/level/ServerPlayer;)V"
            ),
            require = 1,
            allow = 1
    )
    private static void insomniac$skipJoinQuestAssignment(MinecraftServer server, ServerPlayer player) {
    }

    /**
     * This lambda takes two players and a boolean. The redirect receives the server and player
     * that ensurePlayerMatchesSchedule would have received, and discards them.
     */
    @Redirect(
            method = "lambda$register$1(Lnet/minecraft/server/level/ServerPlayer;Lnet/minecraft/server/level/ServerPlayer;Z)V",
            at = @At(
                    value = "INVOKE",
                    target = "Lorg/crypticdev/stextras/quest/assignment/PlayerQuestAssignmentService;ensurePlayerMatchesSchedule(Lnet/minecraft/server/MinecraftServer;Lnet/minecraft/server/level/ServerPlayer;)V"
            ),
            require = 1,
            allow = 1
    )
    private static void insomniac$skipCloneQuestAssignment(MinecraftServer server, ServerPlayer player) {
    }

    /**
     * The lambda that takes a player and two dimension keys is treated the same way, so no
     * schedule check runs from it either.
     */
    @Redirect(
            method = "lambda$register$2(Lnet/minecraft/server/level/ServerPlayer;Lnet/minecraft/resources/ResourceKey;Lnet/minecraft/resources/ResourceKey;)V",
            at = @At(
                    value = "INVOKE",
                    target = "Lorg/crypticdev/stextras/quest/assignment/PlayerQuestAssignmentService;ensurePlayerMatchesSchedule(Lnet/minecraft/server/MinecraftServer;Lnet/minecraft/server/level/ServerPlayer;)V"
            ),
            require = 1,
            allow = 1
    )
    private static void insomniac$skipDimensionQuestAssignment(MinecraftServer server, ServerPlayer player) {
    }
}
