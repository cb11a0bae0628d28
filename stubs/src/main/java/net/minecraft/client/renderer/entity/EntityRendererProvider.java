package net.minecraft.client.renderer.entity;

import net.minecraft.world.entity.Entity;

/**
 * Stand-in for Minecraft's EntityRendererProvider: makes a renderer from the client's context.
 */
@FunctionalInterface
public interface EntityRendererProvider<T extends Entity> {
    EntityRenderer<T> m_174009_(Context context);

    /**
     * Stand-in for the renderers' context; the stand-in's renderers need nothing from it.
     */
    class Context {
    }
}
