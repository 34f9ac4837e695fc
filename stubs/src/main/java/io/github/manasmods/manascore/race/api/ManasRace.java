// Stand-in for ManasCore's ManasRace: a race and the skills it grants intrinsically.
package io.github.manasmods.manascore.race.api;

import io.github.manasmods.manascore.skill.api.ManasSkill;

import java.util.Set;

import net.minecraft.world.entity.player.Player;

public class ManasRace {
  private final Set<ManasSkill> intrinsicSkills;

  public ManasRace(ManasSkill... intrinsicSkills) {
    this.intrinsicSkills = Set.of(intrinsicSkills);
  }

  public boolean isIntrinsicSkill(Player player, ManasSkill skill) {
    return intrinsicSkills.contains(skill);
  }
}
