// Stand-in for FoxAblaze Ultimate's Velgrynd acquisition: a player who owns Veldora, the skill it
// requires, learns Velgrynd, and Veldora is consumed when the settings say so.
package com.foxablazeultimate.event;

import com.foxablazeultimate.config.VelgryndConfig;
import com.foxablazeultimate.registry.FoxAblazeUltimateSkills;

import io.github.manasmods.manascore.skill.api.ManasSkillInstance;
import io.github.manasmods.manascore.skill.api.SkillAPI;
import io.github.manasmods.tensura.ability.SkillHelper;
import io.github.manasmods.tensura.ability.TensuraSkillInstance;

import java.util.Optional;

import net.minecraft.server.level.ServerPlayer;

public final class VelgryndAcquisitionHandler {
  private VelgryndAcquisitionHandler() {}

  public static boolean tryAcquire(ServerPlayer player, VelgryndConfig.VelgryndSettings settings) {
    SkillAPI.SkillStorage storage = SkillAPI.getSkillsFrom(player);
    Optional<ManasSkillInstance> required = storage.getSkill(FoxAblazeUltimateSkills.VELDORA.get());
    if (!settings.acquisitionEnabled || required.isEmpty() || storage.getSkill(FoxAblazeUltimateSkills.VELGRYND.get()).isPresent()) {
      return false;
    }
    if (settings.acquisitionConsumeRequiredSkills) storage.forgetSkill(required.get());
    return SkillHelper.learnSkill(player, new TensuraSkillInstance(FoxAblazeUltimateSkills.VELGRYND.get()));
  }
}
