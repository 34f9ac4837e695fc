/*
 * Registers two integer game rules in the player category and, when the mod is constructed, adds
 * the skill-offer command registration to the NeoForge event bus. If the stextras mod is loaded,
 * startup throws unless a JVM system property confirms that the lock/reset mixin filter has
 * already run.
 */
package com.syvotra.serverpatches;

import com.mojang.logging.LogUtils;

import net.minecraft.world.level.GameRules;
import net.neoforged.fml.ModList;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.common.NeoForge;

import org.slf4j.Logger;

@Mod(InsomniacServerPatches.MOD_ID)
public final class InsomniacServerPatches {
  public static final String MOD_ID = "insomniac_server_patches";
  /**
   * Integer rule with a default of 100, read as a percentage.
   */
  public static final GameRules.Key<GameRules.IntegerValue> MP_SKILL_UNLOCK_REQUIREMENT_PERCENT =
          GameRules.register("mpSkillUnlockRequirementPercent", GameRules.Category.PLAYER, GameRules.IntegerValue.create(100));
  /**
   * Default 25: SkillOfferGate auto-applies a first-seen charge whose share of the base maximum is
   * at or below this percent.
   */
  public static final GameRules.Key<GameRules.IntegerValue> MP_AUTO_SKILL_OFFER_THRESHOLD_PERCENT =
          GameRules.register("mpAutoSkillOfferThresholdPercent", GameRules.Category.PLAYER, GameRules.IntegerValue.create(25));
  private static final Logger LOGGER = LogUtils.getLogger();

  public InsomniacServerPatches() {
    NeoForge.EVENT_BUS.addListener(SkillOfferGate::registerCommands);
    if (ModList.get().isLoaded("stextras")) {
      // Boolean.getBoolean is true only when the property exists and equals "true"
      // (case-insensitive), so an unset property also aborts startup.
      if (!Boolean.getBoolean("insomniac.serverpatches.slimethrone.filtered")) {
        throw new IllegalStateException("SlimeThrone lock/reset mixin filter did not run; refusing unsafe startup");
      }
      LOGGER.info("SlimeThrone lock/reset mixins disabled (2.1.2.1)");
    }
    LOGGER.info("InsomniacServerPatches loaded; Tensura skill unlocks require base and effective magicules");
  }
}
