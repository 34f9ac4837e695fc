// Stand-in for Tensura's AttributeHandler: a player learns each Tensura skill whose EP requirement
// the player's maximum magicules and aura have reached.
package io.github.manasmods.tensura.handler;

import io.github.manasmods.manascore.skill.api.ManasSkill;
import io.github.manasmods.manascore.skill.api.SkillAPI;
import io.github.manasmods.tensura.ability.SkillHelper;
import io.github.manasmods.tensura.registry.attribute.TensuraAttributes;

import java.util.List;

import net.minecraft.server.level.ServerPlayer;

public final class AttributeHandler {
  private AttributeHandler() {}

  public static void applyDemonLordSeedAndSkills(ServerPlayer player) {
    double existencePoints = player.getAttribute(TensuraAttributes.MAX_MAGICULE).getValue()
        + player.getAttribute(TensuraAttributes.MAX_AURA).getValue();
    for (ManasSkill skill : List.copyOf(SkillAPI.getSkillRegistry().values())) {
      if (skill.getRegistryName().namespace().equals("tensura") && skill.checkAcquiringRequirement(player, existencePoints)
          && SkillAPI.getSkillsFrom(player).getSkill(skill).isEmpty()) {
        SkillHelper.learnSkill(player, skill.createLearningInstance(player));
      }
    }
  }
}
