/*
 * Empty default callbacks for the dialogs of MaterialDialogService. Each dialog calls only the
 * overloads that match what it hands over (the dialog alone, its custom view, its input field or
 * list indices), so a caller overrides just those.
 */
package com.norvidex.ziroo.android.activity;

import android.view.View;
import android.widget.EditText;

import com.afollestad.materialdialogs.MaterialDialog;

public abstract class MaterialDialogCallback {
    //*****************************************************************************************
    // Click Callbacks
    public void onPositive(MaterialDialog dialog) {
    }
    public void onPositive(MaterialDialog dialog, View v) {
    }
    /**
     * Java picks this overload for the VAT dialog's positive button, which passes its input field.
     */
    public void onPositive(MaterialDialog dialog, EditText editText) {
    }
    public void onNegative(MaterialDialog dialog) {
    }
    public void onNegative(MaterialDialog dialog, View v) {
    }

    //*****************************************************************************************
    // Input Callbacks
    public void onInput(MaterialDialog dialog, EditText editText, CharSequence input) {
    }

    //*****************************************************************************************
    // List Callbacks
    public void onItemSelected(MaterialDialog dialog, int index) {
    }
    /**
     * Receives the chosen indices from the multi-choice list when its positive button is pressed.
     */
    public void onItemsSelected(MaterialDialog dialog, int[] indices) {
    }

    //*****************************************************************************************
    // Show Callbacks
    public void onPreShow(MaterialDialog dialog, View customView) {
    }
}
