/*
 * Mixin accessor that lets callers set the vehicle field of any Entity directly.
 */
package com.github.daltebex.dlib.core.mixin;

import net.minecraft.world.entity.Entity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(Entity.class)
public interface EntityAccessor {
    @Accessor("vehicle")
    void setVehicle(Entity vehicle);
}
