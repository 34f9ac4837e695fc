/*
 * Changes the first AttributeInstance.getValue() result in AbilityHandler's lambda$init$0, which
 * is the effective maximum MP used by the unlock check. When the cost is positive, it returns the
 * base maximum above the attribute's minimum, capped at the effective value and divided by the
 * game rule percentage. For example, effective 1000, base 800, minimum 0 and a rule of 150 give
 * min(1000, 800) × 100 / 150 ≈ 533.3.
 */
package com.syvotra.serverpatches.mixin.tensura;

import com.syvotra.serverpatches.InsomniacServerPatches;
import com.llamalad7.mixinextras.injector.ModifyExpressionValue;
import com.llamalad7.mixinextras.sugar.Local;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.RangedAttribute;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;

/**
 * Limits the MP capacity used by the skill unlock check to the base MP reserve above the
 * attribute minimum, scaled down by the unlock requirement game rule.
 */
@Mixin(targets = "io.github.manasmods.tensura.handler.AbilityHandler", remap = false)
abstract class SkillUnlockCapacityMixin {
    @ModifyExpressionValue(
            method = "lambda$init$0",
            at = @At(value = "INVOKE",
                    target = "Lnet/minecraft/world/entity/ai/attributes/AttributeInstance;getValue()D",
                    ordinal = 0),
            remap = false,
            require = 1
    )
    private static double insomniacServerPatches$checkBothCapacities(
            final double effectiveMaximum,
            @Local(ordinal = 0) final AttributeInstance maximumMagicule,
            @Local(ordinal = 0) final double actualCost,
            @Local(argsOnly = true) final LivingEntity entity
    ) {
        // A zero or negative cost leaves the effective maximum untouched, so free unlocks are
        // unaffected by the game rule.
        if (actualCost <= 0.0) {
            return effectiveMaximum;
        }

        double baseMaximum = maximumMagicule.getBaseValue();
        // Attributes that are not RangedAttribute are treated as having a minimum of 0.
        double minimum = maximumMagicule.getAttribute().value() instanceof RangedAttribute rangedAttribute
                ? rangedAttribute.getMinValue()
                : 0.0D;

        // The requirement never drops below 100%, so the capacity can only shrink.
        int requirementPercent = Math.max(
                100,
                entity.level().getGameRules()
                        .getInt(InsomniacServerPatches.MP_SKILL_UNLOCK_REQUIREMENT_PERCENT)
        );
        // A base value below the minimum gives a reserve of 0 rather than a negative one, and
        // modifiers that lower the effective maximum still cap the reserve.
        double reserve = Math.min(effectiveMaximum, Math.max(0.0D, baseMaximum - minimum));
        // A rule value of 50 is raised to 100, so base 800 stays 800, while a rule of 200 halves
        // it to 400.
        return reserve * 100.0D / requirementPercent;
    }
}
