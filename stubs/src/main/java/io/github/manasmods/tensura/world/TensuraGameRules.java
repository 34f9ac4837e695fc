// Stand-in for Tensura's game rules: the skill cost as a percentage of a skill's own cost.
package io.github.manasmods.tensura.world;

import net.minecraft.world.level.GameRules;

public final class TensuraGameRules {
  public static final GameRules.Key<GameRules.IntegerValue> MP_SKILL_COST =
      GameRules.register("mpSkillCost", GameRules.Category.PLAYER, GameRules.IntegerValue.create(100));

  private TensuraGameRules() {}
}
