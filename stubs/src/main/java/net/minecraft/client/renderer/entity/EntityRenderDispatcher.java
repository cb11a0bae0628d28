package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.player.PlayerRenderer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.phys.Vec3;

/**
 * Stand-in for Minecraft's EntityRenderDispatcher: the renderer of each entity, made on first use,
 * and drawing an entity at its position plus its renderer's offset.
 */
public class EntityRenderDispatcher {
    private final EntityRendererProvider.Context context = new EntityRendererProvider.Context();
    private final Map<EntityType<?>, EntityRenderer<?>> renderers = new HashMap<>();
    private PlayerRenderer playerRenderer;

    @SuppressWarnings("unchecked")
    public <T extends Entity> EntityRenderer<? super T> m_114382_(T entity) {
        // One renderer serves every player; the game keeps one per skin model, wide or slim.
        if (entity instanceof AbstractClientPlayer) {
            if (playerRenderer == null) playerRenderer = new PlayerRenderer(context);
            return (EntityRenderer<? super T>) playerRenderer;
        }
        return (EntityRenderer<? super T>) renderers.computeIfAbsent(entity.m_6095_(), type -> EntityRenderers.create(type, context));
    }

    public <E extends Entity> void m_114384_(E entity, double x, double y, double z, float rotationYaw, float partialTicks, PoseStack poseStack, MultiBufferSource buffer, int packedLight) {
        EntityRenderer<? super E> renderer = m_114382_(entity);
        Vec3 offset = renderer.m_7860_(entity, partialTicks);
        poseStack.m_85836_();
        poseStack.m_85837_(x + offset.f_82479_, y + offset.f_82480_, z + offset.f_82481_);
        // No fire or shadow is drawn after the entity, unlike the game.
        renderer.m_7392_(entity, rotationYaw, partialTicks, poseStack, buffer, packedLight);
        poseStack.m_85849_();
    }
}
