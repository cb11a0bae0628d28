/*
 * Smoke test of the whole TestHost: both mods load in order, and dlib's network channel holds
 * seven messages. After a join, a server tick and a rendered frame, the client must see the
 * spirit. The main hand must draw right_arm and a diamond sword, as the example's login handler
 * set them.
 */
package com.github.daltebex.dlib;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;

import com.example.dlibexample.Spirit;
import com.github.daltebex.dlib.api.DLibAcessor;
import com.github.daltebex.dlib.core.client.render.FirstPersonRenderer;

import cpw.mods.modlauncher.MixinAgent;

import java.util.List;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.ModLoader;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.network.NetworkRegistry;

import org.junit.jupiter.api.Test;

class HostTest {
    @Test
    void theHostLoadsDlibWithItsMessagesSubscribersAndMixins() {
        TestHost host = new TestHost();
        assertEquals(List.of("dlibexample", "dlib"), ModLoader.LOADED);
        assertEquals(7, NetworkRegistry.CHANNELS.get(new ResourceLocation("dlib", "network")).messageCount());

        ServerPlayer player = host.join();
        host.server.tickServer();
        host.client.renderFrame(1.0F);
        assertInstanceOf(Spirit.class, DLibAcessor.getCurrentEntity(host.onClient(player)));
        assertEquals(List.of("right_arm", "minecraft:diamond_sword"), TestHost.names(host.drawn(InteractionHand.MAIN_HAND)));
        // No mixin may have failed to apply, and FirstPersonRenderer must subscribe on the client
        // side only.
        assertEquals(List.of(), MixinAgent.ERRORS);
        assertArrayEquals(new Dist[]{Dist.CLIENT}, FirstPersonRenderer.class.getAnnotation(Mod.EventBusSubscriber.class).value());
    }
}
