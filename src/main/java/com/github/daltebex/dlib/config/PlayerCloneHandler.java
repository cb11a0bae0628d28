/*
 * Forge event listeners, registered through the annotation, that keep a player's transformed
 * entity consistent across respawn and login. When a player is cloned after death and the config
 * flag is on, the entity held by the old player is moved onto the new player object, and the
 * change is then broadcast. On login, a player whose current entity is a Pig is reverted to the
 * plain player form.
 */
package com.github.daltebex.dlib.config;

import com.github.daltebex.dlib.api.DLibAcessor;
import com.github.daltebex.dlib.core.api.DLibAPI;
import com.github.daltebex.dlib.core.impl.DPlayerDataProvider;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.animal.Pig;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.jetbrains.annotations.ApiStatus;

@Mod.EventBusSubscriber
public class PlayerCloneHandler {

    @SubscribeEvent
    public static void onPlayerClone(PlayerEvent.Clone event) {
        // Clones that are not caused by death are ignored, as is every clone while
        // keepTransformOnDeath is off.
        if (!event.isWasDeath() || !DLibConfig.keepTransformOnDeath) return;

        Player original = event.getOriginal();
        Player cloned = event.getEntity();

        DPlayerDataProvider originalData = (DPlayerDataProvider) original;
        if (originalData != null) {
            if (cloned instanceof ServerPlayer serverPlayer) {
                ((DPlayerDataProvider) cloned).setEntity(originalData.getEntity());
                // The entity has to be set before syncing, because sync reads it back from the new
                // player and sends it to that player and to everyone tracking them.
                DLibAPI.sync(serverPlayer);
            }
        }
    }

    @SubscribeEvent
    @ApiStatus.Experimental
    public static void onPlayerJoinEvent(PlayerEvent.PlayerLoggedInEvent event) {
        Player player = event.getEntity();
        if (player instanceof ServerPlayer serverPlayer) {
            if (DLibAcessor.getCurrentEntity(player) instanceof Pig) {
                DLibAcessor.unTransform(serverPlayer);
            }
        }
    }
}
