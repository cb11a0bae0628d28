package net.minecraft.world.entity;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.animal.Pig;
import net.minecraft.world.entity.animal.Wolf;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Stand-in for Minecraft's EntityType: a factory, the entity's size and its default max health
 * (which the game keeps in DefaultAttributes).
 */
public class EntityType<T extends Entity> {
    /**
     * Players are made by the server, so this type creates nothing, as in the game.
     */
    public static final EntityType<Player> PLAYER = new EntityType<>(null, 0.6F, 1.8F, 20);
    public static final EntityType<Pig> PIG = new EntityType<>(Pig::new, 0.9F, 0.9F, 10);
    public static final EntityType<Zombie> ZOMBIE = new EntityType<>(Zombie::new, 0.6F, 1.95F, 20);
    public static final EntityType<Wolf> WOLF = new EntityType<>(Wolf::new, 0.6F, 0.85F, 8);

    private final EntityFactory<T> factory;
    final float width;
    final float height;
    final double maxHealth;

    public EntityType(EntityFactory<T> factory, float width, float height, double maxHealth) {
        this.factory = factory;
        this.width = width;
        this.height = height;
        this.maxHealth = maxHealth;
    }

    public T m_20615_(Level level) {
        return factory == null ? null : factory.create(this, level);
    }

    public String m_20675_() {
        ResourceLocation key = ForgeRegistries.ENTITY_TYPES.getKey(this);
        return "entity." + key.m_135827_() + "." + key.m_135815_();
    }

    public interface EntityFactory<T extends Entity> {
        T create(EntityType<T> type, Level level);
    }
}
