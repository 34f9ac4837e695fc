// Stand-in for FoxAblaze Ultimate's skill registry. Its skills come only through their acquisition
// handlers, never from EP.
package com.foxablazeultimate.registry;

import com.foxablazeultimate.ability.skill.velgrynd.VelgryndSkill;

import io.github.manasmods.manascore.skill.api.ManasSkill;

import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.registries.DeferredHolder;

public final class FoxAblazeUltimateSkills {
  public static final DeferredHolder<ManasSkill, ManasSkill> VELDORA = register(new ManasSkill("foxablazeultimate:veldora", 300, Double.POSITIVE_INFINITY));
  public static final DeferredHolder<ManasSkill, ManasSkill> HELL_SNIPER = register(new ManasSkill("foxablazeultimate:hell_sniper", 0, Double.POSITIVE_INFINITY));
  public static final DeferredHolder<ManasSkill, ManasSkill> MAMMON = register(new ManasSkill("foxablazeultimate:mammon", 0, Double.POSITIVE_INFINITY));
  public static final DeferredHolder<ManasSkill, VelgryndSkill> VELGRYND = register(new VelgryndSkill());

  private FoxAblazeUltimateSkills() {}

  private static <T extends ManasSkill> DeferredHolder<ManasSkill, T> register(T skill) {
    return new DeferredHolder<>(skill.getRegistryName(), skill);
  }
}
