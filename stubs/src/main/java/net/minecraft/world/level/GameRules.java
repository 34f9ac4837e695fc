// Stand-in for Minecraft's GameRules: keys registered once, values made at their default on first read.
package net.minecraft.world.level;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Supplier;

public class GameRules {
  private static final Map<Key<?>, Type<?>> TYPES = new HashMap<>();
  private final Map<Key<?>, Object> rules = new HashMap<>();

  public static <T> Key<T> register(String name, Category category, Type<T> type) {
    Key<T> key = new Key<>(name, category);
    // A repeated name replaces the type here, while Minecraft throws on a duplicate registration.
    TYPES.put(key, type);
    return key;
  }

  @SuppressWarnings("unchecked")
  public <T> T getRule(Key<T> key) {
    return (T) rules.computeIfAbsent(key, k -> TYPES.get(k).factory().get());
  }

  public int getInt(Key<IntegerValue> key) {
    return getRule(key).get();
  }

  public record Key<T>(String getId, Category category) {}

  public record Type<T>(Supplier<T> factory) {}

  public enum Category { PLAYER }

  public static final class IntegerValue {
    private int value;

    private IntegerValue(int value) {
      this.value = value;
    }

    public static Type<IntegerValue> create(int defaultValue) {
      return new Type<>(() -> new IntegerValue(defaultValue));
    }

    public int get() { return value; }

    public void set(int value) { this.value = value; }
  }
}
