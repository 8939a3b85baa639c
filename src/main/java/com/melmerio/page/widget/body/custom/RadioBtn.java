package com.melmerio.page.widget.body.custom;

/**
 * One choice of a radio button group drawn on a screen page.
 */
public class RadioBtn {
    private String text;
    private int value;

    public void setText(String text) {
        this.text = text;
    }

    public void setValue(int value) {
        this.value = value;
    }
}
