// Stand-in for NeoForge's PacketDistributor: a packet sent to a player is kept on that player.
package net.neoforged.neoforge.network;

import java.util.List;

import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;

public final class PacketDistributor {
  private PacketDistributor() {}

  public static void sendToPlayer(ServerPlayer player, CustomPacketPayload payload, CustomPacketPayload... payloads) {
    player.packets.add(payload);
    player.packets.addAll(List.of(payloads));
  }
}
