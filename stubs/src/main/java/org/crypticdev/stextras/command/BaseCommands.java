// Stand-in for SlimeThrone Extras' base command and its seven subcommands.
package org.crypticdev.stextras.command;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;

public final class BaseCommands {
  private BaseCommands() {}

  public static void registerCommands(CommandDispatcher<CommandSourceStack> dispatcher) {
    dispatcher.register(Commands.literal("stextras")
        .then(subcommand("schedule")).then(subcommand("required")).then(subcommand("player"))
        .then(subcommand("quests")).then(subcommand("race")).then(subcommand("reload")).then(subcommand("version")));
  }

  private static LiteralArgumentBuilder<CommandSourceStack> subcommand(String name) {
    return Commands.literal(name).executes(context -> {
      context.getSource().getPlayerOrException().sendSystemMessage(Component.literal("stextras " + name));
      return 1;
    });
  }
}
