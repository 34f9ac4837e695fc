// Stand-in for ManasCore's ManasSkillInstance: one owner's copy of a skill.
package io.github.manasmods.manascore.skill.api;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;

public class ManasSkillInstance {
  private final ManasSkill skill;
  public boolean temporary;
  public CompoundTag tag;

  public ManasSkillInstance(ManasSkill skill) {
    this.skill = skill;
  }

  public ManasSkill getSkill() { return skill; }

  public ResourceLocation getSkillId() { return skill.getRegistryName(); }

  public boolean isTemporarySkill() { return temporary; }

  public CompoundTag getTag() { return tag; }
}
