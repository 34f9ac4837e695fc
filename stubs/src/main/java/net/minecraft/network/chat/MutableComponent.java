// Stand-in for Minecraft's MutableComponent: literal text, a style and appended siblings.
package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.List;
import java.util.function.UnaryOperator;

import net.minecraft.ChatFormatting;

public class MutableComponent implements Component {
  private final String text;
  private final List<Component> siblings = new ArrayList<>();
  private Style style = Style.EMPTY;

  MutableComponent(String text) {
    this.text = text;
  }

  public MutableComponent withStyle(UnaryOperator<Style> change) {
    style = change.apply(style);
    return this;
  }

  /**
   * Every ChatFormatting is treated as a colour, while Minecraft's applyFormat also sets bold,
   * italic and reset.
   */
  public MutableComponent withStyle(ChatFormatting color) {
    return withStyle(current -> current.withColor(color));
  }

  public MutableComponent append(Component sibling) {
    siblings.add(sibling);
    return this;
  }

  @Override
  public String getString() {
    StringBuilder result = new StringBuilder(text);
    for (Component sibling : siblings) result.append(sibling.getString());
    return result.toString();
  }

  @Override public Style getStyle() { return style; }

  @Override public List<Component> getSiblings() { return siblings; }
}
