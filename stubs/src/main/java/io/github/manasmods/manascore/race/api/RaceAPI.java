// Stand-in for ManasCore's RaceAPI: each entity's race.
package io.github.manasmods.manascore.race.api;

import java.util.Map;
import java.util.Optional;
import java.util.WeakHashMap;

import net.minecraft.world.entity.LivingEntity;

public final class RaceAPI {
  private static final Map<LivingEntity, RaceStorage> STORAGES = new WeakHashMap<>();

  private RaceAPI() {}

  public static RaceStorage getRaceFrom(LivingEntity entity) {
    return STORAGES.computeIfAbsent(entity, e -> new RaceStorage());
  }

  public static final class RaceStorage {
    private ManasRace race;

    public Optional<ManasRace> getRace() { return Optional.ofNullable(race); }

    public void setRace(ManasRace race) { this.race = race; }
  }
}
