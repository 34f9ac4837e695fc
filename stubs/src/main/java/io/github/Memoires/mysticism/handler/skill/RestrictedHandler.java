// Stand-in for Mysticism's RestrictedHandler: a player learns each Mysticism skill whose EP
// requirement the player's maximum magicules have reached.
package io.github.Memoires.mysticism.handler.skill;

import io.github.manasmods.manascore.skill.api.ManasSkill;
import io.github.manasmods.manascore.skill.api.SkillAPI;
import io.github.manasmods.tensura.ability.SkillHelper;
import io.github.manasmods.tensura.registry.attribute.TensuraAttributes;

import java.util.List;

import net.minecraft.server.level.ServerPlayer;

public final class RestrictedHandler {
  private RestrictedHandler() {}

  public static void applyDemonLordSeedAndSkills(ServerPlayer player) {
    double magicules = player.getAttribute(TensuraAttributes.MAX_MAGICULE).getValue();
    for (ManasSkill skill : List.copyOf(SkillAPI.getSkillRegistry().values())) {
      if (skill.getRegistryName().namespace().equals("mysticism") && skill.checkAcquiringRequirement(player, magicules)
          && SkillAPI.getSkillsFrom(player).getSkill(skill).isEmpty()) {
        SkillHelper.learnSkill(player, skill.createLearningInstance(player));
      }
    }
  }
}
