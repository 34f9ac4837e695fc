/*
 * Runs after the reset scroll's resetEverything finishes. It clears the player's SkillOfferGate
 * state, then deletes the TensuraHorizonsVoidSpirit entry from the PlayerPersisted compound in the
 * player's persistent data.
 */
package com.syvotra.serverpatches.mixin.horizons;

import com.syvotra.serverpatches.SkillOfferGate;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraft.server.level.ServerPlayer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(targets = "io.github.manasmods.tensura.item.misc.ResetScrollItem", remap = false)
abstract class VoidSpiritResetMixin {
    /**
     * TAIL fires at the method's final return, so these removals follow everything resetEverything
     * does there.
     */
    @Inject(
            method = "resetEverything(Lnet/minecraft/server/level/ServerPlayer;)V",
            at = @At("TAIL"),
            require = 1,
            remap = false
    )
    private static void insomniacServerPatches$clearVoidSpirit(ServerPlayer player, CallbackInfo callback) {
        SkillOfferGate.clear(player);
        CompoundTag persistent = player.getPersistentData();
        // The type check skips players whose PlayerPersisted entry is absent or not a compound.
        if (persistent.contains("PlayerPersisted", Tag.TAG_COMPOUND)) {
            persistent.getCompound("PlayerPersisted").remove("TensuraHorizonsVoidSpirit");
        }
    }
}
