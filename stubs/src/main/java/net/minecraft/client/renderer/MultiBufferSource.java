package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Minecraft's MultiBufferSource (an interface in the game): keeps what is drawn into
 * its buffers, in order.
 */
public class MultiBufferSource {
    public final List<VertexConsumer.Drawn> drawn = new ArrayList<>();

    public VertexConsumer m_6299_(RenderType renderType) {
        return new VertexConsumer(renderType, drawn);
    }
}
