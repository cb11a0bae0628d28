/*
 * Mixin invoker that lets outside code call LivingEntity's setLivingEntityFlag with a key and
 * value, and its updatingUsingItem.
 */
package com.github.daltebex.dlib.core.mixin;

import net.minecraft.world.entity.LivingEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Invoker;

@Mixin(LivingEntity.class)
public interface LivingEntityAccessor {
    @Invoker("setLivingEntityFlag")
    void callSetLivingEntityFlag(int key, boolean value);

    @Invoker("updatingUsingItem")
    void callUpdatingUsingItem();
}
