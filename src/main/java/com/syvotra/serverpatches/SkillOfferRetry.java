/*
 * Retries a skill offer for a player by calling other mods' classes through reflection, looking
 * each class up by its fully qualified name at call time. retry checks ownership first. For the
 * two registry-based sources it then tests the acquiring requirement, computes the magicule charge
 * with normalCharge, checks normalAffordable and the offer gate, and learns the skill. Every other
 * source goes to a per-source acquisition handler class instead. Success is judged only by
 * ownership after the attempt, and reflection failures become IllegalStateException everywhere
 * except skillName, which falls back to the id.
 */
package com.syvotra.serverpatches;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Optional;

import net.minecraft.core.Holder;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.RangedAttribute;
import net.minecraft.world.level.GameRules;

public final class SkillOfferRetry {
  private SkillOfferRetry() {
  }

  private static Class<?> type(String name) throws ClassNotFoundException {
    return Class.forName(name);
  }

  /**
   * Reads a field declared on the exact class only, not on superclasses; a Class owner reads a
   * static field with a null receiver, and any other owner reads an instance field of its runtime
   * class.
   */
  private static Object field(Object owner, String name) throws ReflectiveOperationException {
    Class<?> type = owner instanceof Class<?> c ? c : owner.getClass();
    Field field = type.getDeclaredField(name);
    field.setAccessible(true);
    return field.get(owner instanceof Class ? null : owner);
  }

  // Calls the first public or declared (including inherited) method whose name and argument types fit.
  private static Object invoke(Object owner, String name, Object... arguments) throws ReflectiveOperationException {
    Class<?> type = owner instanceof Class<?> c ? c : owner.getClass();
    // Public methods, inherited ones included, come first, then every declared method up the
    // superclass chain, so a public method can appear twice; the first match in this order wins.
    List<Method> methods = new ArrayList<>(Arrays.asList(type.getMethods()));
    for (Class<?> search = type; search != null; search = search.getSuperclass()) {
      methods.addAll(Arrays.asList(search.getDeclaredMethods()));
    }
    for (Method method : methods) {
      if (!method.getName().equals(name) || method.getParameterCount() != arguments.length) {
        continue;
      }
      Class<?>[] parameters = method.getParameterTypes();
      boolean matches = true;
      for (int i = 0; i < arguments.length; ++i) {
        // A null argument fits any parameter type; primitive parameters are compared through their
        // wrapper so that an autoboxed argument of the matching kind fits.
        if (arguments[i] != null && !wrap(parameters[i]).isAssignableFrom(arguments[i].getClass())) {
          matches = false;
        }
      }
      if (!matches) {
        continue;
      }
      method.setAccessible(true);
      // Static methods get a null receiver, which is how a Class owner reaches static methods.
      return method.invoke(Modifier.isStatic(method.getModifiers()) ? null : owner, arguments);
    }
    throw new NoSuchMethodException(type.getName() + "." + name);
  }

  /**
   * Only these three primitive kinds are mapped to wrappers; any other type is returned unchanged.
   */
  private static Class<?> wrap(Class<?> type) {
    if (type == double.class) return Double.class;
    if (type == int.class) return Integer.class;
    if (type == boolean.class) return Boolean.class;
    return type;
  }

  /**
   * The maximum magicule attribute holder is read from a static field on each call;
   * normalAffordable treats a null attribute instance as unaffordable.
   */
  public static AttributeInstance maximum(ServerPlayer player) {
    try {
      @SuppressWarnings("unchecked")
      Holder<Attribute> attribute = (Holder<Attribute>) field(
          type("io.github.manasmods.tensura.registry.attribute.TensuraAttributes"), "MAX_MAGICULE");
      return player.getAttribute(attribute);
    } catch (ReflectiveOperationException exception) {
      throw new IllegalStateException("Tensura MAX_MAGICULE API changed", exception);
    }
  }

  public static String skillId(Object instance) {
    try {
      Object skill = invoke(instance, "getSkill");
      return invoke(skill, "getRegistryName").toString();
    } catch (ReflectiveOperationException exception) {
      throw new IllegalStateException("Skill identity API changed", exception);
    }
  }

  /**
   * When the name lookup fails reflectively this falls back to the registry id, and skillId may
   * itself throw.
   */
  public static String skillName(Object instance) {
    try {
      return ((Component) invoke(invoke(instance, "getSkill"), "getName")).getString();
    } catch (ReflectiveOperationException exception) {
      return skillId(instance);
    }
  }

