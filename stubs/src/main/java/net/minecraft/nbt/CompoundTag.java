// Stand-in for Minecraft's CompoundTag: named tags; a missing or mistyped read gives the empty value.
package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class CompoundTag implements Tag {
  private final Map<String, Tag> tags = new LinkedHashMap<>();

  private record NumericTag(byte getId, Number value) implements Tag {}

  public boolean contains(String key) { return tags.containsKey(key); }

  /**
   * Type 99 never matches here, while Minecraft takes 99 to mean any numeric tag.
   */
  public boolean contains(String key, int type) {
    Tag tag = tags.get(key);
    return tag != null && tag.getId() == type;
  }

  public CompoundTag getCompound(String key) {
    return tags.get(key) instanceof CompoundTag compound ? compound : new CompoundTag();
  }

  /**
   * The element type is ignored here, while Minecraft returns an empty list when a non-empty list
   * holds another type.
   */
  public ListTag getList(String key, int type) {
    return tags.get(key) instanceof ListTag list ? list : new ListTag();
  }

  public String getString(String key) {
    return tags.get(key) instanceof StringTag string ? string.getAsString() : "";
  }

  private Number number(String key) {
    return tags.get(key) instanceof NumericTag numeric ? numeric.value() : 0;
  }

  public double getDouble(String key) { return number(key).doubleValue(); }

  public boolean getBoolean(String key) { return number(key).byteValue() != 0; }

  public void put(String key, Tag tag) { tags.put(key, tag); }

  public void putString(String key, String value) { put(key, StringTag.valueOf(value)); }

  public void putDouble(String key, double value) { put(key, new NumericTag(TAG_DOUBLE, value)); }

  public void putBoolean(String key, boolean value) { put(key, new NumericTag(TAG_BYTE, (byte) (value ? 1 : 0))); }

  public void remove(String key) { tags.remove(key); }

  public Set<String> getAllKeys() { return tags.keySet(); }

  public int size() { return tags.size(); }

  public boolean isEmpty() { return tags.isEmpty(); }

  @Override public byte getId() { return TAG_COMPOUND; }
}
