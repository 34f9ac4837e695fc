// Stand-in for FoxAblaze Ultimate's Veldora grant: a player without it learns it.
package com.foxablazeultimate.event;

import com.foxablazeultimate.registry.FoxAblazeUltimateSkills;

import io.github.manasmods.manascore.skill.api.SkillAPI;
import io.github.manasmods.tensura.ability.SkillHelper;
import io.github.manasmods.tensura.ability.TensuraSkillInstance;

import net.minecraft.server.level.ServerPlayer;

public final class VeldoraAcquisitionHandler {
  private VeldoraAcquisitionHandler() {}

  public static void tryGrantVeldora(ServerPlayer player) {
    if (SkillAPI.getSkillsFrom(player).getSkill(FoxAblazeUltimateSkills.VELDORA.get()).isPresent()) return;
    SkillHelper.learnSkill(player, new TensuraSkillInstance(FoxAblazeUltimateSkills.VELDORA.get()));
  }
}
