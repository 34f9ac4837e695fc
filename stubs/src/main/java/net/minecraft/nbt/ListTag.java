// Stand-in for Minecraft's ListTag.
package net.minecraft.nbt;

import java.util.ArrayList;
import java.util.List;

public class ListTag implements Tag {
  private final List<Tag> tags = new ArrayList<>();

  public void add(Tag tag) { tags.add(tag); }

  public int size() { return tags.size(); }

  /**
   * A bad index throws here, while Minecraft returns an empty string.
   */
  public String getString(int index) {
    return tags.get(index) instanceof StringTag string ? string.getAsString() : "";
  }

  @Override public byte getId() { return TAG_LIST; }
}
