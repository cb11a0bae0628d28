package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;

/**
 * Stand-in for Minecraft's Level: its side and its entities by id.
 */
public abstract class Level {
    public final boolean f_46443_;
    private final Map<Integer, Entity> entities = new LinkedHashMap<>();

    protected Level(boolean clientSide) {
        this.f_46443_ = clientSide;
    }

    public boolean m_5776_() {
        return f_46443_;
    }

    public Entity m_6815_(int id) {
        return entities.get(id);
    }

    public Player m_46003_(UUID uuid) {
        for (Entity entity : entities.values()) {
            if (entity instanceof Player player && player.m_20148_().equals(uuid)) return player;
        }
        return null;
    }

    public Collection<Entity> entities() {
        return new ArrayList<>(entities.values());
    }

    /**
     * An entity with an id already held replaces the old one; the game's server refuses duplicate
     * UUIDs instead.
     */
    public void addEntity(Entity entity) {
        entities.put(entity.m_19879_(), entity);
    }

    public void removeEntity(Entity entity) {
        entities.remove(entity.m_19879_());
    }
}
