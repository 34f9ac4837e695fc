// Stand-in for ReRebirth's PrestigeManager: a player's locked skill ids, kept in the player's persisted
// data, mirrored into Tensura's locked list with the lock slots prestige grants. A skill's category is
// the namespace of the mod that adds it.
package com.trrebirth.prestige;

import io.github.manasmods.manascore.skill.api.ManasSkill;
import io.github.manasmods.tensura.storage.player.TensuraPlayerStorage;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;

public final class PrestigeManager {
  public static final int LOCK_SLOTS = 3;
  public static final List<String> LOCKABLE_TYPES = List.of("tensura", "foxablazeultimate");
  private static final String LOCKS = "ReRebirthLocks";

  private PrestigeManager() {}

  private static CompoundTag persisted(ServerPlayer player) {
    CompoundTag data = player.getPersistentData();
    if (!data.contains(Player.PERSISTED_NBT_TAG, Tag.TAG_COMPOUND)) data.put(Player.PERSISTED_NBT_TAG, new CompoundTag());
    return data.getCompound(Player.PERSISTED_NBT_TAG);
  }

  private static ListTag list(List<String> values) {
    ListTag list = new ListTag();
    for (String value : values) list.add(StringTag.valueOf(value));
    return list;
  }

  public static List<String> storedLocks(ServerPlayer player) {
    ListTag list = persisted(player).getList(LOCKS, Tag.TAG_STRING);
    List<String> locks = new ArrayList<>();
    for (int i = 0; i < list.size(); i++) locks.add(list.getString(i));
    return locks;
  }

  public static void handleLock(ServerPlayer player, ResourceLocation skill) {
    List<String> locks = storedLocks(player);
    if (!locks.contains(skill.toString())) locks.add(skill.toString());
    persisted(player).put(LOCKS, list(locks));
  }

  public static void handleUnlock(ServerPlayer player, ResourceLocation skill) {
    List<String> locks = storedLocks(player);
    locks.remove(skill.toString());
    persisted(player).put(LOCKS, list(locks));
  }

  public static CompoundTag buildSyncTag(ServerPlayer player) {
    CompoundTag tag = new CompoundTag();
    tag.putBoolean("locking", true);
    tag.put("lockableTypes", list(LOCKABLE_TYPES));
    tag.put("locked", list(storedLocks(player)));
    return tag;
  }

  public static void mirrorLocks(ServerPlayer player) {
    List<ResourceLocation> locked = TensuraPlayerStorage.of(player).getLockedSkills();
    locked.clear();
    for (String id : storedLocks(player)) locked.add(ResourceLocation.parse(id));
  }

  public static void syncLockSlots(ServerPlayer player) {
    TensuraPlayerStorage.of(player).setLockSlots(LOCK_SLOTS);
  }

  public static String skillCategory(ManasSkill skill) {
    return skill.getRegistryName().namespace();
  }
}
