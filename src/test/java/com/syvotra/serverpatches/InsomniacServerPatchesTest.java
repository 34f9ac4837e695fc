/*
 * Checks the start-up of InsomniacServerPatches. Constructing it must hook command registration
 * onto the NeoForge event bus and register two integer game rules with defaults 100 and 25. It
 * must refuse to start when the filtered system property is absent.
 */
package com.syvotra.serverpatches;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.mojang.brigadier.CommandDispatcher;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.GameRules;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.RegisterCommandsEvent;

import org.junit.jupiter.api.Test;

class InsomniacServerPatchesTest {
  @Test
  void startRegistersTheCommandAndBothGameRules() {
    new InsomniacServerPatches();
    CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();
    // The new dispatcher is reachable only through this posted event, so the skilloffers root must
    // come from a listener that the constructor put on the bus.
    NeoForge.EVENT_BUS.post(new RegisterCommandsEvent(dispatcher));
    assertNotNull(dispatcher.getRoot().getChild("skilloffers"));
    // A freshly made server is enough to read the registered defaults.
    GameRules rules = new MinecraftServer().getGameRules();
    assertEquals(100, rules.getInt(InsomniacServerPatches.MP_SKILL_UNLOCK_REQUIREMENT_PERCENT));
    assertEquals(25, rules.getInt(InsomniacServerPatches.MP_AUTO_SKILL_OFFER_THRESHOLD_PERCENT));
  }

  @Test
  void startWithSlimeThroneNeedsTheFilter() {
    // With the property cleared, construction must throw IllegalStateException with exactly this
    // message.
    System.clearProperty("insomniac.serverpatches.slimethrone.filtered");
    try {
      assertEquals("SlimeThrone lock/reset mixin filter did not run; refusing unsafe startup",
          assertThrows(IllegalStateException.class, InsomniacServerPatches::new).getMessage());
    } finally {
      // The property is restored to "true" because the first test constructs the same class and
      // SlimeThroneTest asserts the property is "true".
      System.setProperty("insomniac.serverpatches.slimethrone.filtered", "true");
    }
  }
}
