// Stand-in for Minecraft's MinecraftServer: the world-wide game rules.
package net.minecraft.server;

import net.minecraft.world.level.GameRules;

public class MinecraftServer {
  private final GameRules gameRules = new GameRules();

  public GameRules getGameRules() {
    return gameRules;
  }
}
