// Stand-in for ManasCore's SkillAPI: the skill registry and each entity's learned skills.
package io.github.manasmods.manascore.skill.api;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.WeakHashMap;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;

public final class SkillAPI {
  private static final Map<ResourceLocation, ManasSkill> REGISTRY = new LinkedHashMap<>();
  private static final Map<LivingEntity, SkillStorage> STORAGES = new WeakHashMap<>();

  private SkillAPI() {}

  public static Map<ResourceLocation, ManasSkill> getSkillRegistry() { return REGISTRY; }

  public static SkillStorage getSkillsFrom(LivingEntity entity) {
    return STORAGES.computeIfAbsent(entity, e -> new SkillStorage());
  }

  public static final class SkillStorage {
    private final Map<ManasSkill, ManasSkillInstance> skills = new LinkedHashMap<>();

    public Optional<ManasSkillInstance> getSkill(ManasSkill skill) { return Optional.ofNullable(skills.get(skill)); }

    /** A copy, so a caller may forget skills while it walks them. */
    public List<ManasSkillInstance> getLearnedSkills() { return new ArrayList<>(skills.values()); }

    public boolean learnSkill(ManasSkillInstance instance) {
      return skills.putIfAbsent(instance.getSkill(), instance) == null;
    }

    public void forgetSkill(ManasSkillInstance instance) { skills.remove(instance.getSkill()); }
  }
}
