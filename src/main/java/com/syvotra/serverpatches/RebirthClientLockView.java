/*
 * Reads a lock snapshot tag by reflection from a static get() on a client cache class, then uses
 * it to narrow two lists the skills menu would otherwise show. Once a non-empty snapshot exists,
 * eligibility comes only from its "locking", "lockableTypes" and "locked" entries. Reflection
 * failures other than a missing class surface as IllegalStateException.
 */
package com.syvotra.serverpatches;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceLocation;

// Applies ReRebirth lock eligibility to Tensura's Skills menu. When ReRebirth's optional client
// cache is absent or empty, Tensura's supplied values are returned unchanged.
public final class RebirthClientLockView {
  private RebirthClientLockView() {}

  /**
   * A missing class gives null, which both public methods treat like an empty snapshot; get() is
   * static, so it is invoked with a null receiver.
   */
  private static CompoundTag snapshot() {
    try {
      Class<?> cache = Class.forName("com.trrebirth.client.ClientRebirthCache");
      return (CompoundTag) cache.getMethod("get").invoke(null);
    } catch (ClassNotFoundException absent) {
      return null;
    } catch (ReflectiveOperationException exception) {
      throw new IllegalStateException("Could not read ReRebirth client lock state", exception);
    }
  }

  /**
   * getField finds only public fields, so a non-public selectedAbility also ends in the wrapped
   * exception.
   */
  private static Object selectedInstance(Object screen) {
    try {
      return screen.getClass().getField("selectedAbility").get(screen);
    } catch (ReflectiveOperationException exception) {
      throw new IllegalStateException("Could not read selected Tensura skill", exception);
    }
  }

  public static <T> List<T> eligibleSkills(Object screen, List<T> original) {
    CompoundTag data = snapshot();
    if (data == null || data.isEmpty()) return original;
    // A snapshot with locking off makes every skill ineligible, so an empty immutable list
    // replaces the original.
    if (!data.getBoolean("locking")) return List.of();

    Object instance = selectedInstance(screen);
    if (instance == null) return List.of();
    try {
      Object skill = instance.getClass().getMethod("getSkill").invoke(instance);
      String id = String.valueOf(instance.getClass().getMethod("getSkillId").invoke(instance));
      Class<?> manasSkill = Class.forName("io.github.manasmods.manascore.skill.api.ManasSkill");
      String category = (String) Class.forName("com.trrebirth.prestige.PrestigeManager")
              .getMethod("skillCategory", manasSkill).invoke(null, skill);
      // A skill qualifies if its category from PrestigeManager.skillCategory is listed in
      // lockableTypes, or if its own id is already in locked. For example, an unlisted category
      // with a listed id still gives a one-element list.
      boolean eligible = contains(data.getList("lockableTypes", Tag.TAG_STRING), category)
              || contains(data.getList("locked", Tag.TAG_STRING), id);
      if (eligible) {
        // The result holds only the selected skill; the contents of the original list are not used
        // on this path.
        List<T> result = new ArrayList<>(1);
        result.add((T) skill);
        return result;
      }
    } catch (ReflectiveOperationException exception) {
      // Unwraps InvocationTargetException so the reported cause is the exception thrown inside the
      // invoked method.
      Throwable cause = exception instanceof InvocationTargetException invocation ? invocation.getCause() : exception;
      throw new IllegalStateException("Could not check ReRebirth skill eligibility", cause);
    }
    return List.of();
  }

  private static boolean contains(ListTag tag, String key) {
    for (int i = 0; i < tag.size(); i++) if (tag.getString(i).equals(key)) return true;
    return false;
  }

  /**
   * Replaces the original with the ids parsed from "locked". Strings that tryParse rejects are
   * dropped, and a snapshot with no "locked" list yields an empty list.
   */
  public static List<ResourceLocation> lockedSkills(List<ResourceLocation> original) {
    CompoundTag data = snapshot();
    if (data == null || data.isEmpty()) return original;
    List<ResourceLocation> result = new ArrayList<>();
    ListTag ids = data.getList("locked", Tag.TAG_STRING);
    for (int i = 0; i < ids.size(); i++) {
      ResourceLocation id = ResourceLocation.tryParse(ids.getString(i));
      if (id != null) result.add(id);
    }
    return result;
  }
}
