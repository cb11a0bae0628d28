package com.github.daltebex.dlib.core.api.variant;

import lombok.AllArgsConstructor;
import lombok.Getter;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * The type of a player's identity, saved under "id" by its registry name.
 */
@Getter
@AllArgsConstructor
public class DEntityType<T extends net.minecraft.world.entity.Entity> {
    private final EntityType<T> entityType;

    public void writeEntityNbt(CompoundTag tag) {
        tag.m_128359_("id", ForgeRegistries.ENTITY_TYPES.getKey(entityType).toString());
    }

    /**
     * Null when the tag has no id or the id is not registered.
     */
    public static DEntityType<?> fromEntityNbt(CompoundTag tag) {
        String id = tag.m_128461_("id");
        if (id.isEmpty() || !ForgeRegistries.ENTITY_TYPES.containsKey(new ResourceLocation(id))) return null;
        return new DEntityType<>(ForgeRegistries.ENTITY_TYPES.getValue(new ResourceLocation(id)));
    }
}
