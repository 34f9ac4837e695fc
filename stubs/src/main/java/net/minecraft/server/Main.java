// Stand-in for the dedicated server's main: constructs the @Mod class of each mod that a mods.toml
// declares, posts RegisterCommandsEvent, then runs the commands typed on standard input as one
// player and prints each message that player is sent. Start it with the loader agent.
package net.minecraft.server;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.JarURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.jar.JarFile;
import java.util.stream.Stream;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.fml.ModList;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.RegisterCommandsEvent;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.tree.AnnotationNode;
import org.objectweb.asm.tree.ClassNode;

public final class Main {
  private Main() {}

  public static void main(String[] args) throws Exception {
    // Only a public no-argument constructor is used, while NeoForge's loader can also pass a mod's
    // constructor its IEventBus, ModContainer or Dist.
    for (String modClass : modClasses()) Class.forName(modClass).getConstructor().newInstance();
    CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();
    NeoForge.EVENT_BUS.post(new RegisterCommandsEvent(dispatcher));
    ServerPlayer player = new ServerPlayer(new MinecraftServer());
    CommandSourceStack source = new CommandSourceStack(player);
    System.out.println("Server started; type commands such as /skilloffers");
    BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
    for (String line; (line = in.readLine()) != null; ) {
      if (line.isBlank()) continue;
      try {
        dispatcher.execute(line.strip().replaceFirst("^/", ""), source);
      } catch (CommandSyntaxException exception) {
        System.out.println(exception.getMessage());
      }
      for (Component message : player.messages) System.out.println(message.getString());
      player.messages.clear();
    }
  }

  /** The classes marked @Mod in the jars and folders that hold a mods.toml. */
  private static List<String> modClasses() throws Exception {
    List<String> found = new ArrayList<>();
    for (URL file : ModList.get().files()) {
      if (file.getProtocol().equals("jar")) {
        try (JarFile jar = new JarFile(Path.of(((JarURLConnection) file.openConnection()).getJarFileURL().toURI()).toFile())) {
          for (var entry : jar.stream().filter(e -> e.getName().endsWith(".class")).toList()) {
            try (InputStream in = jar.getInputStream(entry)) {
              addIfMod(in.readAllBytes(), found);
            }
          }
        }
      } else {
        try (Stream<Path> paths = Files.walk(Path.of(file.toURI()).getParent().getParent())) {
          for (Path path : paths.filter(p -> p.toString().endsWith(".class")).toList()) addIfMod(Files.readAllBytes(path), found);
        }
      }
    }
    return found;
  }

  private static void addIfMod(byte[] bytes, List<String> found) throws IOException {
    ClassNode node = new ClassNode();
    new ClassReader(bytes).accept(node, ClassReader.SKIP_CODE);
    if (node.visibleAnnotations == null) return;
    for (AnnotationNode annotation : node.visibleAnnotations) {
      if (annotation.desc.equals("Lnet/neoforged/fml/common/Mod;")) found.add(node.name.replace('/', '.'));
    }
  }
}
