/*
 * Supplies helpers shaped for MixinExtras wrap-operation hooks. removeUnlessLocked vetoes removing
 * a skill the player has locked and otherwise runs the wrapped call. restoreAfterFullReset
 * re-syncs lock slots and then mirrors locks. Each lookup goes through PrestigeManager by class
 * name; if that class is missing, the skill counts as unlocked and syncing is skipped.
 */
package com.syvotra.serverpatches;

import com.llamalad7.mixinextras.injector.wrapoperation.Operation;

import java.util.List;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;

// Calls ReRebirth's public methods reflectively, failing fast if the expected method names
// disappear.
public final class RebirthSkillResetGuard {
  private RebirthSkillResetGuard() {}

  public static Object removeUnlessLocked(Object event, Object instance, LivingEntity owner, Object changeable, Operation<Object> original) {
    // Only server players are checked; any other owner, or an unlocked skill, gets the original
    // call with the same four arguments.
    if (owner instanceof ServerPlayer player && isLocked(player, instance)) return vetoRemoval();
    return original.call(event, instance, owner, changeable);
  }

  public static boolean isLocked(ServerPlayer player, Object instance) {
    try {
      Class<?> rebirth = Class.forName("com.trrebirth.prestige.PrestigeManager");
      @SuppressWarnings("unchecked") List<String> locks =
              (List<String>) rebirth.getMethod("storedLocks", ServerPlayer.class).invoke(null, player);
      // getSkillId must return a ResourceLocation here, and its string form is matched against
      // storedLocks.
      ResourceLocation id = (ResourceLocation) instance.getClass().getMethod("getSkillId").invoke(instance);
      return locks.contains(id.toString());
    } catch (ClassNotFoundException absent) {
      return false;
    } catch (ReflectiveOperationException exception) {
      throw new IllegalStateException("Could not check ReRebirth skill lock", exception);
    }
  }

  public static void mirror(ServerPlayer player) {
    try {
      Class.forName("com.trrebirth.prestige.PrestigeManager")
              .getMethod("mirrorLocks", ServerPlayer.class)
              .invoke(null, player);
    } catch (ClassNotFoundException ignored) {
      // Without ReRebirth there are no locks to sync.
    } catch (ReflectiveOperationException exception) {
      throw new IllegalStateException("Could not sync ReRebirth skill locks", exception);
    }
  }

  /**
   * syncLockSlots runs before mirror; when the manager class is absent, the early return skips
   * both.
   */
  public static void restoreAfterFullReset(ServerPlayer player) {
    try {
      Class.forName("com.trrebirth.prestige.PrestigeManager")
              .getMethod("syncLockSlots", ServerPlayer.class)
              .invoke(null, player);
    } catch (ClassNotFoundException absent) {
      return;
    } catch (ReflectiveOperationException exception) {
      throw new IllegalStateException("Could not restore ReRebirth lock slots", exception);
    }
    mirror(player);
  }

  /**
   * Gives Architectury's interruptFalse result, which stops further event handling with a false
   * outcome. No ClassNotFoundException case exists here, so a missing Architectury also becomes
   * IllegalStateException.
   */
  public static Object vetoRemoval() {
    try {
      return Class.forName("dev.architectury.event.EventResult").getMethod("interruptFalse").invoke(null);
    } catch (ReflectiveOperationException exception) {
      throw new IllegalStateException("Could not veto removal of a locked skill", exception);
    }
  }
}
