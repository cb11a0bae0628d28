/*
 * Playback modes for animations, each paired with a lowercase string name exposed through a
 * getter.
 */
package com.github.daltebex.dlib.animation;

import lombok.AllArgsConstructor;
import lombok.Getter;

@AllArgsConstructor
@Getter
public enum DlAnimationMode {

    LOOP("loop"),
    PLAY_ONCE("play_once"),
    HOLD_ON_LAST_FRAME("hold_on_last_frame");

    private final String name;
}
