package com.dorvovan.oaf.apiv3.device.pinpad;

import android.graphics.Rect;

/**
 * Holds the screen rectangles of the PIN pad keys: ten numbered keys plus cancel, clear and
 * confirm. Each android.graphics.Rect gives the left, top, right and bottom edges of its key.
 */
public class PinpadLayoutEntity {

    /**
     * key1 to key10 are numbered positions kept apart from the three function keys below.
     */
    private Rect key1;
    private Rect key2;
    private Rect key3;
    private Rect key4;
    private Rect key5;
    private Rect key6;
    private Rect key7;
    private Rect key8;
    private Rect key9;
    private Rect key10;
    /**
     * The cancel, clear and confirm keys each have their own rectangle, separate from the numbered
     * keys.
     */
    private Rect keyCancel;
    private Rect keyClear;
    private Rect keyConfirm;

    public Rect getKey1() {
        return key1;
    }

    public Rect getKey2() {
        return key2;
    }

    public Rect getKey3() {
        return key3;
    }

    public Rect getKey4() {
        return key4;
    }

    public Rect getKey5() {
        return key5;
    }

    public Rect getKey6() {
        return key6;
    }

    public Rect getKey7() {
        return key7;
    }

    public Rect getKey8() {
        return key8;
    }

    public Rect getKey9() {
        return key9;
    }

    public Rect getKey10() {
        return key10;
    }

    public Rect getKeyCancel() {
        return keyCancel;
    }

    public Rect getKeyClear() {
        return keyClear;
    }

    public Rect getKeyConfirm() {
        return keyConfirm;
    }
}
