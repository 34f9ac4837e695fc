// Stand-in for Tensura's operator reset command: a race reset removes each target's skills, keeping
// one whose removal event answers false, and gives the new race.
package io.github.manasmods.tensura.command.edit;

import dev.architectury.event.EventResult;

import io.github.manasmods.manascore.network.api.util.Changeable;
import io.github.manasmods.manascore.race.api.ManasRace;
import io.github.manasmods.manascore.race.api.RaceAPI;
import io.github.manasmods.manascore.skill.api.ManasSkillInstance;
import io.github.manasmods.manascore.skill.api.SkillAPI;
import io.github.manasmods.manascore.skill.api.SkillEvents;

import java.util.Collection;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.level.ServerPlayer;

public final class ResetCommand {
  private ResetCommand() {}

  public static void resetRace(CommandSourceStack source, Collection<? extends ServerPlayer> targets, ManasRace race) {
    for (ServerPlayer player : targets) {
      SkillAPI.SkillStorage storage = SkillAPI.getSkillsFrom(player);
      for (ManasSkillInstance instance : storage.getLearnedSkills()) {
        if (SkillEvents.REMOVE_SKILL.removeSkill(instance, player, new Changeable<>(true)) != EventResult.interruptFalse()) storage.forgetSkill(instance);
      }
      RaceAPI.getRaceFrom(player).setRace(race);
    }
  }
}
