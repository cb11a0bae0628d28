/*
 * A mob that carries its own DlAnimation and registers three named animations when it is built:
 * idle for 40 ticks, wave for 20 and attack for 10. syncAnimations always reports idle as playing,
 * plus whatever animation the server has set as current.
 */
package com.example.dlibexample;

import com.github.daltebex.dlib.animation.DlAnimation;
import com.github.daltebex.dlib.core.impl.DEntity;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;

/**
 * The example's identity: it idles by itself and plays what dlib asks for on top.
 */
public class Spirit extends Mob implements DEntity {
    private final DlAnimation animation = new DlAnimation();

    public Spirit(EntityType<? extends Spirit> type, Level level) {
        super(type, level);
        // Runs after super returns, when the animation field has already been initialized, so the
        // map is filled before the constructor finishes.
        registerAnimations();
    }

    @Override
    public DlAnimation getAnimation() {
        return animation;
    }

    @Override
    public void registerAnimations() {
        animation.getAnimations().put("idle", new DlAnimation.DlAnimationInfo(40));
        animation.getAnimations().put("wave", new DlAnimation.DlAnimationInfo(20));
        animation.getAnimations().put("attack", new DlAnimation.DlAnimationInfo(10));
    }

    @Override
    public void syncAnimations() {
        List<String> playing = new ArrayList<>(List.of("idle"));
        // With current animation wave the list becomes [idle, wave]; with an empty current
        // animation it stays [idle]. The ArrayList copy is needed because the List.of result is
        // immutable and add would throw.
        if (!animation.getCurrentAnimation().isEmpty()) playing.add(animation.getCurrentAnimation());
        animation.setAutoCurrentAnimation(playing);
    }
}
