/*
 * Covers the three reset paths of ResetScrollItem: resetSkill, resetEverything and resetRace. One
 * wrap sends every RemoveSkillEvent.removeSkill call in those methods through
 * RebirthSkillResetGuard.removeUnlessLocked, together with the original operation. A separate TAIL
 * injection for each method then calls restoreAfterFullReset once that method has finished. The
 * restore therefore always follows the guarded removals of the same reset.
 */
package com.syvotra.serverpatches.mixin.tensura;

import com.syvotra.serverpatches.RebirthSkillResetGuard;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Coerce;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Preserves existing toggle locks when a Tensura reset item rebuilds a player's skills.
 */
@Mixin(targets = "io.github.manasmods.tensura.item.misc.ResetScrollItem", remap = false)
abstract class RebirthSkillResetMixin {
    /**
     * require = 3 makes application fail unless at least three matching removeSkill calls are
     * found across the three listed methods.
     */
    @WrapOperation(
            method = {
                    "resetSkill(Lnet/minecraft/server/level/ServerPlayer;Z)V",
                    "resetEverything(Lnet/minecraft/server/level/ServerPlayer;)V",
                    "resetRace(Lnet/minecraft/server/level/ServerPlayer;)V"
            },
            at = @At(
                    value = "INVOKE",
                    target = "Lio/github/manasmods/manascore/skill/api/SkillEvents$RemoveSkillEvent;removeSkill(Lio/github/manasmods/manascore/skill/api/ManasSkillInstance;Lnet/minecraft/world/entity/LivingEntity;Lio/github/manasmods/manascore/network/api/util/Changeable;)Ldev/architectury/event/EventResult;"
            ),
            remap = false,
            require = 3
    )
    private static @Coerce Object insomniacServerPatches$protectResetSkill(
            @Coerce final Object event,
            @Coerce final Object removedInstance,
            final LivingEntity owner,
            @Coerce final Object changeable,
            final Operation<Object> original
    ) {
        // The guard receives the original operation, so it controls whether the real removal runs
        // and which result the reset method gets back.
        return RebirthSkillResetGuard.removeUnlessLocked(event, removedInstance, owner, changeable, original);
    }

    /**
     * Runs after resetEverything completes; require = 1 insists on the injection point.
     */
    @Inject(method = "resetEverything(Lnet/minecraft/server/level/ServerPlayer;)V", at = @At("TAIL"), remap = false, require = 1)
    private static void insomniacServerPatches$syncFullResetLocks(
            final ServerPlayer player,
            final CallbackInfo callbackInfo
    ) {
        RebirthSkillResetGuard.restoreAfterFullReset(player);
    }

    /**
     * Runs after the item's race reset completes, with the same restore as the full reset.
     */
    @Inject(method = "resetRace(Lnet/minecraft/server/level/ServerPlayer;)V", at = @At("TAIL"), remap = false, require = 1)
    private static void insomniacServerPatches$syncRaceResetLocks(
            final ServerPlayer player,
            final CallbackInfo callbackInfo
    ) {
        RebirthSkillResetGuard.restoreAfterFullReset(player);
    }

    /**
     * This injection carries no require value, so its minimum count comes from the mixin
     * configuration's default.
     */
    @Inject(method = "resetSkill(Lnet/minecraft/server/level/ServerPlayer;Z)V", at = @At("TAIL"), remap = false)
    private static void insomniacServerPatches$syncLocks(
            final ServerPlayer player,
            final boolean sendSuccessMessage,
            final CallbackInfo callbackInfo
    ) {
        // The restore runs the same way whether or not sendSuccessMessage is set.
        RebirthSkillResetGuard.restoreAfterFullReset(player);
    }
}
