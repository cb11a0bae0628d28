package com.github.daltebex.dlib.animation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lombok.Getter;
import lombok.RequiredArgsConstructor;
import lombok.Setter;

/**
 * The animations a DEntity registers, the one the server asked it to play and the ones it plays by
 * itself, as its client last reported them.
 */
@Getter
@Setter
public class DlAnimation {
    private final Map<String, DlAnimationInfo> animations = new HashMap<>();
    private String currentAnimation = "";
    private DlAnimationMode animationMode = DlAnimationMode.LOOP;
    private List<String> autoCurrentAnimation = new ArrayList<>();

    /**
     * Rewinds the animation and stops it, so a PLAY_ONCE animation is played once.
     */
    public void reset(DlAnimationInfo info) {
        info.setTimer(0);
        currentAnimation = "";
    }

    @Getter
    @Setter
    @RequiredArgsConstructor
    public static class DlAnimationInfo {
        /**
         * Length in ticks.
         */
        private final int length;
        private int timer = 0;

        public void incrementTimer() {
            timer++;
        }

        /**
         * True once the timer has reached the length.
         */
        public boolean isAvailable() {
            return timer >= length;
        }
    }
}
