/*
 * Checks the offer gate inside Tensura's automatic skill grant and inside RestrictedHandler. It
 * also checks the accept command for those offers, the charge and affordability rules of
 * SkillOfferRetry and AbilityHandler.canUnlock, and that a full reset clears stored offers. In
 * these tests the first ManasSkill number acts as the magicule charge (normalCharge gives 200 for
 * 200), and the second acts as a base the player must reach. player sets only the base maximum,
 * and owns, which the other test files also use, checks ownership by id string through
 * SkillOfferRetry.owned.
 */
package com.syvotra.serverpatches;

import static com.syvotra.serverpatches.SkillOfferGateTest.offers;
import static com.syvotra.serverpatches.SkillOfferGateTest.run;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import io.github.Memoires.mysticism.handler.skill.RestrictedHandler;
import io.github.manasmods.manascore.race.api.ManasRace;
import io.github.manasmods.manascore.race.api.RaceAPI;
import io.github.manasmods.manascore.skill.api.ManasSkill;
import io.github.manasmods.manascore.skill.api.ManasSkillInstance;
import io.github.manasmods.tensura.handler.AbilityHandler;
import io.github.manasmods.tensura.handler.AttributeHandler;
import io.github.manasmods.tensura.item.misc.ResetScrollItem;
import io.github.manasmods.tensura.registry.attribute.TensuraAttributes;
import io.github.manasmods.tensura.world.TensuraGameRules;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

import org.junit.jupiter.api.Test;

class TensuraSkillOfferTest {
  // Learned in this order by Tensura's EP handler; the last needs more EP than the first player has.
  static final ManasSkill SMALL = new ManasSkill("tensura:small", 200, 0);
  /**
   * At a 1000 base, SMALL's 200 is a 20% share and LARGE's 300 is 30%, and only LARGE is expected
   * to become an offer.
   */
  static final ManasSkill LARGE = new ManasSkill("tensura:large", 300, 0);
  /**
   * LOFTY's second number, 500, lies between the 400 and 1000 bases used below, which lets the
   * accept test make it unavailable.
   */
  static final ManasSkill LOFTY = new ManasSkill("tensura:lofty", 300, 500);
  static final ManasSkill DEAR = new ManasSkill("tensura:dear", 5000, 2000);
  static final ManasSkill MYSTIC = new ManasSkill("mysticism:mystic", 300, 0);

  static ServerPlayer player(double baseMaximum) {
    ServerPlayer player = new ServerPlayer(new MinecraftServer());
    player.getAttribute(TensuraAttributes.MAX_MAGICULE).setBaseValue(baseMaximum);
    return player;
  }

  static boolean owns(ServerPlayer player, ManasSkill skill) {
    return SkillOfferRetry.owned(player, skill.getRegistryName().toString());
  }

  @Test
  void automaticOfferLearnsCheapSkillsAndOffersDearOnes() {
    ServerPlayer player = player(1000);
    AttributeHandler.applyDemonLordSeedAndSkills(player);
    assertTrue(owns(player, SMALL));
    assertFalse(owns(player, LARGE));
    assertEquals("tensura", offers(player).getCompound("tensura:large").getString("source"));
    // The prompt for LARGE must be the first message the grant sends.
    assertTrue(player.messages.getFirst().getString().contains("It calls itself large"));

    // 5000 is past what 3000 magicules can normally pay, so Tensura's own call learns it.
    ServerPlayer rich = player(3000);
    // At 3000 the smaller charges are at most 10%, and DEAR must end up learned with no offer left
    // behind.
    AttributeHandler.applyDemonLordSeedAndSkills(rich);
    assertTrue(owns(rich, DEAR));
    assertFalse(offers(rich).contains("tensura:dear"));
  }

  @Test
  void acceptLearnsTheOfferedSkillOrKeepsTheOffer() throws CommandSyntaxException {
    ServerPlayer player = player(1000);
    AttributeHandler.applyDemonLordSeedAndSkills(player);
    // Accepting the stored LARGE offer teaches the skill and removes the entry.
    assertEquals("The power has formed.", run(player, "skilloffers accept tensura:large"));
    assertTrue(owns(player, LARGE));
    assertFalse(offers(player).contains("tensura:large"));

    // Dropping the base to 400 puts it below LOFTY's 500, so accept must fail with the keep-offer
    // reply and the offer must remain.
    player.getAttribute(TensuraAttributes.MAX_MAGICULE).setBaseValue(400);
    assertEquals("The skill is not currently available. The offer remains on your list.", run(player, "skilloffers accept tensura:lofty"));
    assertFalse(owns(player, LOFTY));
    assertTrue(offers(player).contains("tensura:lofty"));
  }

