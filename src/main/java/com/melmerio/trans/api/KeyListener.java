/*
 * Connects an on-screen keyboard to KeyApi: it records the last key name or confirmed text in
 * KEYVALUE, and on enter or cancel it posts 125 or 123 into KeyApi.KEYCODE, which wakes the
 * polling wait loops.
 */
package com.melmerio.trans.api;

import android.view.View;

import com.melmerio.page.widget.body.custom.OnKeyBoardClickListener;

public class KeyListener implements OnKeyBoardClickListener {

    public String KEYVALUE = "";

    /**
     * Declared with void, so Java treats this as an ordinary method that runs only when called,
     * not on construction.
     */
    public void KeyListener() {
        KEYVALUE = "";
    }

    // 获取键值
    public String getKeyValue() {
        return KEYVALUE;
    }

    @Override
    public void onKeyBoardClick(View v, String keyName) {
        KEYVALUE = keyName;
    }

    // 125:确认键
    @Override
    public void onEnter(String result) {
        // The text is stored before the key code is set, so a loop woken by 125 already sees the
        // confirmed value.
        KEYVALUE = result;
        KeyApi.SetKey_Api(125);
    }

    // 123:取消键
    @Override
    public void onCancel() {
        KeyApi.SetKey_Api(123);
    }

    @Override
    public void onKeyClick(int keyCode) {

    }
}
