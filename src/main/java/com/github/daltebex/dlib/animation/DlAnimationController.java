/*
 * Server-side control of a transformed player's animation. Each method reaches the DlAnimation
 * owned by the player's DEntity form through DPlayerDataProvider. Nothing happens, or an empty
 * list is returned, when that chain breaks. Start and stop change this shared state and then push
 * it with DLibAPI.syncAnimation.
 */
package com.github.daltebex.dlib.animation;

import com.github.daltebex.dlib.core.api.DLibAPI;
import com.github.daltebex.dlib.core.impl.DEntity;
import com.github.daltebex.dlib.core.impl.DPlayerDataProvider;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber
public class DlAnimationController {

    public static void startAnimation(ServerPlayer target , String animationName, DlAnimationMode mode){
        if(target instanceof DPlayerDataProvider provider) {
            if(provider.getEntity() instanceof DEntity entity) {
                DlAnimation animation = entity.getAnimation();
                // Only the three listed modes are applied, so a null mode keeps the previous mode
                // while the name still changes.
                if(mode == DlAnimationMode.PLAY_ONCE) {
                    animation.setAnimationMode(DlAnimationMode.PLAY_ONCE);
                } else if (mode == DlAnimationMode.LOOP) {
                    animation.setAnimationMode(DlAnimationMode.LOOP);
                } else if (mode == DlAnimationMode.HOLD_ON_LAST_FRAME) {
                    animation.setAnimationMode(DlAnimationMode.HOLD_ON_LAST_FRAME);
                }
                // Mode and name are both set before syncing, so the sync carries both values
                // together.
                animation.setCurrentAnimation(animationName);

                DLibAPI.syncAnimation(target,animation);
            }
        }
    }

    public static void stopAnimation(ServerPlayer target) {
        if(target instanceof DPlayerDataProvider provider) {
            if(provider.getEntity() instanceof DEntity entity) {
                DlAnimation animation = entity.getAnimation();
                // An empty name means nothing is playing, so an already stopped animation is
                // neither changed nor synced again.
                if(!animation.getCurrentAnimation().isEmpty()) {
                    animation.setCurrentAnimation("");
                    DLibAPI.syncAnimation(target,animation);
                }
            }
        }
    }

    /**
     * The keys are copied into a new list, so callers can change it without touching the
     * animation's map.
     */
    public static List<String> getAvailableAnimations(ServerPlayer target) {
        List<String> animations = new ArrayList<>();
        if(target instanceof DPlayerDataProvider provider) {
            if(provider.getEntity() instanceof DEntity entity) {
                if(!entity.getAnimation().getAnimations().keySet().isEmpty())
                    entity.getAnimation().getAnimations().keySet().forEach((value) -> animations.add(value));
                return animations;
            }
        }
        return animations;
    }
}
