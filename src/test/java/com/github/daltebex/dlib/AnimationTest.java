/*
 * Tests how animations started, stopped and played on the server reach the client copy of the
 * player's identity. Each test uses a TestHost whose joined player becomes the example spirit with
 * wave looping. The tests cover each mode, a null mode, stopping, the registered names, and the
 * tick's report of what the client plays. They also cover how the play-once and hold-on-last-frame
 * modes end.
 */
package com.github.daltebex.dlib;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.github.daltebex.dlib.animation.DlAnimation;
import com.github.daltebex.dlib.animation.DlAnimationMode;
import com.github.daltebex.dlib.api.DLibAcessor;
import com.github.daltebex.dlib.core.api.DLibAPI;
import com.github.daltebex.dlib.core.impl.DEntity;

import java.util.List;
import java.util.Set;

import net.minecraft.server.level.ServerPlayer;

import org.junit.jupiter.api.Test;

class AnimationTest {
    /**
     * JUnit creates a new instance for each test by default, so every test gets its own host and
     * freshly joined player.
     */
    final TestHost host = new TestHost();
    final ServerPlayer player = host.join();

    DlAnimation onServer() {
        return ((DEntity) DLibAcessor.getCurrentEntity(player)).getAnimation();
    }

    DlAnimation onClient() {
        return ((DEntity) DLibAcessor.getCurrentEntity(host.onClient(player))).getAnimation();
    }

    @Test
    void startAndStopReachTheClient() {
        for (DlAnimationMode mode : DlAnimationMode.values()) {
            DLibAcessor.startAnimation(player, "attack", mode);
            assertEquals(mode, onServer().getAnimationMode());
            assertEquals(mode, onClient().getAnimationMode());
            assertEquals("attack", onClient().getCurrentAnimation());
        }
        // A null mode is expected to arrive on the client as HOLD_ON_LAST_FRAME.
        DLibAcessor.startAnimation(player, "idle", null);
        assertEquals("idle", onClient().getCurrentAnimation());
        assertEquals(DlAnimationMode.HOLD_ON_LAST_FRAME, onClient().getAnimationMode());

        DLibAcessor.stopAnimation(player);
        assertEquals("", onServer().getCurrentAnimation());
        assertEquals("", onClient().getCurrentAnimation());
        // With the server already stopped, a second stop is expected not to overwrite the idle set
        // locally on the client.
        onClient().setCurrentAnimation("idle");
        DLibAcessor.stopAnimation(player);
        assertEquals("idle", onClient().getCurrentAnimation());
    }

    @Test
    void theAvailableAnimationsAreTheRegisteredNames() {
        assertEquals(Set.of("idle", "wave", "attack"), Set.copyOf(DLibAcessor.getAvailableAnimations(player)));
        DLibAcessor.transform(player, "minecraft", "pig");
        // As a pig the player is expected to list no animations, and both current-animation
        // getters return null.
        assertEquals(List.of(), DLibAcessor.getAvailableAnimations(player));
        assertNull(DLibAcessor.getCurrentAnimations(player));
        assertNull(DLibAcessor.getCurrentAnimation(player));
    }

    @Test
    void eachTickTheServerLearnsWhatTheClientPlays() {
        host.server.tickServer();
        // The tick's round trip reports idle plus the wave that the example's login handler
        // started, in the order Spirit.syncAnimations builds them.
        assertEquals(List.of("idle", "wave"), DLibAcessor.getCurrentAnimations(player));
        assertEquals("wave", DLibAcessor.getCurrentAnimation(player));
    }

    @Test
    void syncsPlayAPlayOnceAnimationOnceAndHoldTheLastFrame() {
        DLibAcessor.startAnimation(player, "attack", DlAnimationMode.PLAY_ONCE);
        DlAnimation.DlAnimationInfo attack = onClient().getAnimations().get("attack");
        for (int sync = 0; sync < 10; sync++) DLibAPI.sync(player);
        // Attack is 10 ticks long, so after 10 syncs the timer is 10 and attack is still current;
        // the 11th sync resets the timer to 0 and clears the name.
        assertEquals(10, attack.getTimer());
        assertEquals("attack", onClient().getCurrentAnimation());
        DLibAPI.sync(player);
        assertEquals(0, attack.getTimer());
        assertEquals("", onClient().getCurrentAnimation());

        DLibAcessor.startAnimation(player, "attack", DlAnimationMode.HOLD_ON_LAST_FRAME);
        for (int sync = 0; sync < 12; sync++) DLibAPI.sync(player);
        // In hold mode, 12 syncs leave the timer at the length of 10, and attack stays current.
        assertEquals(10, attack.getTimer());
        assertEquals("attack", onClient().getCurrentAnimation());
    }

    @Test
    void anUnregisteredAnimationFallsThroughToSyncAnimations() {
        DLibAcessor.startAnimation(player, "dance", DlAnimationMode.LOOP);
        onClient().setAutoCurrentAnimation(List.of());
        DLibAPI.sync(player);
        // An unregistered name such as dance is expected to make the sync call syncAnimations,
        // giving [idle, dance]; a registered name like wave leaves the cleared list empty.
        assertEquals(List.of("idle", "dance"), onClient().getAutoCurrentAnimation());

        DLibAcessor.startAnimation(player, "wave", DlAnimationMode.LOOP);
        onClient().setAutoCurrentAnimation(List.of());
        DLibAPI.sync(player);
        assertEquals(List.of(), onClient().getAutoCurrentAnimation());
    }
}
