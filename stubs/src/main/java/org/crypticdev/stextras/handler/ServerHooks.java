// Stand-in for SlimeThrone Extras' server hooks: register() installs its join, clone and dimension
// change listeners; it forces Tensura's skill cost rule and syncs Tensura's locks to the player.
package org.crypticdev.stextras.handler;

import io.github.manasmods.tensura.storage.player.TensuraPlayerStorage;
import io.github.manasmods.tensura.world.TensuraGameRules;

import java.util.List;
import java.util.function.Consumer;

import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.network.PacketDistributor;

import org.crypticdev.stextras.quest.assignment.PlayerQuestAssignmentService;
import org.crypticdev.stextras.registary.STExtraRegistry;

public final class ServerHooks {
  public static Consumer<ServerPlayer> onJoin;
  public static PlayerClone onClone;
  public static DimensionChange onDimensionChange;

  private ServerHooks() {}

  public static void register() {
    STExtraRegistry.INSTALLED.add("server-hooks");
    onJoin = player -> PlayerQuestAssignmentService.setupQuests(player.getServer(), player);
    onClone = (oldPlayer, newPlayer, wonGame) -> PlayerQuestAssignmentService.ensurePlayerMatchesSchedule(newPlayer.getServer(), newPlayer);
    onDimensionChange = (player, from, to) -> PlayerQuestAssignmentService.ensurePlayerMatchesSchedule(player.getServer(), player);
  }

  public static void enforceFixedTensuraGameRules(MinecraftServer server) {
    server.getGameRules().getRule(TensuraGameRules.MP_SKILL_COST).set(100);
  }

  public static void syncLockedSkills(ServerPlayer player) {
    PacketDistributor.sendToPlayer(player, new LockedSkillsPayload(List.copyOf(TensuraPlayerStorage.of(player).getLockedSkills())));
  }

  public record LockedSkillsPayload(List<ResourceLocation> skills) implements CustomPacketPayload {}

  public interface PlayerClone {
    void clone(ServerPlayer oldPlayer, ServerPlayer newPlayer, boolean wonGame);
  }

  public interface DimensionChange {
    void change(ServerPlayer player, ResourceKey<Level> from, ResourceKey<Level> to);
  }
}
