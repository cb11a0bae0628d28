package net.minecraft.client.renderer.entity;

import net.minecraft.client.model.QuadrupedModel;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.animal.Wolf;

/**
 * Stand-in for Minecraft's WolfRenderer, with a plain quadruped model.
 */
public class WolfRenderer extends LivingEntityRenderer<Wolf, QuadrupedModel<Wolf>> {
    private static final ResourceLocation TEXTURE = new ResourceLocation("textures/entity/wolf/wolf.png");

    public WolfRenderer(EntityRendererProvider.Context context) {
        super(context, new QuadrupedModel<>(QuadrupedModel.createRoot()), 0.5F);
    }

    @Override
    public ResourceLocation m_5478_(Wolf entity) {
        // Fixed texture; the game picks a tame or angry one.
        return TEXTURE;
    }
}
