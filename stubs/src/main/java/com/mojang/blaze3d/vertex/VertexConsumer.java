package com.mojang.blaze3d.vertex;

import java.util.List;

import net.minecraft.client.renderer.RenderType;
import net.minecraft.world.item.ItemDisplayContext;

import org.joml.Matrix4f;

/**
 * Stand-in for Minecraft's VertexConsumer (an interface in the game): no vertices, it records each
 * model part or item drawn into it with the matrix it was drawn at.
 */
public class VertexConsumer {
    private final RenderType renderType;
    private final List<Drawn> drawn;

    public VertexConsumer(RenderType renderType, List<Drawn> drawn) {
        this.renderType = renderType;
        this.drawn = drawn;
    }

    public void draw(String what, ItemDisplayContext context, Matrix4f pose) {
        drawn.add(new Drawn(renderType, what, context, new Matrix4f(pose)));
    }

    /**
     * @param what a model part's name, or an item's registry name
     * @param context the item's display context; null for a model part
     */
    public record Drawn(RenderType renderType, String what, ItemDisplayContext context, Matrix4f pose) {
    }
}
