// Stand-in for brigadier's CommandDispatcher: a tree of registered nodes that executes a typed
// command word by word, literals before arguments.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.tree.CommandNode;

import java.util.HashMap;
import java.util.Map;

public class CommandDispatcher<S> {
  private final CommandNode<S> root = new CommandNode<>("", null, null);

  public CommandNode<S> register(LiteralArgumentBuilder<S> command) {
    CommandNode<S> node = command.build();
    root.addChild(node);
    return node;
  }

  public CommandNode<S> getRoot() {
    return root;
  }

  public int execute(String input, S source) throws CommandSyntaxException {
    CommandNode<S> node = root;
    Map<String, Object> arguments = new HashMap<>();
    // Splits on spaces and commits to the first matching child; brigadier reads with a
    // StringReader and tries every branch.
    for (String word : input.trim().split(" +")) {
      node = node.find(word, arguments);
      if (node == null) break;
    }
    if (node == null || node.getCommand() == null) throw new CommandSyntaxException("Unknown or incomplete command: " + input);
    return node.getCommand().run(new CommandContext<>(source, arguments));
  }
}
