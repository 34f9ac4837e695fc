/*
 * Provides the command harness shared by the offer tests and checks SkillOfferGate.allow and the
 * skilloffers command. allow takes a source, a skill id, a display name, a charge and a maximum.
 * It must return true when the skill may be learned now, and false when the skill is refused or
 * turned into an offer. A new offer is announced with a clickable accept button and can be listed
 * or suppressed by command. run, told and offers fix the reply and storage formats that the other
 * test files rely on.
 */
package com.syvotra.serverpatches;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.List;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.event.RegisterCommandsEvent;

import org.junit.jupiter.api.Test;

class SkillOfferGateTest {
  /**
   * The dispatcher is registered once, in the static block, and every test that calls run executes
   * against it.
   */
  static final CommandDispatcher<CommandSourceStack> DISPATCHER = new CommandDispatcher<>();

  static {
    SkillOfferGate.registerCommands(new RegisterCommandsEvent(DISPATCHER));
  }

  /** Runs a typed command as the player and returns what it was told. */
  static String run(ServerPlayer player, String command) throws CommandSyntaxException {
    // Clearing first means the returned text holds only replies to this command, not earlier
    // prompts.
    player.messages.clear();
    DISPATCHER.execute(command, new CommandSourceStack(player));
    return told(player);
  }

  static String told(ServerPlayer player) {
    // Replies are joined with newlines, so a multi-line listing compares as one string.
    return String.join("\n", player.messages.stream().map(Component::getString).toList());
  }

  /** The player's stored offers, by skill id. */
  static CompoundTag offers(ServerPlayer player) {
    // Offers sit under PlayerPersisted, then InsomniacAutoSkillOffers, keyed by skill id; vanilla
    // getCompound gives an empty tag for a missing key, so a player without offers yields an empty
    // compound.
    return player.getPersistentData().getCompound("PlayerPersisted").getCompound("InsomniacAutoSkillOffers");
  }

  @Test
  void offersAreListedAndSuppressed() throws CommandSyntaxException {
    ServerPlayer player = new ServerPlayer(new MinecraftServer());
    // 300 of 1000 is 30%, so the call must answer false and leave a prompt naming Sage and showing
    // that share.
    assertFalse(SkillOfferGate.allow(player, "tensura", "tensura:sage", "Sage", 300, 1000));
    Component prompt = player.messages.getLast();
    assertTrue(prompt.getString().contains("Sage") && prompt.getString().contains("30%"));
    // The accept button is a sibling component whose click runs the accept subcommand with the
    // skill id.
    Component button = prompt.getSiblings().stream().filter(c -> c.getString().equals("[Let it form]")).findFirst().orElseThrow();
    assertEquals("/skilloffers accept tensura:sage", button.getStyle().clickEvent().value());
    assertTrue(run(player, "skilloffers").startsWith("Sage (tensura:sage, 30%) [Let it form]"));

    // After suppression the listing still shows the offer but marks it as suppressed.
    assertEquals("Offer suppressed. Use /skilloffers to review it later.", run(player, "skilloffers suppress tensura:sage"));
    assertTrue(run(player, "skilloffers").contains("30%, suppressed"));
    player.messages.clear();
    // Once suppressed, even a higher 40% charge for the same skill is refused without any message.
    assertFalse(SkillOfferGate.allow(player, "tensura", "tensura:sage", "Sage", 400, 1000));
    assertEquals(List.of(), player.messages);
    // 250 of 1000 is exactly 25%, and that charge must be allowed outright.
    assertTrue(SkillOfferGate.allow(player, "tensura", "tensura:other", "Other", 250, 1000));
    assertEquals("No matching skill offer.", run(player, "skilloffers suppress tensura:unknown"));
  }

  @Test
  void gateRules() {
    ServerPlayer player = new ServerPlayer(new MinecraftServer());
    // A zero charge with a zero maximum is allowed; a negative or NaN charge, or a positive charge
    // with no maximum, is refused, and none of these may prompt.
    assertTrue(SkillOfferGate.allow(player, "tensura", "a:free", "Free", 0, 0));
    assertFalse(SkillOfferGate.allow(player, "tensura", "a:negative", "Negative", -1, 1000));
    assertFalse(SkillOfferGate.allow(player, "tensura", "a:nan", "NaN", Double.NaN, 1000));
    assertFalse(SkillOfferGate.allow(player, "tensura", "a:no_max", "No max", 10, 0));
    assertEquals(List.of(), player.messages);

    // Asking twice for the same offer at the same charge must prompt only once.
    assertFalse(SkillOfferGate.allow(player, "tensura", "a:twice", "Twice", 300, 1000));
    assertFalse(SkillOfferGate.allow(player, "tensura", "a:twice", "Twice", 300, 1000));
    assertEquals(1, player.messages.size());
    // A cheaper charge is stored silently, so a rise back to the old price prompts again.
    assertFalse(SkillOfferGate.allow(player, "tensura", "a:twice", "Twice", 260, 1000));
    // The stored percent is the share itself: 260 of 1000 gives 26.
    assertEquals(26, offers(player).getCompound("a:twice").getDouble("percent"), 1e-9);
    assertEquals(1, player.messages.size());
    assertFalse(SkillOfferGate.allow(player, "tensura", "a:twice", "Twice", 300, 1000));
    assertEquals(2, player.messages.size());
  }
}
