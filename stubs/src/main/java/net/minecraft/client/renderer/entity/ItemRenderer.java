package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Stand-in for Minecraft's ItemRenderer: records each non-empty stack with its display context and
 * matrix in the block atlas buffer.
 */
public class ItemRenderer {
    private static final RenderType ITEMS = RenderType.m_110458_(new ResourceLocation("textures/atlas/blocks.png"));

    public void m_269128_(ItemStack stack, ItemDisplayContext context, int packedLight, int packedOverlay, PoseStack poseStack, MultiBufferSource buffer, Level level, int seed) {
        if (stack.m_41619_()) return;
        // Records only the item id; the game applies the model's display transform and draws its
        // quads.
        buffer.m_6299_(ITEMS).draw(ForgeRegistries.ITEMS.getKey(stack.m_41720_()).toString(), context, poseStack.m_85850_().m_252922_());
    }
}
