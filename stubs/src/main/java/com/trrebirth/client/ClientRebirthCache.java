// Stand-in for ReRebirth's client cache: the last lock snapshot the client received.
package com.trrebirth.client;

import net.minecraft.nbt.CompoundTag;

public final class ClientRebirthCache {
  private static CompoundTag snapshot = new CompoundTag();

  private ClientRebirthCache() {}

  public static CompoundTag get() { return snapshot; }

  public static void set(CompoundTag tag) { snapshot = tag; }
}
