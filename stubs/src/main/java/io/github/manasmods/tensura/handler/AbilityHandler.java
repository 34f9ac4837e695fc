// Stand-in for Tensura's AbilityHandler: init() installs the skill-unlock check, allowed while the
// owner's maximum magicules cover the skill's cost.
package io.github.manasmods.tensura.handler;

import io.github.manasmods.manascore.skill.api.ManasSkillInstance;
import io.github.manasmods.tensura.registry.attribute.TensuraAttributes;

import java.util.function.BiPredicate;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;

public final class AbilityHandler {
  public static BiPredicate<LivingEntity, ManasSkillInstance> canUnlock;

  private AbilityHandler() {}

  public static void init() {
    canUnlock = (entity, instance) -> {
      AttributeInstance maximum = entity.getAttribute(TensuraAttributes.MAX_MAGICULE);
      double cost = instance.getSkill().getAcquiringMagiculeCost(instance);
      return maximum.getValue() >= cost;
    };
  }
}
