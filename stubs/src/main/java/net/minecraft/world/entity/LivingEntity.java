// Stand-in for Minecraft's LivingEntity: its level, NeoForge's persistent data and its attributes,
// each made at its default when first asked for.
package net.minecraft.world.entity;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.Holder;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.level.Level;

public class LivingEntity {
  private final Level level;
  private final CompoundTag persistentData = new CompoundTag();
  private final Map<Holder<Attribute>, AttributeInstance> attributes = new HashMap<>();

  public LivingEntity(Level level) {
    this.level = level;
  }

  public Level level() { return level; }

  public MinecraftServer getServer() { return level.getServer(); }

  public CompoundTag getPersistentData() { return persistentData; }

  /**
   * Minecraft returns null for an attribute the entity lacks; this never does.
   */
  public AttributeInstance getAttribute(Holder<Attribute> attribute) {
    return attributes.computeIfAbsent(attribute, AttributeInstance::new);
  }

  public double getAttributeBaseValue(Holder<Attribute> attribute) {
    return getAttribute(attribute).getBaseValue();
  }

  /** The stand-in has no damage, so its entities stay alive. */
  public boolean isAlive() { return true; }
}
