package net.minecraft.world.entity;

import net.minecraft.world.level.Level;

/**
 * Stand-in for Minecraft's Mob: a living entity that can be aggressive.
 */
public abstract class Mob extends LivingEntity {
    private boolean aggressive;

    protected Mob(EntityType<? extends Mob> type, Level level) {
        super(type, level);
    }

    public void m_21561_(boolean aggressive) {
        this.aggressive = aggressive;
    }
}
