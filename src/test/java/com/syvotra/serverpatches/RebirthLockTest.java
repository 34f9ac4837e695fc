/*
 * Checks that skills locked through PrestigeManager survive four reset paths. It also checks that
 * the ability lock packet toggles those locks and syncs them to the client in a RebirthSyncPacket.
 * Finally it checks that the ability selection screen lists lockable and locked skills from the
 * client rebirth snapshot, and falls back to Tensura's own storage when the snapshot is empty.
 * KEPT and LOST carry the "test" prefix that the snapshots list as lockable, while OTHER and
 * ELSEWHERE carry "other". ClientRebirthCache is static state, so the screen test empties it
 * afterwards.
 */
package com.syvotra.serverpatches;

import static com.syvotra.serverpatches.TensuraSkillOfferTest.owns;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.trrebirth.client.ClientRebirthCache;
import com.trrebirth.network.RebirthSyncPacket;
import com.trrebirth.prestige.PrestigeManager;

import io.github.manasmods.manascore.skill.api.ManasSkill;
import io.github.manasmods.manascore.skill.api.ManasSkillInstance;
import io.github.manasmods.manascore.skill.api.SkillAPI;
import io.github.manasmods.tensura.ability.magic.aspectual.misc.ReincarnationMagic;
import io.github.manasmods.tensura.client.screen.AbilitySelectionScreen;
import io.github.manasmods.tensura.command.edit.ResetCommand;
import io.github.manasmods.tensura.item.misc.ResetScrollItem;
import io.github.manasmods.tensura.network.c2s.RequestAbilityModeChangePacket;
import io.github.manasmods.tensura.storage.player.TensuraPlayerStorage;

import java.util.List;
import java.util.function.Consumer;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

import org.junit.jupiter.api.Test;

class RebirthLockTest {
  /**
   * Only KEPT is ever locked; LOST is learned beside it to show that the same reset does remove an
   * unlocked skill.
   */
  static final ManasSkill KEPT = new ManasSkill("test:kept", 0, Double.POSITIVE_INFINITY);
  static final ManasSkill LOST = new ManasSkill("test:lost", 0, Double.POSITIVE_INFINITY);
  static final ManasSkill OTHER = new ManasSkill("other:shown", 0, Double.POSITIVE_INFINITY);
  static final ManasSkill ELSEWHERE = new ManasSkill("other:elsewhere", 0, Double.POSITIVE_INFINITY);

  /**
   * The lock is placed on the id before the player learns anything, so it must not depend on the
   * skill being owned at lock time.
   */
  static ServerPlayer lockedPlayer() {
    ServerPlayer player = new ServerPlayer(new MinecraftServer());
    PrestigeManager.handleLock(player, KEPT.getRegistryName());
    return player;
  }

  /**
   * Both skills are learned again on each call because the previous reset removed LOST; a reset
   * that also dropped KEPT would fail the first assertion.
   */
  static void keepsLockedSkill(ServerPlayer player, Consumer<ServerPlayer> reset) {
    SkillAPI.getSkillsFrom(player).learnSkill(new ManasSkillInstance(KEPT));
    SkillAPI.getSkillsFrom(player).learnSkill(new ManasSkillInstance(LOST));
    reset.accept(player);
    assertTrue(owns(player, KEPT));
    assertFalse(owns(player, LOST));
  }

  @Test
  void lockedSkillsSurviveResets() {
    ServerPlayer player = lockedPlayer();
    // All four resets run on the same player in turn, so the lock must also hold across several
    // resets in a row.
    keepsLockedSkill(player, p -> ResetScrollItem.resetSkill(p, false));
    keepsLockedSkill(player, p -> ResetCommand.resetRace(new CommandSourceStack(null), List.of(p), null));
    keepsLockedSkill(player, p -> new ReincarnationMagic().onRelease(null, p, 0, 0, 0));
    keepsLockedSkill(player, ResetScrollItem::resetEverything);
    // After four resets the lock list must hold KEPT exactly once, neither dropped nor duplicated,
    // and the slot count must equal PrestigeManager.LOCK_SLOTS.
    assertEquals(List.of(KEPT.getRegistryName()), TensuraPlayerStorage.of(player).getLockedSkills());
    assertEquals(PrestigeManager.LOCK_SLOTS, TensuraPlayerStorage.of(player).getLockSlots());
  }

