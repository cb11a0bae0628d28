package net.minecraft.world.entity;

import net.minecraft.world.level.Level;

/**
 * Stand-in for Minecraft's TamableAnimal (here a Mob with no animal or taming logic).
 */
public abstract class TamableAnimal extends Mob {
    protected TamableAnimal(EntityType<? extends TamableAnimal> type, Level level) {
        super(type, level);
    }
}
