// Stand-in for ManasCore's SkillEvents: the invoker asked before a skill is removed. The stand-in
// has no listeners of its own, so it lets every removal pass.
package io.github.manasmods.manascore.skill.api;

import dev.architectury.event.EventResult;

import io.github.manasmods.manascore.network.api.util.Changeable;

import net.minecraft.world.entity.LivingEntity;

public final class SkillEvents {
  public static final RemoveSkillEvent REMOVE_SKILL = (instance, owner, broadcast) -> EventResult.pass();

  private SkillEvents() {}

  @FunctionalInterface
  public interface RemoveSkillEvent {
    EventResult removeSkill(ManasSkillInstance instance, LivingEntity owner, Changeable<Boolean> broadcast);
  }
}
