// Stand-in for FoxAblaze Ultimate's Velgrynd skill, whose acquisition cost is fixed.
package com.foxablazeultimate.ability.skill.velgrynd;

import io.github.manasmods.manascore.skill.api.ManasSkill;

public class VelgryndSkill extends ManasSkill {
  public VelgryndSkill() {
    super("foxablazeultimate:velgrynd", 0, Double.POSITIVE_INFINITY);
  }

  public static double acquisitionMagiculeCost() {
    return 300;
  }
}
