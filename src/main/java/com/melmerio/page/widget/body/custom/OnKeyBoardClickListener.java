/*
 * Callbacks through which the keypad reports digit counts, the entered value, confirmation and
 * cancellation.
 */
package com.melmerio.page.widget.body.custom;

import android.view.View;

/**
 * 组合键盘按键监听接口
 *
 */
public interface OnKeyBoardClickListener {

    void onKeyClick(int keyNum);
    void onKeyBoardClick(View view, String value);
    void onEnter(String value);
    void onCancel();
}
