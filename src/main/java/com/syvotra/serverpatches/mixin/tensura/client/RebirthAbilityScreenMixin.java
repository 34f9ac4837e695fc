/*
 * Routes the ability-selection screen's two skill lists, in both click handling and ability
 * rendering, through RebirthClientLockView, so the same adjusted lists drive what is drawn and
 * what a click acts on.
 */
package com.syvotra.serverpatches.mixin.tensura.client;

import com.syvotra.serverpatches.RebirthClientLockView;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;

import java.util.List;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.Level;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Coerce;

/**
 * The target is named by string with remapping off, so the mixin compiles without the mod's
 * classes on the classpath.
 */
@Mixin(targets = "io.github.manasmods.tensura.client.screen.AbilitySelectionScreen", remap = false)
abstract class RebirthAbilityScreenMixin {

    /**
     * The require count of 2 makes mixin application fail unless this call site is found at least
     * twice across the two methods.
     */
    @WrapOperation(
        method = {"mouseClicked(DDI)Z", "renderAbility(Lnet/minecraft/client/gui/GuiGraphics;DD)V"},
        at = @At(value = "INVOKE",
            target = "Lio/github/manasmods/tensura/network/c2s/RequestAbilityModeChangePacket;getLockableSkills(Ljava/util/List;Lnet/minecraft/world/level/Level;)Ljava/util/List;"),
        remap = false,
        require = 2
    )
    private List<?> insomniacServerPatches$rebirthEligibleSkills(List<?> pool, Level level,
                                                                 Operation<List<?>> original) {
        // The original lookup still runs first; its result and this screen instance are then
        // handed to eligibleSkills.
        return RebirthClientLockView.eligibleSkills(this, original.call(pool, level));
    }

    @WrapOperation(
        method = {"mouseClicked(DDI)Z", "renderAbility(Lnet/minecraft/client/gui/GuiGraphics;DD)V"},
        at = @At(value = "INVOKE",
            target = "Lio/github/manasmods/tensura/storage/player/ITensuraPlayer;getLockedSkills()Ljava/util/List;"),
        remap = false
    )
    private List<ResourceLocation> insomniacServerPatches$rebirthLockedSkills(
        @Coerce Object storage,
        Operation<List<ResourceLocation>> original
    ) {
        return RebirthClientLockView.lockedSkills(original.call(storage));
    }
}
