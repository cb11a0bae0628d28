package com.github.daltebex.dlib.core.impl;

import com.github.daltebex.dlib.animation.DlAnimation;

/**
 * Interface for converting a player into an entity.
 */
public interface DEntity {
    /**
     * Implementers supply the animation and both the registration and sync steps.
     */
    DlAnimation getAnimation();

    void syncAnimations();

    void registerAnimations();
}
