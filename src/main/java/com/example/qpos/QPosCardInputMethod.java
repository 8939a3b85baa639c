/*
 * The three ways a card can be presented: chip, swipe or contactless.
 */
package com.example.qpos;

public enum QPosCardInputMethod {
    CHIP, SWIPE, CONTACTLESS
}
