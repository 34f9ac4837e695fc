// Stand-in for Tensura's SkillHelper: learning a skill adds it to its owner's storage and takes its
// cost, scaled by MP_SKILL_COST, from the owner's base maximum magicules.
package io.github.manasmods.tensura.ability;

import io.github.manasmods.manascore.skill.api.ManasSkillInstance;
import io.github.manasmods.manascore.skill.api.SkillAPI;
import io.github.manasmods.tensura.registry.attribute.TensuraAttributes;
import io.github.manasmods.tensura.world.TensuraGameRules;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;

public final class SkillHelper {
  private SkillHelper() {}

  public static boolean learnSkill(LivingEntity owner, ManasSkillInstance instance) {
    if (!SkillAPI.getSkillsFrom(owner).learnSkill(instance)) return false;
    double charge = instance.getSkill().getAcquiringMagiculeCost(instance)
        * owner.level().getGameRules().getInt(TensuraGameRules.MP_SKILL_COST) / 100D;
    AttributeInstance maximum = owner.getAttribute(TensuraAttributes.MAX_MAGICULE);
    maximum.setBaseValue(maximum.getAttribute().value().sanitizeValue(maximum.getBaseValue() - charge));
    return true;
  }
}
