/*
 * Registers the spirit entity type and its renderer when the mod is constructed, and on each
 * server-side login gives a player with no identity the spirit form. The login handler makes four
 * DLibAcessor calls in a fixed order. transform comes first, then the right-hand part, the held
 * item and the looping wave animation. The tests expect hand settings to be stored only while the
 * player has an identity, so the order matters.
 */
package com.example.dlibexample;

import com.github.daltebex.dlib.animation.DlAnimationMode;
import com.github.daltebex.dlib.api.DLibAcessor;
import com.github.daltebex.dlib.api.arm.TypeArm;

import net.minecraft.client.renderer.entity.EntityRenderers;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * An example caller of dlib: registers the spirit and turns each player who logs in without an
 * identity into one, holding a diamond sword in its right arm and waving.
 */
@Mod(DlibExample.MOD_ID)
public class DlibExample {
    public static final String MOD_ID = "dlibexample";
    public static final EntityType<Spirit> SPIRIT = new EntityType<>(Spirit::new, 0.6F, 1.8F, 30);

    public DlibExample() {
        ForgeRegistries.ENTITY_TYPES.register(new ResourceLocation(MOD_ID, "spirit"), SPIRIT);
        EntityRenderers.m_174036_(SPIRIT, SpiritRenderer::new);
    }

    @Mod.EventBusSubscriber
    public static class Events {
        @SubscribeEvent
        public static void onPlayerLoggedIn(PlayerEvent.PlayerLoggedInEvent event) {
            // Only a ServerPlayer with no current identity is changed, so a player who already
            // carries an identity keeps it.
            if (event.getEntity() instanceof ServerPlayer player && DLibAcessor.getCurrentEntity(player) == null) {
                DLibAcessor.transform(player, MOD_ID, "spirit");
                DLibAcessor.setHandModel(player, TypeArm.HAND, "right_arm");
                DLibAcessor.setHandItem(TypeArm.HAND, player, "minecraft:diamond_sword");
                DLibAcessor.startAnimation(player, "wave", DlAnimationMode.LOOP);
            }
        }
    }
}
