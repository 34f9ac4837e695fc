// Stand-in for Tensura's player storage, one per player.
package io.github.manasmods.tensura.storage.player;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;

public class TensuraPlayerStorage implements ITensuraPlayer {
  private static final Map<Player, TensuraPlayerStorage> STORAGES = new WeakHashMap<>();
  private final List<ResourceLocation> lockedSkills = new ArrayList<>();
  private int lockSlots;

  public static ITensuraPlayer of(Player player) {
    return STORAGES.computeIfAbsent(player, p -> new TensuraPlayerStorage());
  }

  @Override public List<ResourceLocation> getLockedSkills() { return lockedSkills; }

  @Override public int getLockSlots() { return lockSlots; }

  @Override public void setLockSlots(int slots) { lockSlots = slots; }
}
