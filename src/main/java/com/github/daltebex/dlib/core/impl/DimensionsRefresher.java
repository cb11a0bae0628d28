package com.github.daltebex.dlib.core.impl;

/**
 * Implemented on every entity by MixinEntity.
 */
public interface DimensionsRefresher {
    void dRefreshDimensions();
}
