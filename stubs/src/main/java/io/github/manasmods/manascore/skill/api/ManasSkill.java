// Stand-in for ManasCore's ManasSkill: a skill, registered when made, with its magicule cost and the
// existence points (EP) a player needs to acquire it.
package io.github.manasmods.manascore.skill.api;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

public class ManasSkill {
  private final ResourceLocation id;
  private final double cost;
  private final double requirement;

  public ManasSkill(String id, double cost, double requirement) {
    this.id = ResourceLocation.parse(id);
    this.cost = cost;
    this.requirement = requirement;
    SkillAPI.getSkillRegistry().put(this.id, this);
  }

  public ResourceLocation getRegistryName() { return id; }

  public Component getName() { return Component.literal(id.path()); }

  public double getAcquiringMagiculeCost(ManasSkillInstance instance) { return cost; }

  public boolean checkAcquiringRequirement(Player player, double existencePoints) {
    return existencePoints >= requirement;
  }

  public ManasSkillInstance createLearningInstance(LivingEntity owner) {
    return new ManasSkillInstance(this);
  }
}
