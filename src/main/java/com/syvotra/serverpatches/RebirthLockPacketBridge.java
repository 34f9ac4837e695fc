/*
 * Toggles one skill's lock by reflection into PrestigeManager. The player's stored lock list
 * decides whether handleUnlock or handleLock runs. buildSyncTag then makes a snapshot, which is
 * wrapped in a RebirthSyncPacket and sent to that player. A true result means the toggle was
 * routed here; any reflective failure other than a missing manager class becomes
 * IllegalStateException carrying the underlying cause.
 */
package com.syvotra.serverpatches;

import java.lang.reflect.InvocationTargetException;
import java.util.List;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.PacketDistributor;

// Forwards a Tensura lock toggle to ReRebirth, which owns the lock state, and syncs the result back
// to the player. Returns false when ReRebirth is not installed.
public final class RebirthLockPacketBridge {
  private RebirthLockPacketBridge() {}

  public static boolean toggle(ServerPlayer player, ResourceLocation skillId) {
    Class<?> manager;
    try {
      manager = Class.forName("com.trrebirth.prestige.PrestigeManager");
    } catch (ClassNotFoundException absent) {
      return false;
    }
    try {
      @SuppressWarnings("unchecked") List<String> locked =
              (List<String>) manager.getMethod("storedLocks", ServerPlayer.class).invoke(null, player);
      // Stored locks are matched against the id's toString form such as "ns:path"; if present, the
      // toggle unlocks.
      String method = locked.contains(skillId.toString()) ? "handleUnlock" : "handleLock";
      manager.getMethod(method, ServerPlayer.class, ResourceLocation.class).invoke(null, player, skillId);

      Class<?> sync = Class.forName("com.trrebirth.network.RebirthSyncPacket");
      // The snapshot is built after the toggle, so the client receives the post-change lock state.
      Object snapshot = manager.getMethod("buildSyncTag", ServerPlayer.class).invoke(null, player);
      CustomPacketPayload response = (CustomPacketPayload) sync.getConstructor(CompoundTag.class).newInstance(snapshot);
      PacketDistributor.sendToPlayer(player, response);
      return true;
    } catch (ReflectiveOperationException exception) {
      Throwable cause = exception instanceof InvocationTargetException invocation ? invocation.getCause() : exception;
      throw new IllegalStateException("Could not route Tensura lock to ReRebirth", cause);
    }
  }
}