  @Test
  void lockPacketTogglesReRebirthLocks() {
    ServerPlayer player = new ServerPlayer(new MinecraftServer());
    RequestAbilityModeChangePacket packet = new RequestAbilityModeChangePacket(KEPT.getRegistryName());
    // The first call on an unlocked id stores the lock and must send a sync packet listing it.
    packet.lockAbility(player);
    assertEquals(List.of("test:kept"), PrestigeManager.storedLocks(player));
    // Type 8 is the NBT string tag id, so the synced list is read as strings.
    ListTag locked = ((RebirthSyncPacket) player.packets.getLast()).tag().getList("locked", 8);
    assertEquals("test:kept", locked.getString(0));
    // A second call on the same id removes the lock and sends an empty list.
    packet.lockAbility(player);
    assertEquals(List.of(), PrestigeManager.storedLocks(player));
    assertEquals(0, ((RebirthSyncPacket) player.packets.getLast()).tag().getList("locked", 8).size());
    // The lock lives only in the rebirth store; Tensura's locked list must stay empty throughout.
    assertEquals(List.of(), TensuraPlayerStorage.of(player).getLockedSkills());
  }

  /**
   * Builds the snapshot the screen reads: a locking flag, the single lockable type "test", and the
   * given ids as already locked.
   */
  static CompoundTag snapshot(boolean locking, String... locked) {
    CompoundTag tag = new CompoundTag();
    tag.putBoolean("locking", locking);
    ListTag types = new ListTag();
    types.add(StringTag.valueOf("test"));
    tag.put("lockableTypes", types);
    ListTag ids = new ListTag();
    for (String id : locked) ids.add(StringTag.valueOf(id));
    tag.put("locked", ids);
    return tag;
  }

  /**
   * The player owns OTHER and has LOST in Tensura's lock list, so the fallback case gives
   * different lists from the snapshot cases; shownLockable and shownLocked are read only after
   * renderAbility has run with the snapshot set.
   */
  static AbilitySelectionScreen render(ManasSkill selected, CompoundTag snapshot) {
    ServerPlayer player = new ServerPlayer(new MinecraftServer());
    SkillAPI.getSkillsFrom(player).learnSkill(new ManasSkillInstance(OTHER));
    TensuraPlayerStorage.of(player).getLockedSkills().add(LOST.getRegistryName());
    AbilitySelectionScreen screen = new AbilitySelectionScreen(player);
    screen.selectedAbility = new ManasSkillInstance(selected);
    ClientRebirthCache.set(snapshot);
    screen.renderAbility(new GuiGraphics(), 0, 0);
    return screen;
  }

  @Test
  void skillsScreenShowsReRebirthLocks() {
    try {
      // KEPT's id carries the lockable "test" type, so it is the one lockable entry. The malformed
      // "Not An Id" entry must be dropped, leaving only OTHER's id among the locked.
      AbilitySelectionScreen lockable = render(KEPT, snapshot(true, "other:shown", "Not An Id"));
      assertEquals(List.of(KEPT), lockable.shownLockable);
      // A click at 0,0 must be reported as handled.
      assertTrue(lockable.mouseClicked(0, 0, 0));
      assertEquals(List.of(OTHER.getRegistryName()), lockable.shownLocked);
      // ELSEWHERE is outside the lockable type, but because the snapshot already lists it as
      // locked, it must still be shown as lockable.
      assertEquals(List.of(ELSEWHERE), render(ELSEWHERE, snapshot(true, "other:elsewhere")).shownLockable);
      // An unlocked skill outside the lockable type is not offered, and with locking false nothing
      // is offered even for KEPT.
      assertEquals(List.of(), render(OTHER, snapshot(true)).shownLockable);
      assertEquals(List.of(), render(KEPT, snapshot(false)).shownLockable);

      // An empty snapshot falls back to Tensura's data: the owned OTHER is lockable, and LOST,
      // from the storage's lock list, is shown as locked.
      AbilitySelectionScreen tensura = render(KEPT, new CompoundTag());
      assertEquals(List.of(OTHER), tensura.shownLockable);
      assertEquals(List.of(LOST.getRegistryName()), tensura.shownLocked);
    } finally {
      // Emptying the static cache keeps this test's snapshot from reaching other screen tests.
      ClientRebirthCache.set(new CompoundTag());
    }
  }
}
