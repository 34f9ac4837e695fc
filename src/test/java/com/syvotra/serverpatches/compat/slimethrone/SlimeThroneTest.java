/*
 * Checks that the stextras classes are cut down at start-up. Their Mixin config must hold no mixin
 * classes, their command root must keep only reload and version, and their registry must install
 * only server-hooks. The remaining hooks must not change the MP_SKILL_COST rule, must not assign
 * quests and must not send packets.
 */
package com.syvotra.serverpatches.compat.slimethrone;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.tree.CommandNode;

import io.github.manasmods.tensura.world.TensuraGameRules;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

import org.crypticdev.stextras.command.BaseCommands;
import org.crypticdev.stextras.handler.HandleSkillLock;
import org.crypticdev.stextras.handler.ServerHooks;
import org.crypticdev.stextras.quest.assignment.PlayerQuestAssignmentService;
import org.crypticdev.stextras.registary.STExtraRegistry;
import org.junit.jupiter.api.Test;
import org.spongepowered.asm.mixin.transformer.Config;

class SlimeThroneTest {
  @Test
  @SuppressWarnings("unchecked")
  void slimeThroneExtrasIsTamed() throws ReflectiveOperationException {
    // The filtered property must be "true"; InsomniacServerPatchesTest restores it after clearing
    // it.
    assertEquals("true", System.getProperty("insomniac.serverpatches.slimethrone.filtered"));
    // Mixin's loaded configs are read reflectively from the static allConfigs map, keyed by config
    // file name, to reach the parsed config object.
    Field configs = Config.class.getDeclaredField("allConfigs");
    configs.setAccessible(true);
    Object upstream = ((Map<?, Config>) configs.get(null)).get("stextras.common.neoforge.mixins.json").getConfig();
    // Both the common and the client class lists must be empty, so no mixin from that config is
    // applied on either side.
    for (String list : List.of("mixinClasses", "mixinClassesClient")) {
      Field field = upstream.getClass().getDeclaredField(list);
      field.setAccessible(true);
      assertEquals(List.of(), field.get(upstream), list);
    }

    CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();
    BaseCommands.registerCommands(dispatcher);
    // Only the reload and version subcommands may remain under the stextras root.
    assertEquals(List.of("reload", "version"), dispatcher.getRoot().getChild("stextras").getChildren().stream().map(CommandNode::getName).toList());

    STExtraRegistry.init();
    HandleSkillLock.init();
    // After both init calls, server-hooks must be the only installed entry.
    assertEquals(Set.of("server-hooks"), STExtraRegistry.INSTALLED);

    MinecraftServer server = new MinecraftServer();
    server.getGameRules().getRule(TensuraGameRules.MP_SKILL_COST).set(150);
    // Enforcing the fixed rules must leave a changed MP_SKILL_COST of 150 in place.
    ServerHooks.enforceFixedTensuraGameRules(server);
    assertEquals(150, server.getGameRules().getInt(TensuraGameRules.MP_SKILL_COST));

    ServerPlayer player = new ServerPlayer(server);
    // The join, clone and dimension-change hooks run with the same player on both sides and null
    // dimensions, and none may store a quest assignment.
    ServerHooks.onJoin.accept(player);
    ServerHooks.onClone.clone(player, player, false);
    ServerHooks.onDimensionChange.change(player, null, null);
    assertFalse(player.getPersistentData().contains(PlayerQuestAssignmentService.ASSIGNED));
    ServerHooks.syncLockedSkills(player);
    // Syncing locked skills must send no packet at all.
    assertEquals(List.of(), player.packets);
  }
}
