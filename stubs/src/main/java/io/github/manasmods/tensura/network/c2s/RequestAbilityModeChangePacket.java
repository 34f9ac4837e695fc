// Stand-in for Tensura's ability mode packet: its lock toggle flips the skill in Tensura's own
// locked list; every owned skill but a temporary one may be locked.
package io.github.manasmods.tensura.network.c2s;

import io.github.manasmods.manascore.skill.api.ManasSkill;
import io.github.manasmods.manascore.skill.api.ManasSkillInstance;
import io.github.manasmods.tensura.storage.player.TensuraPlayerStorage;

import java.util.List;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class RequestAbilityModeChangePacket {
  private final ResourceLocation location;

  public RequestAbilityModeChangePacket(ResourceLocation location) {
    this.location = location;
  }

  public void lockAbility(Player sender) {
    List<ResourceLocation> locked = TensuraPlayerStorage.of(sender).getLockedSkills();
    if (!locked.remove(location)) locked.add(location);
  }

  public static List<ManasSkill> getLockableSkills(List<ManasSkillInstance> skills, Level level) {
    return skills.stream().filter(instance -> !instance.isTemporarySkill()).map(ManasSkillInstance::getSkill).toList();
  }
}