  /**
   * Returns 0 for a temporary skill, a player with infinite materials, an instance tagged
   * NoMagiculeCost, or a skill intrinsic to the player's race; otherwise the raw acquiring cost is
   * scaled by a game rule read as a percentage.
   */
  public static double normalCharge(ServerPlayer player, Object instance) {
    try {
      if ((Boolean) invoke(instance, "isTemporarySkill")) return 0D;
      if (player.hasInfiniteMaterials()) return 0D;
      CompoundTag tag = (CompoundTag) invoke(instance, "getTag");
      // A missing tag counts as no exemption.
      if (tag != null && tag.getBoolean("NoMagiculeCost")) return 0D;
      Object skill = invoke(instance, "getSkill");
      Object raceApi = invoke(type("io.github.manasmods.manascore.race.api.RaceAPI"), "getRaceFrom", player);
      @SuppressWarnings("unchecked")
      Optional<Object> race = (Optional<Object>) invoke(raceApi, "getRace");
      // An absent race skips the intrinsic check instead of failing.
      if (race.isPresent() && (Boolean) invoke(race.get(), "isIntrinsicSkill", player, skill)) return 0D;
      double raw = ((Number) invoke(skill, "getAcquiringMagiculeCost", instance)).doubleValue();
      @SuppressWarnings("unchecked")
      GameRules.Key<GameRules.IntegerValue> key = (GameRules.Key<GameRules.IntegerValue>) field(
          type("io.github.manasmods.tensura.world.TensuraGameRules"), "MP_SKILL_COST");
      // Example: a raw cost of 5000 with the rule at 50 gives 5000 * 50 / 100 = 2500.
      return raw * player.level().getGameRules().getInt(key) / 100D;
    } catch (ReflectiveOperationException exception) {
      throw new IllegalStateException("Tensura skill cost API changed", exception);
    }
  }

  /**
   * Usable magicule is the smaller of the current maximum and the base value above the attribute
   * minimum, clamped at 0, and it must strictly exceed the charge once scaled by the unlock
   * percentage. Example: base 10000, minimum 0, current 12000 and percent 150 give available 10000
   * and 10000 * 100 / 150 ≈ 6667, so a charge of 6000 passes and 7000 fails.
   */
  public static boolean normalAffordable(ServerPlayer player, double charge) {
    if (charge <= 0D) return true;
    AttributeInstance max = maximum(player);
    if (max == null) return false;
    // An attribute that is not ranged uses 0 as its minimum.
    double min = max.getAttribute().value() instanceof RangedAttribute range ? range.getMinValue() : 0D;
    // Rule values below 100 are raised to 100, so the threshold is never above the usable amount.
    int percent = Math.max(100, player.level().getGameRules()
        .getInt(InsomniacServerPatches.MP_SKILL_UNLOCK_REQUIREMENT_PERCENT));
    double available = Math.min(max.getValue(), Math.max(0D, max.getBaseValue() - min));
    return available * 100D / percent > charge;
  }

  /**
   * Builds a throwaway instance from the first constructor getConstructors returns, passing only
   * the skill, so the same exemptions and game-rule scaling apply as for registry skills.
   */
  public static double veldoraCharge(ServerPlayer player) {
    try {
      Object holder = field(type("com.foxablazeultimate.registry.FoxAblazeUltimateSkills"), "VELDORA");
      Object skill = invoke(holder, "get");
      Class<?> instanceClass = type("io.github.manasmods.tensura.ability.TensuraSkillInstance");
      Object instance = instanceClass.getConstructors()[0].newInstance(skill);
      return normalCharge(player, instance);
    } catch (ReflectiveOperationException exception) {
      throw new IllegalStateException("FoxAblaze Veldora cost API changed", exception);
    }
  }


  /**
   * The argument names a static field of the registry class, and that field's getId result is
   * returned as a string.
   */
  public static String foxSkillId(String field) {
    try {
      Object skill = field(type("com.foxablazeultimate.registry.FoxAblazeUltimateSkills"), field);
      return invoke(skill, "getId").toString();
    } catch (ReflectiveOperationException exception) {
      throw new IllegalStateException("FoxAblaze registry API changed", exception);
    }
  }

