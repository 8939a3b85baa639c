package com.melmerio.trans.api.struct;

/**
 * A point touched on the screen.
 */
public class TCpoint {
}
