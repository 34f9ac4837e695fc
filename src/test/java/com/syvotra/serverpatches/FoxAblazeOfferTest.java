/*
 * Checks that skill acquisitions from the four imported acquisition handlers pass through the
 * skill-offer gate. A charge that is large next to the player's base magicules must become a
 * stored, announced offer rather than a learned skill, and the same charge against a larger base
 * must be learned at once. gates runs one handler through both cases on fresh players. The accept
 * test shows that accepting reruns the handler and keeps the offer when the handler refuses.
 * foxCharges pins the charge for each source. Player creation, ownership checks, offer storage and
 * command runs reuse the helpers of TensuraSkillOfferTest and SkillOfferGateTest.
 */
package com.syvotra.serverpatches;

import static com.foxablazeultimate.registry.FoxAblazeUltimateSkills.MAMMON;
import static com.foxablazeultimate.registry.FoxAblazeUltimateSkills.VELDORA;
import static com.foxablazeultimate.registry.FoxAblazeUltimateSkills.VELGRYND;
import static com.syvotra.serverpatches.SkillOfferGateTest.offers;
import static com.syvotra.serverpatches.SkillOfferGateTest.run;
import static com.syvotra.serverpatches.TensuraSkillOfferTest.owns;
import static com.syvotra.serverpatches.TensuraSkillOfferTest.player;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.foxablazeultimate.config.AcquisitionSettings;
import com.foxablazeultimate.config.HellSniperConfig;
import com.foxablazeultimate.config.MammonConfig;
import com.foxablazeultimate.config.VelgryndConfig;
import com.foxablazeultimate.event.HellSniperAcquisitionHandler;
import com.foxablazeultimate.event.MammonAcquisitionHandler;
import com.foxablazeultimate.event.VeldoraAcquisitionHandler;
import com.foxablazeultimate.event.VelgryndAcquisitionHandler;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import io.github.manasmods.manascore.skill.api.SkillAPI;
import io.github.manasmods.tensura.ability.TensuraSkillInstance;

import java.util.function.Consumer;

import net.minecraft.server.level.ServerPlayer;

import org.junit.jupiter.api.Test;

class FoxAblazeOfferTest {
  /**
   * Puts VELDORA straight into the new player's skill storage rather than going through an
   * acquisition handler.
   */
  static ServerPlayer withVeldora(double baseMaximum) {
    ServerPlayer player = player(baseMaximum);
    SkillAPI.getSkillsFrom(player).learnSkill(new TensuraSkillInstance(VELDORA.get()));
    return player;
  }

  /** Each acquisition charges 300: an offer at a base of 1000, learned at once at 2000. */
  static void gates(String source, String id, double base, Consumer<ServerPlayer> acquire) {
    // Only velgrynd starts from withVeldora, because VelgryndAcquisitionHandler returns false for
    // a player without VELDORA.
    ServerPlayer offered = source.equals("velgrynd") ? withVeldora(base) : player(base);
    acquire.accept(offered);
    // The offered player must not own the skill, the offer must record its source under the skill
    // id, and the last message must show the share: 300 of a 1000 base is 30%.
    assertFalse(SkillOfferRetry.owned(offered, id), source);
    assertEquals(source, offers(offered).getCompound(id).getString("source"));
    assertTrue(offered.messages.getLast().getString().contains("30%"), source);
    // Doubling the base halves the share to 15% (300 of 2000), and the same acquisition must then
    // teach the skill outright.
    ServerPlayer learned = source.equals("velgrynd") ? withVeldora(2 * base) : player(2 * base);
    acquire.accept(learned);
    assertTrue(SkillOfferRetry.owned(learned, id), source);
  }

  @Test
  void acquisitionsGoThroughTheGate() {
    gates("hell_sniper", "foxablazeultimate:hell_sniper", 1000, p -> HellSniperAcquisitionHandler.tryAcquire(p, HellSniperConfig.get().HellSniper));
    gates("mammon", "foxablazeultimate:mammon", 1000, p -> MammonAcquisitionHandler.tryAcquire(p, MammonConfig.settings()));
    gates("veldora", "foxablazeultimate:veldora", 1000, VeldoraAcquisitionHandler::tryGrantVeldora);
    gates("velgrynd", "foxablazeultimate:velgrynd", 1000, p -> VelgryndAcquisitionHandler.tryAcquire(p, VelgryndConfig.settings()));

    // A Velgrynd attempt that only yields an offer must report false and leave VELDORA owned, even
    // though the default settings ask for required skills to be consumed.
    ServerPlayer refused = withVeldora(1000);
    assertFalse(VelgryndAcquisitionHandler.tryAcquire(refused, VelgryndConfig.settings()));
    assertTrue(owns(refused, VELDORA.get()));
  }

  @Test
  void acceptRunsTheHandlerAgain() throws CommandSyntaxException {
    ServerPlayer player = player(1000);
    MammonAcquisitionHandler.tryAcquire(player, MammonConfig.settings());
    // Accepting reruns the Mammon handler, which now teaches the skill and sends the success
    // reply.
    assertEquals("The power has formed.", run(player, "skilloffers accept foxablazeultimate:mammon"));
    assertTrue(owns(player, MAMMON.get()));

    ServerPlayer velgrynd = withVeldora(1000);
    VelgryndAcquisitionHandler.tryAcquire(velgrynd, VelgryndConfig.settings());
    // settings() returns one static instance shared by every test, so the disabled flag is
    // restored in finally, or later Velgrynd checks would find acquisition switched off.
    VelgryndConfig.settings().acquisitionEnabled = false;
    try {
      assertEquals("The skill is not currently available. The offer remains on your list.", run(velgrynd, "skilloffers accept foxablazeultimate:velgrynd"));
    } finally {
      VelgryndConfig.settings().acquisitionEnabled = true;
    }
    // With acquisition disabled, the rerun fails, so the skill stays unlearned and the offer stays
    // stored for a later accept.
    assertFalse(owns(velgrynd, VELGRYND.get()));
    assertTrue(offers(velgrynd).contains("foxablazeultimate:velgrynd"));
  }

  @Test
  void foxCharges() {
    AcquisitionSettings settings = new AcquisitionSettings();
    // Velgrynd's charge needs no settings: null still gives 300, the same value
    // VelgryndSkill.acquisitionMagiculeCost returns.
    assertEquals(300, SkillOfferRetry.foxCharge("velgrynd", null));
    // veldora charges nothing, even with settings whose maximum is the default 300.
    assertEquals(0, SkillOfferRetry.foxCharge("veldora", settings));
    // hell_sniper takes the settings maximum, which is 300 by default.
    assertEquals(300, SkillOfferRetry.foxCharge("hell_sniper", settings));
    // A negative configured maximum must give 0 rather than a negative charge.
    settings.acquisitionMaximumMagiculeCost = -5;
    assertEquals(0, SkillOfferRetry.foxCharge("mammon", settings));
  }
}
