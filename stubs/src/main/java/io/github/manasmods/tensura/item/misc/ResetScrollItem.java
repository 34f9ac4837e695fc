// Stand-in for Tensura's reset scroll: each reset removes the player's skills, keeping one whose
// removal event answers false; the race and full resets also clear the race, and the full reset
// Tensura's own locks and lock slots.
package io.github.manasmods.tensura.item.misc;

import dev.architectury.event.EventResult;

import io.github.manasmods.manascore.network.api.util.Changeable;
import io.github.manasmods.manascore.race.api.RaceAPI;
import io.github.manasmods.manascore.skill.api.ManasSkillInstance;
import io.github.manasmods.manascore.skill.api.SkillAPI;
import io.github.manasmods.manascore.skill.api.SkillEvents;
import io.github.manasmods.tensura.storage.player.ITensuraPlayer;
import io.github.manasmods.tensura.storage.player.TensuraPlayerStorage;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

public final class ResetScrollItem {
  private ResetScrollItem() {}

  public static void resetSkill(ServerPlayer player, boolean sendSuccessMessage) {
    SkillAPI.SkillStorage storage = SkillAPI.getSkillsFrom(player);
    for (ManasSkillInstance instance : storage.getLearnedSkills()) {
      if (SkillEvents.REMOVE_SKILL.removeSkill(instance, player, new Changeable<>(true)) != EventResult.interruptFalse()) storage.forgetSkill(instance);
    }
    if (sendSuccessMessage) player.sendSystemMessage(Component.literal("Your skills have been reset."));
  }

  public static void resetRace(ServerPlayer player) {
    SkillAPI.SkillStorage storage = SkillAPI.getSkillsFrom(player);
    for (ManasSkillInstance instance : storage.getLearnedSkills()) {
      if (SkillEvents.REMOVE_SKILL.removeSkill(instance, player, new Changeable<>(true)) != EventResult.interruptFalse()) storage.forgetSkill(instance);
    }
    RaceAPI.getRaceFrom(player).setRace(null);
  }

  public static void resetEverything(ServerPlayer player) {
    SkillAPI.SkillStorage storage = SkillAPI.getSkillsFrom(player);
    for (ManasSkillInstance instance : storage.getLearnedSkills()) {
      if (SkillEvents.REMOVE_SKILL.removeSkill(instance, player, new Changeable<>(true)) != EventResult.interruptFalse()) storage.forgetSkill(instance);
    }
    RaceAPI.getRaceFrom(player).setRace(null);
    ITensuraPlayer tensura = TensuraPlayerStorage.of(player);
    tensura.getLockedSkills().clear();
    tensura.setLockSlots(0);
  }
}
