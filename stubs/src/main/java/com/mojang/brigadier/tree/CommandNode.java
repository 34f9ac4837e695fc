// Stand-in for brigadier's command nodes: a literal when it has no argument type, else an argument.
package com.mojang.brigadier.tree;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

public class CommandNode<S> {
  private final String name;
  private final ArgumentType<?> type;
  private final Command<S> command;
  private final Map<String, CommandNode<S>> children = new LinkedHashMap<>();

  public CommandNode(String name, ArgumentType<?> type, Command<S> command) {
    this.name = name;
    this.type = type;
    this.command = command;
  }

  public String getName() { return name; }

  public Command<S> getCommand() { return command; }

  public CommandNode<S> getChild(String name) { return children.get(name); }

  public Collection<CommandNode<S>> getChildren() { return children.values(); }

  public void addChild(CommandNode<S> node) {
    // A same-named child replaces the old one here; brigadier merges them.
    children.put(node.name, node);
  }

  /** The child that takes this word, recording an argument's parsed value; null if none does. */
  public CommandNode<S> find(String word, Map<String, Object> arguments) {
    CommandNode<S> literal = children.get(word);
    if (literal != null && literal.type == null) return literal;
    for (CommandNode<S> child : children.values()) {
      if (child.type == null) continue;
      try {
        arguments.put(child.name, child.type.parse(word));
        return child;
      } catch (CommandSyntaxException notThisOne) {
        // Tries the next argument child.
      }
    }
    return null;
  }
}
