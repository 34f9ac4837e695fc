// Stand-in for NeoForge's DeferredHolder: a registered value and its id.
package net.neoforged.neoforge.registries;

import java.util.function.Supplier;

import net.minecraft.resources.ResourceLocation;

public class DeferredHolder<R, T extends R> implements Supplier<T> {
  private final ResourceLocation id;
  private final T value;

  public DeferredHolder(ResourceLocation id, T value) {
    this.id = id;
    this.value = value;
  }

  @Override public T get() { return value; }

  public ResourceLocation getId() { return id; }
}
