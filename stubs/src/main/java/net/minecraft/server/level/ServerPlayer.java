// Stand-in for Minecraft's ServerPlayer: keeps the messages and packets it is sent, so the start prints it and tests read it.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class ServerPlayer extends Player {
  public final List<Component> messages = new ArrayList<>();
  public final List<CustomPacketPayload> packets = new ArrayList<>();

  public ServerPlayer(MinecraftServer server) {
    super(new Level(server));
  }

  public void sendSystemMessage(Component message) {
    messages.add(message);
  }
}
