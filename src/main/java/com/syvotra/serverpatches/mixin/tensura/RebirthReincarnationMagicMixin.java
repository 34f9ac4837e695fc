/*
 * Applies to ReincarnationMagic.onRelease the same guard as the other reset hooks. Each
 * removeSkill call during the release is routed through RebirthSkillResetGuard.removeUnlessLocked
 * with the original operation. After onRelease returns, restoreAfterFullReset runs for a server
 * player caster. Both handlers are instance methods because onRelease is an instance method.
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
 * Preserves existing toggle locks for every reset performed by Reincarnation Magic.
 */
@Mixin(targets = "io.github.manasmods.tensura.ability.magic.aspectual.misc.ReincarnationMagic", remap = false)
abstract class RebirthReincarnationMagicMixin {
    /**
     * require = 1 stops mixin application if onRelease contains no matching removeSkill call.
     */
    @WrapOperation(
            method = "onRelease(Lio/github/manasmods/manascore/skill/api/ManasSkillInstance;Lnet/minecraft/world/entity/LivingEntity;III)V",
            at = @At(
                    value = "INVOKE",
                    target = "Lio/github/manasmods/manascore/skill/api/SkillEvents$RemoveSkillEvent;removeSkill(Lio/github/manasmods/manascore/skill/api/ManasSkillInstance;Lnet/minecraft/world/entity/LivingEntity;Lio/github/manasmods/manascore/network/api/util/Changeable;)Ldev/architectury/event/EventResult;"
            ),
            remap = false,
            require = 1
    )
    private @Coerce Object insomniacServerPatches$protectResetSkill(
            @Coerce final Object event,
            @Coerce final Object removedInstance,
            final LivingEntity owner,
            @Coerce final Object changeable,
            final Operation<Object> original
    ) {
        // The owner may be any LivingEntity here, so the removal guard also sees calls for
        // non-player owners.
        return RebirthSkillResetGuard.removeUnlessLocked(event, removedInstance, owner, changeable, original);
    }

    /**
     * TAIL is reached only on a normal return, after every removal in the release.
     */
    @Inject(
            method = "onRelease(Lio/github/manasmods/manascore/skill/api/ManasSkillInstance;Lnet/minecraft/world/entity/LivingEntity;III)V",
            at = @At("TAIL"),
            remap = false,
            require = 1
    )
    private void insomniacServerPatches$syncReincarnationLocks(
            @Coerce final Object skill,
            final LivingEntity entity,
            final int consumedTime,
            final int currentTime,
            final int amplifier,
            final CallbackInfo callbackInfo
    ) {
        // Non-player casters get no restore step, although their removals still passed through the
        // guard.
        if (entity instanceof ServerPlayer player) {
            RebirthSkillResetGuard.restoreAfterFullReset(player);
        }
    }
}
