// Stand-in for FoxAblaze Ultimate's Mammon acquisition: a player without it learns it.
package com.foxablazeultimate.event;

import com.foxablazeultimate.config.AcquisitionSettings;
import com.foxablazeultimate.registry.FoxAblazeUltimateSkills;

import io.github.manasmods.manascore.skill.api.SkillAPI;
import io.github.manasmods.tensura.ability.SkillHelper;
import io.github.manasmods.tensura.ability.TensuraSkillInstance;

import net.minecraft.server.level.ServerPlayer;

public final class MammonAcquisitionHandler {
  private MammonAcquisitionHandler() {}

  public static void tryAcquire(ServerPlayer player, AcquisitionSettings settings) {
    if (SkillAPI.getSkillsFrom(player).getSkill(FoxAblazeUltimateSkills.MAMMON.get()).isPresent()) return;
    SkillHelper.learnSkill(player, new TensuraSkillInstance(FoxAblazeUltimateSkills.MAMMON.get()));
  }
}
