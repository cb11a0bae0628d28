/*
 * Applies per-entity part transforms from TransformRegistry.TRANSFORMS during
 * LivingEntityRenderer.render. At the head of render, every part named under any registry key has
 * m_233569_ called on this entity's model. After setupAnim, only the entries under the entity's
 * m_20148_ key are written onto their parts. Parts are looked up by name through
 * EntityModelAccessor, and names that match no part are skipped. Because the writes come after
 * setupAnim, these values replace the pose setupAnim gave those parts.
 */
package com.github.daltebex.dlib.core.mixin.model;

import com.github.daltebex.dlib.core.client.model.TransformRegistry;
import com.github.daltebex.dlib.core.utils.EntityModelAccessor;
import com.mojang.blaze3d.vertex.PoseStack;

import java.util.Map;
import java.util.Optional;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(LivingEntityRenderer.class)
public abstract class MixinLivingEntityRenderer<T extends LivingEntity, M extends EntityModel<T>>
{
    /**
     * The model is shared by every entity this renderer draws, so the parts that any entity has
     * registered values for go back to their initial pose before each entity is posed and drawn.
     */
    @Inject(method = "render(Lnet/minecraft/world/entity/LivingEntity;FFLcom/mojang/blaze3d/vertex/PoseStack;Lnet/minecraft/client/renderer/MultiBufferSource;I)V", at = @At("HEAD"))
    private void beforeRender(T entity, float entityYaw, float partialTicks, PoseStack matrixStack, MultiBufferSource buffer, int packedLight, CallbackInfo ci) {
        // Every entry is walked, not just this entity's, so parts changed for another entity are
        // covered too; a name listed under several keys is handled once per key.
        TransformRegistry.TRANSFORMS.values().forEach(parts -> parts.keySet().forEach(partName ->
                EntityModelAccessor.getInstance().getModelPartByName(partName, entity).ifPresent(ModelPart::m_233569_)));
    }

    @Inject(method = "render(Lnet/minecraft/world/entity/LivingEntity;FFLcom/mojang/blaze3d/vertex/PoseStack;Lnet/minecraft/client/renderer/MultiBufferSource;I)V",
        at = @At(value = "INVOKE", target = "Lnet/minecraft/client/model/EntityModel;setupAnim(Lnet/minecraft/world/entity/Entity;FFFFF)V", shift = At.Shift.AFTER))
    private void afterSetupAnim(T entity, float entityYaw, float partialTicks, PoseStack matrixStack, MultiBufferSource buffer, int packedLight, CallbackInfo ci) {
        // Entities with no entry get an empty map, and their model keeps the pose set above.
        TransformRegistry.TRANSFORMS.getOrDefault(entity.m_20148_(), Map.of()).forEach((partName, transform) -> {
            // The lookup runs for each name on every render; an empty result leaves that part as
            // it was.
            Optional<ModelPart> opt = EntityModelAccessor.getInstance().getModelPartByName(partName, entity);

            if (opt.isPresent()) {
                ModelPart part = opt.get();

                // Position fields are set to the offset, not added to it: a posOffset of (0, 2, 0)
                // puts the part at exactly (0, 2, 0).
                Vec3 p = transform.posOffset;
                part.f_104200_ = (float) p.f_82479_;
                part.f_104201_ = (float) p.f_82480_;
                part.f_104202_ = (float) p.f_82481_;

                // Rotation offsets are given in degrees; convert to radians
                Vec3 r = transform.rotOffset;
                // For example, 90 degrees times 0.01745329238474369 gives about 1.5708 radians.
                part.f_104203_ = (float) (r.f_82479_ * 0.01745329238474369);
                part.f_104204_ = (float) (r.f_82480_ * 0.01745329238474369);
                part.f_104205_ = (float) (r.f_82481_ * 0.01745329238474369);

                // Scale x, y and z are narrowed from double to float and go to f_233553_,
                // f_233554_ and f_233555_ in that order.
                part.f_233553_ = (float) transform.scale.f_82479_;
                part.f_233554_ = (float) transform.scale.f_82480_;
                part.f_233555_ = (float) transform.scale.f_82481_;
            }
        });
    }
}
