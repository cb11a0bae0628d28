/*
 * Mixin accessor exposing WalkAnimationState's speedOld, speed and position fields as getter and
 * setter pairs named prevSpeed, speed and pos.
 */
package com.github.daltebex.dlib.core.mixin;

import net.minecraft.world.entity.WalkAnimationState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(WalkAnimationState.class)
public interface LimbAnimatorAccessor {
    @Accessor("speedOld")
    float getPrevSpeed();

    @Accessor("speedOld")
    void setPrevSpeed(float prevSpeed);

    @Accessor("speed")
    float getSpeed();

    @Accessor("speed")
    void setSpeed(float speed);

    @Accessor("position")
    float getPos();

    @Accessor("position")
    void setPos(float pos);
}
