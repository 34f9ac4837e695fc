// Stand-in for Minecraft's Level: reads its server's game rules.
package net.minecraft.world.level;

import net.minecraft.server.MinecraftServer;

public class Level {
  private final MinecraftServer server;

  public Level(MinecraftServer server) {
    this.server = server;
  }

  public MinecraftServer getServer() { return server; }

  public GameRules getGameRules() { return server.getGameRules(); }
}
