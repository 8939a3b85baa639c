/*
 * Callback interface with one method per key event: enter, back, numeric and cancel.
 */
package com.torvevia.miura.core;

public interface MiuraKeyboardListener {
    void onEnterKeyPressed();
    void onBackKeyPressed();
    void onNumericKeyPressed();
    void onCancelKeyPressed();
}
