// Stand-in for Minecraft's Player: creative players have infinite materials.
package net.minecraft.world.entity.player;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

public class Player extends LivingEntity {
  public static final String PERSISTED_NBT_TAG = "PlayerPersisted";
  public boolean creative;
  public boolean spectator;

  public Player(Level level) {
    super(level);
  }

  public boolean hasInfiniteMaterials() { return creative; }

  public boolean isSpectator() { return spectator; }
}
