package net.minecraft.server.level;

import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.DimensionDataStorage;

/**
 * Stand-in for Minecraft's ServerLevel: its entities, which the client copies as it would from the
 * network, and its saved data.
 */
public class ServerLevel extends Level {
    private final DimensionDataStorage dataStorage;

    /**
     * @param savedData the level's saved data files by name, read and written by its data storage
     */
    public ServerLevel(Map<String, CompoundTag> savedData) {
        super(false);
        this.dataStorage = new DimensionDataStorage(savedData);
    }

    public DimensionDataStorage m_8895_() {
        return dataStorage;
    }

    public boolean m_7967_(Entity entity) {
        addEntity(entity);
        if (Minecraft.m_91087_() != null) Minecraft.m_91087_().handleAddEntity(entity);
        return true;
    }

    @Override
    public void removeEntity(Entity entity) {
        super.removeEntity(entity);
        if (Minecraft.m_91087_() != null) Minecraft.m_91087_().f_91073_.removeEntity(entity);
    }
}
