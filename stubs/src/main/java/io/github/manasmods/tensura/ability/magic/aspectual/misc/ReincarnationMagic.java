// Stand-in for Tensura's Reincarnation Magic: released, it removes the target's other skills,
// keeping one whose removal event answers false, and clears its race.
package io.github.manasmods.tensura.ability.magic.aspectual.misc;

import dev.architectury.event.EventResult;

import io.github.manasmods.manascore.network.api.util.Changeable;
import io.github.manasmods.manascore.race.api.RaceAPI;
import io.github.manasmods.manascore.skill.api.ManasSkillInstance;
import io.github.manasmods.manascore.skill.api.SkillAPI;
import io.github.manasmods.manascore.skill.api.SkillEvents;

import net.minecraft.world.entity.LivingEntity;

public class ReincarnationMagic {
  public void onRelease(ManasSkillInstance magic, LivingEntity entity, int consumedTime, int currentTime, int amplifier) {
    SkillAPI.SkillStorage storage = SkillAPI.getSkillsFrom(entity);
    for (ManasSkillInstance instance : storage.getLearnedSkills()) {
      if (instance != magic && SkillEvents.REMOVE_SKILL.removeSkill(instance, entity, new Changeable<>(true)) != EventResult.interruptFalse()) {
        storage.forgetSkill(instance);
      }
    }
    RaceAPI.getRaceFrom(entity).setRace(null);
  }
}
