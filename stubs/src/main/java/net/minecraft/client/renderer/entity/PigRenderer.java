package net.minecraft.client.renderer.entity;

import net.minecraft.client.model.QuadrupedModel;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.animal.Pig;

/**
 * Stand-in for Minecraft's PigRenderer, with a plain quadruped model.
 */
public class PigRenderer extends LivingEntityRenderer<Pig, QuadrupedModel<Pig>> {
    private static final ResourceLocation TEXTURE = new ResourceLocation("textures/entity/pig/pig.png");

    public PigRenderer(EntityRendererProvider.Context context) {
        // Adds no saddle layer; the game's pig renderer adds one.
        super(context, new QuadrupedModel<>(QuadrupedModel.createRoot()), 0.7F);
    }

    @Override
    public ResourceLocation m_5478_(Pig entity) {
        return TEXTURE;
    }
}
