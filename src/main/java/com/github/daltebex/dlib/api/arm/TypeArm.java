/*
 * Three arm choices, each pairing an int value with a lowercase string name; Lombok generates
 * getters.
 */
package com.github.daltebex.dlib.api.arm;

import lombok.Getter;

@Getter
public enum TypeArm {
    NONE(0, "none"),
    HAND(1, "hand"),
    OFF_HAND(2, "off_hand"),;

    private final int value;
    private final String name;

    TypeArm(int value, String name) {
        this.value = value;
        this.name = name;
    }
}
