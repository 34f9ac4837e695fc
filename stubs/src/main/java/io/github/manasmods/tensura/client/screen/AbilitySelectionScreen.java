// Stand-in for Tensura's Skills screen: rendering shows which skills may be locked and which are
// locked, and a click on the selected skill toggles its lock when it may be locked.
package io.github.manasmods.tensura.client.screen;

import io.github.manasmods.manascore.skill.api.ManasSkill;
import io.github.manasmods.manascore.skill.api.ManasSkillInstance;
import io.github.manasmods.manascore.skill.api.SkillAPI;
import io.github.manasmods.tensura.network.c2s.RequestAbilityModeChangePacket;
import io.github.manasmods.tensura.storage.player.TensuraPlayerStorage;

import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;

public class AbilitySelectionScreen {
  private final Player player;
  public ManasSkillInstance selectedAbility;
  public List<ManasSkill> shownLockable = List.of();
  public List<ResourceLocation> shownLocked = List.of();

  public AbilitySelectionScreen(Player player) {
    this.player = player;
  }

  public boolean mouseClicked(double mouseX, double mouseY, int button) {
    List<ManasSkill> lockable = RequestAbilityModeChangePacket.getLockableSkills(SkillAPI.getSkillsFrom(player).getLearnedSkills(), player.level());
    return selectedAbility != null && (lockable.contains(selectedAbility.getSkill())
        || TensuraPlayerStorage.of(player).getLockedSkills().contains(selectedAbility.getSkillId()));
  }

  public void renderAbility(GuiGraphics graphics, double mouseX, double mouseY) {
    shownLockable = RequestAbilityModeChangePacket.getLockableSkills(SkillAPI.getSkillsFrom(player).getLearnedSkills(), player.level());
    shownLocked = TensuraPlayerStorage.of(player).getLockedSkills();
  }
}
