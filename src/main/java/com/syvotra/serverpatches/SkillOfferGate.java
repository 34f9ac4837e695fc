/*
 * Decides whether a magicule-costing skill unlock may proceed, keeping a per-player ledger of
 * pending offers in the player's persisted NBT. allow() passes zero charges and first-seen charges
 * at or under the threshold rule. Otherwise it records or updates an offer and messages the player
 * with clickable accept and suppress buttons. Accepting sets a thread-local approval and calls
 * SkillOfferRetry.retry, so an allow() call for that skill on the same thread during the retry
 * passes unless its cost has risen.
 */
package com.syvotra.serverpatches;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import net.minecraft.ChatFormatting;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.ResourceLocationArgument;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.ClickEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.event.RegisterCommandsEvent;

// Per-skill re-prompt ledger so repeated charges cannot flood and a larger later cost still
// prompts. The threshold is inclusive: at-or-below auto-applies, above queues.
public final class SkillOfferGate {
  private static final String DATA_KEY = "InsomniacAutoSkillOffers";
  /**
   * Holds the offer key being accepted on this thread; set only by accept(), cleared in its
   * finally block and by allow() when the cost rises.
   */
  private static final ThreadLocal<String> APPROVED = new ThreadLocal<>();

  private SkillOfferGate() {}

  public static boolean allow(ServerPlayer player, String source, String skillId, String name, double charge, double baseMaximum) {
    // NaN, infinite or negative charges are refused outright; a zero charge passes without
    // touching the ledger.
    if (!Double.isFinite(charge) || charge < 0) return false;
    if (charge == 0) return true;
    if (!Double.isFinite(baseMaximum) || baseMaximum <= 0) return false;
    // Example: charge 30 against baseMaximum 120 gives 25.0, which passes on first sighting under
    // the default rule of 25.
    double percent = 100.0 * charge / baseMaximum;
    if (!Double.isFinite(percent)) return false;

    CompoundTag offers = offers(player);
    boolean fresh = !offers.contains(skillId, Tag.TAG_COMPOUND);
    // Auto-apply needs no existing ledger entry; once an entry exists, even a cheaper charge goes
    // through the offer path.
    if (fresh && percent <= player.level().getGameRules().getInt(InsomniacServerPatches.MP_AUTO_SKILL_OFFER_THRESHOLD_PERCENT)) return true;
    // For a fresh skill this is an empty compound, so its stored percent reads as 0.
    CompoundTag prior = offers.getCompound(skillId);
    if (Objects.equals(APPROVED.get(), skillId)) {
      // The 1e-9 tolerance absorbs rounding in the recomputed percent; a cost above the offered
      // one drops the approval and falls through to a new offer.
      if (percent <= prior.getDouble("percent") + 1.0e-9D) return true;
      APPROVED.remove();
    }

    // Only a strict rise re-prompts. For example, 40% then 40% stays silent, while 40% then 45%
    // replaces the entry and messages again unless it was suppressed.
    boolean increased = percent > prior.getDouble("percent") + 1.0e-9D;
    if (fresh || increased) {
      CompoundTag offer = new CompoundTag();
      offer.putString("source", source);
      offer.putString("skill", skillId);
      offer.putString("name", name);
      offer.putDouble("percent", percent);
      // Only an exact pending entry preserves suppression. A distinct skill must not inherit it.
      offer.putBoolean("suppressed", !fresh && prior.getBoolean("suppressed"));
      offers.put(skillId, offer);
      if (!offer.getBoolean("suppressed")) send(player, offer);
    } else if (percent < prior.getDouble("percent") - 1.0e-9D) {
      // A cheaper charge lowers the stored percent in place without messaging, so later rises are
      // measured from the lower value.
      prior.putDouble("percent", percent);
    }
    // Every path that reaches here refuses the charge, including the one that just sent an offer.
    return false;
  }

  /**
   * Creates both nested compounds on demand and returns the stored one, so edits to it persist.
   */
  private static CompoundTag offers(ServerPlayer player) {
    CompoundTag data = player.getPersistentData();
    if (!data.contains(Player.PERSISTED_NBT_TAG, Tag.TAG_COMPOUND)) data.put(Player.PERSISTED_NBT_TAG, new CompoundTag());
    CompoundTag persisted = data.getCompound(Player.PERSISTED_NBT_TAG);
    if (!persisted.contains(DATA_KEY, Tag.TAG_COMPOUND)) persisted.put(DATA_KEY, new CompoundTag());
    return persisted.getCompound(DATA_KEY);
  }

  /**
   * Drops the whole ledger; does nothing when the persisted tag is absent.
   */
  public static void clear(ServerPlayer player) {
    CompoundTag data = player.getPersistentData();
    if (data.contains(Player.PERSISTED_NBT_TAG, Tag.TAG_COMPOUND)) data.getCompound(Player.PERSISTED_NBT_TAG).remove(DATA_KEY);
  }

  private static MutableComponent button(String label, String command) {
    return Component.literal("[" + label + "]").withStyle(style -> style
            .withColor(ChatFormatting.AQUA)
            .withClickEvent(new ClickEvent(ClickEvent.Action.RUN_COMMAND, command)));
  }

