// Stand-in for NeoForge's ModList, with the part of its loader that reads every
// META-INF/neoforge.mods.toml on the class path: the mod ids, and the [[mixins]] configs whose
// requiredMods are all present.
package net.neoforged.fml;

import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.toml.TomlParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public final class ModList {
  private static ModList instance;
  private final Set<URL> files = new LinkedHashSet<>();
  private final Set<String> modIds = new LinkedHashSet<>();
  private final Set<String> mixinConfigs = new LinkedHashSet<>();

  private ModList() {
    List<Config> mixins = new ArrayList<>();
    try {
      for (URL url : Collections.list(ClassLoader.getSystemResources("META-INF/neoforge.mods.toml"))) {
        // The same jar may stand twice on the class path; each file counts once.
        if (!files.add(url)) continue;
        try (Reader reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
          Config toml = new TomlParser().parse(reader);
          for (Config mod : toml.<List<Config>>getOrElse("mods", List.of())) modIds.add(mod.get("modId"));
          mixins.addAll(toml.getOrElse("mixins", List.of()));
        }
      }
    } catch (IOException exception) {
      throw new UncheckedIOException(exception);
    }
    for (Config entry : mixins) {
      if (modIds.containsAll(entry.getOrElse("requiredMods", List.of()))) mixinConfigs.add(entry.get("config"));
    }
  }

  public static synchronized ModList get() {
    if (instance == null) instance = new ModList();
    return instance;
  }

  public boolean isLoaded(String modId) {
    return modIds.contains(modId);
  }

  public Set<String> mixinConfigs() {
    return mixinConfigs;
  }

  /** The mods.toml files read, so the start can find the mods beside them. */
  public Set<URL> files() {
    return files;
  }
}
