package com.dorvovan.oaf.smartpos.apiv3.layout;

/**
 * A mutable x/y pair. The no-argument constructor leaves both at zero.
 */
public class Point {
    private int x;
    private int y;

    public Point() {
    }

    public Point(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public int getX() {
        return x;
    }

    public void setX(int x) {
        this.x = x;
    }

    public int getY() {
        return y;
    }

    public void setY(int y) {
        this.y = y;
    }

    // Used as the plain key record of db.KeyStore: x = key index, y = real index
    public int getRealIdx() {
        // Same field as getY.
        return y;
    }
}