  // Format the ceilinged value without scientific notation. It remains a warning, not the threshold.
  private static String formatPercent(double percent) {
    // For example, 12.34 becomes "12.4" and 25.0 becomes "25".
    return BigDecimal.valueOf(percent).setScale(1, RoundingMode.CEILING).stripTrailingZeros().toPlainString();
  }

  private static void send(ServerPlayer player, CompoundTag offer) {
    String id = offer.getString("skill");
    String pct = formatPercent(offer.getDouble("percent"));
    MutableComponent message = Component.literal("You feel a major power beginning to form in your soul. It calls itself ")
            .append(Component.literal(offer.getString("name")).withStyle(ChatFormatting.GOLD))
            .append(Component.literal(" and would permanently reduce your maximum magicules by " + pct + "%. "))
            .append(button("Let it form", "/skilloffers accept " + id)).append(Component.literal(" "))
            .append(button("Suppress", "/skilloffers suppress " + id));
    player.sendSystemMessage(message);
  }

  /**
   * Bare /skilloffers lists offers; accept and suppress take a resource-location argument and pass
   * it on as a string. getPlayerOrException rejects any source that is not a player.
   */
  public static void registerCommands(RegisterCommandsEvent event) {
    event.getDispatcher().register(Commands.literal("skilloffers")
            .executes(ctx -> list(ctx.getSource().getPlayerOrException()))
            .then(Commands.literal("accept").then(Commands.argument("skill-id", ResourceLocationArgument.id())
                    .executes(ctx -> accept(ctx.getSource().getPlayerOrException(), ResourceLocationArgument.getId(ctx, "skill-id").toString()))))
            .then(Commands.literal("suppress").then(Commands.argument("skill-id", ResourceLocationArgument.id())
                    .executes(ctx -> suppress(ctx.getSource().getPlayerOrException(), ResourceLocationArgument.getId(ctx, "skill-id").toString())))));
  }

  // Collects every offer key whose stored skill ID matches.
  private static List<String> matching(CompoundTag offers, String id) {
    // Matching uses the stored "skill" field rather than the key, though allow() writes both from
    // the same skill id.
    List<String> keys = new ArrayList<>();
    for (String key : offers.getAllKeys()) if (offers.getCompound(key).getString("skill").equals(id)) keys.add(key);
    return keys;
  }

  private static int list(ServerPlayer player) {
    CompoundTag offers = offers(player);
    if (offers.isEmpty()) {
      player.sendSystemMessage(Component.literal("You have no skill offers."));
      return 0;
    }
    for (String key : offers.getAllKeys()) {
      CompoundTag offer = offers.getCompound(key);
      player.sendSystemMessage(Component.literal(offer.getString("name") + " (" + offer.getString("skill") + ", "
              + formatPercent(offer.getDouble("percent")) + "%" + (offer.getBoolean("suppressed") ? ", suppressed" : "") + ") ")
              .append(button("Let it form", "/skilloffers accept " + offer.getString("skill"))).append(Component.literal(" "))
              .append(button("Suppress", "/skilloffers suppress " + offer.getString("skill"))));
    }
    // The command result is the number of offers listed, or 0 when there are none.
    return offers.size();
  }

  private static int suppress(ServerPlayer player, String id) {
    CompoundTag offers = offers(player);
    List<String> keys = matching(offers, id);
    // Suppression only silences re-prompts from allow(); the entry stays listed and can still be
    // accepted.
    for (String key : keys) offers.getCompound(key).putBoolean("suppressed", true);
    player.sendSystemMessage(Component.literal(keys.isEmpty() ? "No matching skill offer." : "Offer suppressed. Use /skilloffers to review it later."));
    return keys.size();
  }

  private static int accept(ServerPlayer player, String id) {
    CompoundTag offers = offers(player);
    List<String> keys = matching(offers, id);
    // Requires exactly one match and a parseable id; otherwise the ledger is left unchanged.
    if (keys.size() != 1 || ResourceLocation.tryParse(id) == null) {
      player.sendSystemMessage(Component.literal("No unique matching skill offer."));
      return 0;
    }
    String key = keys.getFirst();
    CompoundTag offer = offers.getCompound(key);
    // Lets allow() pass this key during the retry unless its cost has grown.
    APPROVED.set(key);
    try {
      // Success removes the offer. On failure, a stored percent above the captured one means
      // allow() replaced the entry with a larger cost during the retry.
      if (SkillOfferRetry.retry(player, offer.getString("source"), id)) {
        offers.remove(key);
        player.sendSystemMessage(Component.literal("The power has formed."));
        return 1;
      }
      if (offers.contains(key, Tag.TAG_COMPOUND) && offers.getCompound(key).getDouble("percent") > offer.getDouble("percent") + 1.0e-9D) {
        player.sendSystemMessage(Component.literal("The cost has increased. Review the updated offer before accepting."));
      } else {
        player.sendSystemMessage(Component.literal("The skill is not currently available. The offer remains on your list."));
      }
      return 0;
    } finally {
      // Clearing in finally stops the approval from reaching later allow() calls on this thread,
      // even if the retry throws.
      APPROVED.remove();
    }
  }
}