  @Test
  void mysticismOfferGoesThroughTheGate() throws CommandSyntaxException {
    ServerPlayer player = player(1000);
    // RestrictedHandler's grant must pass through the same gate, record "mysticism" as the source,
    // and be learnable through the standard accept.
    RestrictedHandler.applyDemonLordSeedAndSkills(player);
    assertFalse(owns(player, MYSTIC));
    assertEquals("mysticism", offers(player).getCompound("mysticism:mystic").getString("source"));
    assertEquals("The power has formed.", run(player, "skilloffers accept mysticism:mystic"));
  }

  @Test
  void unlockCapacityIsTheScaledBaseReserve() {
    AbilityHandler.init();
    ServerPlayer player = player(10000);
    player.getAttribute(TensuraAttributes.MAX_MAGICULE).setModifier(2000);
    player.level().getGameRules().getRule(InsomniacServerPatches.MP_SKILL_UNLOCK_REQUIREMENT_PERCENT).set(150);
    // Worked case: 6000 × 150% = 9000 fits a base of 10000, but 7000 × 150% = 10500 does not;
    // counting the 2000 modifier would give 12000 and let 7000 through, so only the base is
    // compared. A skill with no cost passes.
    assertTrue(AbilityHandler.canUnlock.test(player, new ManasSkillInstance(new ManasSkill("test:within", 6000, 0))));
    assertFalse(AbilityHandler.canUnlock.test(player, new ManasSkillInstance(new ManasSkill("test:beyond", 7000, 0))));
    assertTrue(AbilityHandler.canUnlock.test(player, new ManasSkillInstance(new ManasSkill("test:free", 0, 0))));
  }

  @Test
  void fullResetClearsOffersAndVoidSpirit() {
    ServerPlayer player = player(1000);
    AttributeHandler.applyDemonLordSeedAndSkills(player);
    // The compound is read before the reset, so the keys must be removed from that same tag.
    CompoundTag persisted = player.getPersistentData().getCompound("PlayerPersisted");
    // The void spirit key is planted by hand, because only the reset's cleanup is under test here.
    persisted.putString("TensuraHorizonsVoidSpirit", "spirit");
    ResetScrollItem.resetEverything(player);
    assertFalse(persisted.contains("InsomniacAutoSkillOffers"));
    assertFalse(persisted.contains("TensuraHorizonsVoidSpirit"));
  }

  @Test
  void normalChargeAndAffordability() {
    ServerPlayer player = player(1000);
    ManasSkill skill = new ManasSkill("test:priced", 200, 0);
    ManasSkillInstance instance = new ManasSkillInstance(skill);
    // The charge is the skill's 200 scaled by the MP_SKILL_COST rule: 200 before the rule is
    // changed, and 200 × 150 / 100 = 300 after it is set to 150.
    assertEquals(200, SkillOfferRetry.normalCharge(player, instance));
    player.level().getGameRules().getRule(TensuraGameRules.MP_SKILL_COST).set(150);
    assertEquals(300, SkillOfferRetry.normalCharge(player, instance));

    // Each zero case is switched off before the next, so every zero comes from one cause alone: a
    // temporary instance, the NoMagiculeCost tag, a race built from the skill, then creative mode.
    instance.temporary = true;
    assertEquals(0, SkillOfferRetry.normalCharge(player, instance));
    instance.temporary = false;
    instance.tag = new CompoundTag();
    instance.tag.putBoolean("NoMagiculeCost", true);
    assertEquals(0, SkillOfferRetry.normalCharge(player, instance));
    instance.tag = null;
    RaceAPI.getRaceFrom(player).setRace(new ManasRace(skill));
    assertEquals(0, SkillOfferRetry.normalCharge(player, instance));
    RaceAPI.getRaceFrom(player).setRace(null);
    player.creative = true;
    assertEquals(0, SkillOfferRetry.normalCharge(player, instance));

    // At the default percent a 1000 base affords 999 but not 1000, so the charge must stay
    // strictly below the base.
    assertTrue(SkillOfferRetry.normalAffordable(player, 999));
    assertFalse(SkillOfferRetry.normalAffordable(player, 1000));
    // Lowering the unlock percent to 50 must still not let a 1500 charge through on a 1000 base.
    player.level().getGameRules().getRule(InsomniacServerPatches.MP_SKILL_UNLOCK_REQUIREMENT_PERCENT).set(50);
    assertFalse(SkillOfferRetry.normalAffordable(player, 1500));
  }
}
