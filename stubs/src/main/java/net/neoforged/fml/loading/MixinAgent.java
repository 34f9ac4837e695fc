// Stand-in for NeoForge's loader as a java agent: boots Mixin and MixinExtras with the [[mixins]]
// configs of the mods.toml files, on side CLIENT (a client with its integrated server, so every list
// applies), and passes classes through Mixin as they load. A mixin that fails to apply stops the
// program, as it stops the game.
package net.neoforged.fml.loading;

import com.llamalad7.mixinextras.MixinExtrasBootstrap;

import java.lang.instrument.ClassFileTransformer;
import java.lang.instrument.Instrumentation;
import java.lang.reflect.Method;
import java.security.ProtectionDomain;

import net.neoforged.fml.ModList;

import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;

public final class MixinAgent {
  private MixinAgent() {}

  public static void premain(String arguments, Instrumentation instrumentation) throws ReflectiveOperationException {
    System.setProperty("mixin.service", MixinService.class.getName());
    MixinBootstrap.init();
    // MixinExtras registers itself with the transformer, so it is made first.
    IMixinTransformer transformer = (IMixinTransformer) MixinService.transformerFactory.createTransformer();
    MixinExtrasBootstrap.init();
    for (String config : ModList.get().mixinConfigs()) Mixins.addConfiguration(config);
    MixinEnvironment.getDefaultEnvironment().setSide(MixinEnvironment.Side.CLIENT);
    Method gotoPhase = MixinEnvironment.class.getDeclaredMethod("gotoPhase", MixinEnvironment.Phase.class);
    gotoPhase.setAccessible(true);
    gotoPhase.invoke(null, MixinEnvironment.Phase.INIT);
    gotoPhase.invoke(null, MixinEnvironment.Phase.DEFAULT);
    instrumentation.addTransformer(new ClassFileTransformer() {
      @Override
      public byte[] transform(ClassLoader loader, String name, Class<?> redefined, ProtectionDomain domain, byte[] bytes) {
        if (loader == null || name == null || name.startsWith("org/spongepowered/")
            || name.startsWith("com/llamalad7/mixinextras/") || name.startsWith("org/objectweb/asm/")) {
          return null;
        }
        try {
          String className = name.replace('/', '.');
          byte[] transformed = transformer.transformClassBytes(className, className, bytes);
          return transformed == bytes ? null : transformed;
        } catch (Throwable failure) {
          failure.printStackTrace();
          Runtime.getRuntime().halt(1);
          return null;
        }
      }
    });
  }
}
