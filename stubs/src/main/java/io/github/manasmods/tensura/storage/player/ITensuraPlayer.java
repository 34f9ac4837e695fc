// Stand-in for Tensura's player storage: its own locked skills and lock slots.
package io.github.manasmods.tensura.storage.player;

import java.util.List;

import net.minecraft.resources.ResourceLocation;

public interface ITensuraPlayer {
  List<ResourceLocation> getLockedSkills();

  int getLockSlots();

  void setLockSlots(int slots);
}
