package net.minecraft.client;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.client.event.RenderHandEvent;
import net.minecraftforge.common.MinecraftForge;

/**
 * Stand-in for Minecraft's client: a level holding a copy of each server entity, the local player,
 * and a frame that draws every entity (the local player too, as a third-person camera sees it) and
 * then the first-person hands. What a frame drew is kept by entity and by hand in lastFrame.
 */
public class Minecraft {
    private static final int FULL_BRIGHT = 15728880;
    private static Minecraft instance;
    public final ClientLevel f_91073_ = new ClientLevel();
    public AbstractClientPlayer f_91074_;
    private final ItemRenderer itemRenderer = new ItemRenderer();
    private final EntityRenderDispatcher entityRenderDispatcher = new EntityRenderDispatcher();
    public final Map<Object, MultiBufferSource> lastFrame = new LinkedHashMap<>();

    public Minecraft() {
        instance = this;
    }

    public static Minecraft m_91087_() {
        return instance;
    }

    public EntityRenderDispatcher m_91290_() {
        return entityRenderDispatcher;
    }

    public ItemRenderer m_91291_() {
        return itemRenderer;
    }

    /**
     * Makes the client's copy of an entity the server added, with its id, UUID and position. The
     * first player, and any later one with its UUID, is the local player.
     */
    public void handleAddEntity(Entity entity) {
        Entity copy = entity instanceof Player ? new AbstractClientPlayer(f_91073_, entity.m_20148_()) : entity.m_6095_().m_20615_(f_91073_);
        copy.m_20234_(entity.m_19879_());
        copy.m_20084_(entity.m_20148_());
        copy.m_6034_(entity.m_20185_(), entity.m_20186_(), entity.m_20189_());
        f_91073_.addEntity(copy);
        if (copy instanceof AbstractClientPlayer player && (f_91074_ == null || f_91074_.m_20148_().equals(player.m_20148_()))) {
            f_91074_ = player;
        }
    }

    public void renderFrame(float partialTicks) {
        lastFrame.clear();
        for (Entity entity : f_91073_.entities()) {
            MultiBufferSource buffers = new MultiBufferSource();
            entityRenderDispatcher.m_114384_(entity, Mth.m_14139_(partialTicks, entity.f_19854_, entity.m_20185_()),
                    Mth.m_14139_(partialTicks, entity.f_19855_, entity.m_20186_()), Mth.m_14139_(partialTicks, entity.f_19856_, entity.m_20189_()),
                    0.0F, partialTicks, new PoseStack(), buffers, FULL_BRIGHT);
            lastFrame.put(entity, buffers);
        }
        if (f_91074_ == null) return;
        for (InteractionHand hand : InteractionHand.values()) {
            MultiBufferSource buffers = new MultiBufferSource();
            PoseStack poseStack = new PoseStack();
            ItemStack stack = f_91074_.m_21120_(hand);
            if (!MinecraftForge.EVENT_BUS.post(new RenderHandEvent(hand, poseStack, buffers, FULL_BRIGHT, 0.0F)) && !stack.m_41619_()) {
                ItemDisplayContext context = hand == InteractionHand.MAIN_HAND ? ItemDisplayContext.FIRST_PERSON_RIGHT_HAND : ItemDisplayContext.FIRST_PERSON_LEFT_HAND;
                itemRenderer.m_269128_(stack, context, FULL_BRIGHT, OverlayTexture.f_118083_, poseStack, buffers, f_91073_, 0);
            }
            lastFrame.put(hand, buffers);
        }
    }
}
