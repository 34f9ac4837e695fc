/*
 * At the head of lockAbility, passes the sender and the packet's already resolved location to
 * RebirthLockPacketBridge.toggle. When toggle returns true the packet's own locking logic is
 * cancelled; otherwise Tensura handles the toggle as usual.
 */
package com.syvotra.serverpatches.mixin.tensura;

import com.syvotra.serverpatches.RebirthLockPacketBridge;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Hooks the context already resolved by Tensura's exact ResourceLocation toggle packet.
 */
@Mixin(targets = "io.github.manasmods.tensura.network.c2s.RequestAbilityModeChangePacket", remap = false)
abstract class RebirthLockPacketMixin {
    /**
     * Shadowed so the handler can read the packet's target location without re-resolving it.
     */
    @Shadow
    @Final
    private ResourceLocation location;

    @Inject(
            method = "lockAbility(Lnet/minecraft/world/entity/player/Player;)V",
            at = @At("HEAD"),
            cancellable = true,
            remap = false,
            require = 1
    )
    private void insomniacServerPatches$useRebirthLocks(final Player sender, final CallbackInfo callbackInfo) {
        // toggle is only consulted for a server player with a non-null location, and
        // short-circuiting means a null location never reaches the bridge.
        if (sender instanceof ServerPlayer player
                && location != null
                && RebirthLockPacketBridge.toggle(player, location)) {
            callbackInfo.cancel();
        }
    }
}
