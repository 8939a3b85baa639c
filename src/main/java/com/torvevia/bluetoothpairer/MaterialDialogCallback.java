/*
 * Abstract base whose hooks for dialog clicks, item selection, cancel and pre-show are all empty,
 * so a subclass overrides only what it needs. DeviceViewAdapter calls the two-argument
 * onItemSelected with a row index.
 */
package com.torvevia.bluetoothpairer;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.MaterialDialog;

public abstract class MaterialDialogCallback {
    //*****************************************************************************************
    // Click Callbacks
    public void onPositive(MaterialDialog dialog) {
    }
    public void onPositive(MaterialDialog dialog, View v) {
    }
    public void onNegative(MaterialDialog dialog) {
    }
    public void onNegative(MaterialDialog dialog, View v) {
    }

    /**
     * The index is the adapter position of the tapped row, matching the device list order.
     */
    public void onItemSelected(MaterialDialog dialog, int index){
    }
    public void onItemSelected(MaterialDialog dialog, int index, View itemView){
    }

    //*****************************************************************************************
    // Dismiss Callbacks
    public void onCancel(MaterialDialog dialog, View v) {
    }
    //*****************************************************************************************
    // Show Callbacks
    public void onPreShow(MaterialDialog dialog, View topViewAboveList, RecyclerView.Adapter itemAdapter) {

    }
}
