/*
 * Filters the subcommands attached in BaseCommands.registerCommands. Each then call there goes
 * through this redirect. Literal children named in REMOVED are dropped, and all other children
 * attach normally.
 */
package com.syvotra.serverpatches.mixin.slimethrone;

import com.mojang.brigadier.builder.ArgumentBuilder;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;

import java.util.Set;

import net.minecraft.commands.CommandSourceStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

@Mixin(targets = "org.crypticdev.stextras.command.BaseCommands", remap = false)
abstract class SlimeThroneCommandsMixin {
    /**
     * Names are matched exactly against literal nodes, and Set.of makes the set immutable.
     */
    private static final Set<String> REMOVED = Set.of("schedule", "required", "player", "quests", "race");

    /**
     * require and allow are both 7, so loading fails unless registerCommands contains exactly
     * seven such then calls.
     */
    @Redirect(
            method = "registerCommands(Lcom/mojang/brigadier/CommandDispatcher;)V",
            at = @At(
                    value = "INVOKE",
                    target = "Lcom/mojang/brigadier/builder/LiteralArgumentBuilder;then(Lcom/mojang/brigadier/builder/ArgumentBuilder;)"
                            + "Lcom/mojang/brigadier/builder/ArgumentBuilder;"
            ),
            require = 7,
            allow = 7
    )
    private static ArgumentBuilder<CommandSourceStack, ?> insomniac$keepUsefulCommands(
            LiteralArgumentBuilder<CommandSourceStack> parent,
            ArgumentBuilder<CommandSourceStack, ?> child
    ) {
        // Returning parent unchanged keeps the fluent chain valid. For example, a literal named
        // quests is never attached, while argument nodes and other literals still go to then.
        return child instanceof LiteralArgumentBuilder<?> literal && REMOVED.contains(literal.getLiteral())
                ? parent
                : parent.then(child);
    }
}
