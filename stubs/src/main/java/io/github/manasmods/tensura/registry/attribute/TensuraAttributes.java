// Stand-in for Tensura's attributes: maximum magicules and aura.
package io.github.manasmods.tensura.registry.attribute;

import net.minecraft.core.Holder;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.RangedAttribute;

public final class TensuraAttributes {
  public static final Holder<Attribute> MAX_MAGICULE = Holder.direct(new RangedAttribute(0, 0, 1.0e12));
  public static final Holder<Attribute> MAX_AURA = Holder.direct(new RangedAttribute(0, 0, 1.0e12));

  private TensuraAttributes() {}
}