  /**
   * The velgrynd source reads a static cost method and veldora costs nothing here; every other
   * source reads the settings field, clamped to at least 0.
   */
  public static double foxCharge(String source, Object settings) {
    try {
      if (source.equals("velgrynd")) {
        return ((Number) invoke(type("com.foxablazeultimate.ability.skill.velgrynd.VelgryndSkill"),
            "acquisitionMagiculeCost")).doubleValue();
      }
      if (source.equals("veldora")) return 0D;
      return Math.max(0D, ((Number) field(settings, "acquisitionMaximumMagiculeCost")).doubleValue());
    } catch (ReflectiveOperationException exception) {
      throw new IllegalStateException("FoxAblaze cost API changed", exception);
    }
  }

  /**
   * An id with no registered skill counts as not owned.
   */
  public static boolean owned(ServerPlayer player, String id) {
    try {
      Object registry = invoke(type("io.github.manasmods.manascore.skill.api.SkillAPI"), "getSkillRegistry");
      Object skill = invoke(registry, "get", ResourceLocation.parse(id));
      if (skill == null) return false;
      Object skills = invoke(type("io.github.manasmods.manascore.skill.api.SkillAPI"), "getSkillsFrom", player);
      return ((Optional<?>) invoke(skills, "getSkill", skill)).isPresent();
    } catch (ReflectiveOperationException exception) {
      throw new IllegalStateException("Skill storage API changed", exception);
    }
  }

  /**
   * Returns false with no side effects when the skill is already owned, and true only if it is
   * owned after the attempt.
   */
  public static boolean retry(ServerPlayer player, String source, String id) {
    if (owned(player, id)) return false;
    try {
      if (source.equals("tensura") || source.equals("mysticism")) {
        Object registry = invoke(type("io.github.manasmods.manascore.skill.api.SkillAPI"), "getSkillRegistry");
        Object skill = invoke(registry, "get", ResourceLocation.parse(id));
        if (skill == null) return false;

        // The requirement is compared against the current maximum magicule, with the base maximum
        // aura added only for the first of the two source strings.
        double compared = maximum(player).getValue();
        if (source.equals("tensura")) {
          @SuppressWarnings("unchecked")
          Holder<Attribute> aura = (Holder<Attribute>) field(
              type("io.github.manasmods.tensura.registry.attribute.TensuraAttributes"), "MAX_AURA");
          compared += player.getAttributeBaseValue(aura);
        }
        if (!(Boolean) invoke(skill, "checkAcquiringRequirement", player, compared)) return false;

        // The learning instance is built before pricing so that its tag and temporary flag feed
        // normalCharge.
        Object instance = invoke(skill, "createLearningInstance", player);
        double charge = normalCharge(player, instance);
        if (!normalAffordable(player, charge)) return false;
        // The gate receives the display name, the charge and the base maximum, and a false result
        // stops the grant.
        if (!SkillOfferGate.allow(player, source, id, skillName(instance), charge,
            maximum(player).getBaseValue())) return false;
        invoke(type("io.github.manasmods.tensura.ability.SkillHelper"), "learnSkill", player, instance);
      } else {
        // A dead or spectating player never receives a handler-based skill.
        if (!player.isAlive() || player.isSpectator()) return false;
        // The mapped name prefixes the handler and config class names; an unknown source throws
        // IllegalArgumentException, which the catch below does not convert.
        String handlerName = switch (source) {
          case "veldora" -> "Veldora";
          case "hell_sniper" -> "HellSniper";
          case "mammon" -> "Mammon";
          case "velgrynd" -> "Velgrynd";
          default -> throw new IllegalArgumentException("Unknown skill offer source " + source);
        };
        Class<?> handler = type("com.foxablazeultimate.event." + handlerName + "AcquisitionHandler");
        if (source.equals("veldora")) {
          invoke(handler, "tryGrantVeldora", player);
        } else {
          Class<?> config = type("com.foxablazeultimate.config." + handlerName + "Config");
          // hell_sniper reads a nested field from the object its config's get returns, while
          // mammon and velgrynd call a static settings method.
          Object settings = source.equals("hell_sniper") ? field(invoke(config, "get"), "HellSniper") : invoke(config, "settings");
          // The velgrynd source is skipped when its config disables acquisition.
          if (source.equals("velgrynd") && !(Boolean) field(settings, "acquisitionEnabled")) return false;
          invoke(handler, "tryAcquire", player, settings);
        }
      }
      // Ownership is checked again because the learn and handler calls' return values are ignored.
      return owned(player, id);
    } catch (ReflectiveOperationException exception) {
      throw new IllegalStateException("Automatic skill retry API changed", exception);
    }
  }
}
