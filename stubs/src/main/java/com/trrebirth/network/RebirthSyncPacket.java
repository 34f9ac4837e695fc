// Stand-in for ReRebirth's sync packet: the lock snapshot sent to a player.
package com.trrebirth.network;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

public record RebirthSyncPacket(CompoundTag tag) implements CustomPacketPayload {
}
