/*
 * Hooks ResetCommand.resetRace in two places. During the reset, every RemoveSkillEvent.removeSkill
 * call is handed to RebirthSkillResetGuard.removeUnlessLocked, which receives the original
 * operation and so decides whether the real removal happens. After the method finishes,
 * restoreAfterFullReset runs for each target, so it sees the state left by the whole reset rather
 * than one skill at a time.
 */
package com.syvotra.serverpatches.mixin.tensura;

import com.syvotra.serverpatches.RebirthSkillResetGuard;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;

import java.util.Collection;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Coerce;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Preserves toggle locks when an operator fully resets and rebuilds a race.
 */
@Mixin(targets = "io.github.manasmods.tensura.command.edit.ResetCommand", remap = false)
abstract class RebirthAdminRaceResetMixin {
    @WrapOperation(
            method = "resetRace(Lnet/minecraft/commands/CommandSourceStack;Ljava/util/Collection;Lio/github/manasmods/manascore/race/api/ManasRace;)V",
            at = @At(
                    value = "INVOKE",
                    target = "Lio/github/manasmods/manascore/skill/api/SkillEvents$RemoveSkillEvent;removeSkill(Lio/github/manasmods/manascore/skill/api/ManasSkillInstance;Lnet/minecraft/world/entity/LivingEntity;Lio/github/manasmods/manascore/network/api/util/Changeable;)Ldev/architectury/event/EventResult;"
            ),
            remap = false,
            require = 1
    )
    private static @Coerce Object insomniacServerPatches$protectResetSkill(
            @Coerce final Object event,
            @Coerce final Object removedInstance,
            final LivingEntity owner,
            @Coerce final Object changeable,
            final Operation<Object> original
    ) {
        // Whatever the guard returns replaces the EventResult that resetRace would otherwise have
        // received from removeSkill.
        return RebirthSkillResetGuard.removeUnlessLocked(event, removedInstance, owner, changeable, original);
    }

    /**
     * TAIL runs once per command, after all removals, and only when resetRace returns normally.
     */
    @Inject(
            method = "resetRace(Lnet/minecraft/commands/CommandSourceStack;Ljava/util/Collection;Lio/github/manasmods/manascore/race/api/ManasRace;)V",
            at = @At("TAIL"),
            remap = false,
            require = 1
    )
    private static void insomniacServerPatches$syncAdminRaceResetLocks(
            final CommandSourceStack sender,
            final Collection<? extends ServerPlayer> targets,
            @Coerce final Object newRace,
            final CallbackInfo callbackInfo
    ) {
        // Every target is restored, including players that had no locked skills; an empty
        // collection does nothing.
        for (ServerPlayer player : targets) {
            RebirthSkillResetGuard.restoreAfterFullReset(player);
        }
    }
}
