// Stand-in for Minecraft's AttributeInstance: a base value plus one summed modifier.
package net.minecraft.world.entity.ai.attributes;

import net.minecraft.core.Holder;

public class AttributeInstance {
  private final Holder<Attribute> attribute;
  private double baseValue;
  private double modifier;

  public AttributeInstance(Holder<Attribute> attribute) {
    this.attribute = attribute;
    this.baseValue = attribute.value().getDefaultValue();
  }

  public Holder<Attribute> getAttribute() { return attribute; }

  public double getBaseValue() { return baseValue; }

  public void setBaseValue(double baseValue) { this.baseValue = baseValue; }

  /**
   * Minecraft has no such method; it keeps named modifiers, some of which multiply.
   */
  public void setModifier(double modifier) { this.modifier = modifier; }

  public double getValue() {
    return attribute.value().sanitizeValue(baseValue + modifier);
  }
}
