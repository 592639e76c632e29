package com.huawei.gamesdk.phone.remote;

/**
 * Pad directions; directional is true for the four straight and four diagonal moves, and false for
 * IDLE and CENTER.
 */
public enum Direction {
    IDLE(false), CENTER(false), RIGHT(true), LEFT(true), UP(true), DOWN(true), LEFT_UP(true), LEFT_DOWN(true), RIGHT_UP(true), RIGHT_DOWN(true);

    final boolean directional;

    Direction(boolean directional) {
        this.directional = directional;
    }

}
