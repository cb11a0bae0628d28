package net.minecraft.client.renderer.entity;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;

/**
 * Stand-in for Minecraft's EntityRenderers: the renderer provider of each entity type.
 */
public class EntityRenderers {
    /**
     * Only pig, zombie and wolf are registered here; the game registers every entity type.
     */
    private static final Map<EntityType<?>, EntityRendererProvider<?>> PROVIDERS = new HashMap<>();

    static {
        m_174036_(EntityType.PIG, PigRenderer::new);
        m_174036_(EntityType.ZOMBIE, ZombieRenderer::new);
        m_174036_(EntityType.WOLF, WolfRenderer::new);
    }

    public static <T extends Entity> void m_174036_(EntityType<? extends T> type, EntityRendererProvider<T> provider) {
        PROVIDERS.put(type, provider);
    }

    static EntityRenderer<?> create(EntityType<?> type, EntityRendererProvider.Context context) {
        return PROVIDERS.get(type).m_174009_(context);
    }
}
