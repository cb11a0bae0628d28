/*
 * Mixed into Entity so that every entity implements DimensionsRefresher; dRefreshDimensions
 * forwards to Entity's own m_6210_ through the shadow declaration.
 */
package com.github.daltebex.dlib.core.mixin;

import com.github.daltebex.dlib.core.impl.DimensionsRefresher;

import net.minecraft.world.entity.Entity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;

@Mixin(Entity.class)
public abstract class MixinEntity implements DimensionsRefresher {
    @Shadow
    public abstract void m_6210_();

    @Override
    public void dRefreshDimensions() {
        m_6210_();
    }
}
