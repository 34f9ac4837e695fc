/*
 * A Mixin config plugin that, on load, reaches into Mixin's internal static registry of all
 * configs, finds one upstream config by file name, and removes a fixed set of common and client
 * mixin class names from it before they are applied. Loading fails with IllegalStateException
 * unless exactly the expected number of each was removed, so a changed upstream layout stops
 * startup instead of applying only part of the filter. On success it sets a system property as a
 * marker and logs the counts. The remaining plugin hooks keep default behaviour: no refmap, no
 * extra mixins, every mixin applied.
 */
package com.syvotra.serverpatches.compat.slimethrone;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.objectweb.asm.tree.ClassNode;
import org.spongepowered.asm.mixin.extensibility.IMixinConfigPlugin;
import org.spongepowered.asm.mixin.extensibility.IMixinInfo;
import org.spongepowered.asm.mixin.transformer.Config;

public final class SlimeThroneMixinFilter implements IMixinConfigPlugin {
  /**
   * This is the key into the registry map; the upstream config must already be registered when
   * onLoad runs, or loading fails.
   */
  private static final String UPSTREAM = "stextras.common.neoforge.mixins.json";
  /**
   * Names are relative to the upstream config's package and are matched exactly against its
   * mixinClasses list.
   */
  private static final Set<String> COMMON = Set.of(
      "server.commands.GameRuleCommandMixin",
      "world.level.GameRulesMixin",
      "tensura.storage.player.TensuraPlayerStorageMixin",
      "tensura.item.misc.ResetScrollItemMixin",
      "tensura.menu.ReincarnationMenuMixin",
      "tensura.client.screen.ScreenHelperMixin");
  /**
   * These are matched against the mixinClassesClient list.
   */
  private static final Set<String> CLIENT = Set.of(
      "tensura.client.screen.AbilityCategoriesScreenMixin",
      "tensura.client.screen.MainScreenMixin");

  // Strips the blocked mixins from the upstream config's lists before Mixin applies them.
  @Override
  @SuppressWarnings("unchecked")
  public void onLoad(String packageName) {
    try {
      // allConfigs is a static field, hence the null receiver on the read below.
      Field configsField = Config.class.getDeclaredField("allConfigs");
      configsField.setAccessible(true);
      Map<String, Config> configs = (Map<String, Config>) configsField.get(null);
      Config stExtras = configs.get(UPSTREAM);
      if (stExtras == null) {
        throw new IllegalStateException("Missing required mixin config " + UPSTREAM);
      }
      Object configuration = stExtras.getConfig();
      int common = filter(configuration, "mixinClasses", COMMON);
      int client = filter(configuration, "mixinClassesClient", CLIENT);
      // Each blocked name must be removed once; a missing name or a duplicate entry changes the
      // count and aborts loading.
      if (common != COMMON.size() || client != CLIENT.size()) {
        throw new IllegalStateException("Unexpected SlimeThrone mixin layout: blocked "
            + common + "/" + COMMON.size() + " common, "
            + client + "/" + CLIENT.size() + " client mixins");
      }
      System.setProperty("insomniac.serverpatches.slimethrone.filtered", "true");
      System.out.println("[InsomniacServerPatches] Disabled " + common
          + " SlimeThrone reset/lock/UI mixins and " + client
          + " obsolete UI mixins (2.1.2.1)");
    } catch (ReflectiveOperationException | RuntimeException exception) {
      // RuntimeException is caught too, so the missing-config and count-mismatch errors are
      // rewrapped under a single message.
      throw new IllegalStateException(
          "Unable to safely disable SlimeThrone reset/lock mixins", exception);
    }
  }

  /**
   * Edits the list in place with removeIf and returns how many entries went; a null list counts as
   * 0 removed, and a list that cannot be changed throws, which onLoad rethrows.
   */
  @SuppressWarnings("unchecked")
  private static int filter(Object configuration, String fieldName, Set<String> blocked)
      throws ReflectiveOperationException {
    Field field = configuration.getClass().getDeclaredField(fieldName);
    field.setAccessible(true);
    List<String> mixins = (List<String>) field.get(configuration);
    if (mixins == null) return 0;
    int original = mixins.size();
    mixins.removeIf(blocked::contains);
    return original - mixins.size();
  }

  @Override public String getRefMapperConfig() { return null; }
  /**
   * Returns true for every mixin, because blocking is done by editing the config lists rather than
   * per mixin.
   */
  @Override public boolean shouldApplyMixin(String targetClassName, String mixinClassName) { return true; }
  @Override public void acceptTargets(Set<String> myTargets, Set<String> otherTargets) {}
  @Override public List<String> getMixins() { return null; }
  @Override public void preApply(String targetClassName, ClassNode targetClass, String mixinClassName,
      IMixinInfo mixinInfo) {}
  @Override public void postApply(String targetClassName, ClassNode targetClass, String mixinClassName,
      IMixinInfo mixinInfo) {}
}
