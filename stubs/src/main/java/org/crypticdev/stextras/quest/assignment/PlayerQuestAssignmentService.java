// Stand-in for SlimeThrone Extras' quest assignment: marks the player as given its scheduled quests.
package org.crypticdev.stextras.quest.assignment;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

public final class PlayerQuestAssignmentService {
  public static final String ASSIGNED = "STExtrasQuestsAssigned";

  private PlayerQuestAssignmentService() {}

  public static void setupQuests(MinecraftServer server, ServerPlayer player) {
    player.getPersistentData().putBoolean(ASSIGNED, true);
  }

  public static void ensurePlayerMatchesSchedule(MinecraftServer server, ServerPlayer player) {
    player.getPersistentData().putBoolean(ASSIGNED, true);
  }
}
