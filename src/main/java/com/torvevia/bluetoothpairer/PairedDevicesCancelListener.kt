/*
 * Handles a dialog being cancelled. It looks up the dialog's RecyclerView and forwards the dialog
 * and that view to the callback's onCancel.
 */
package com.torvevia.bluetoothpairer

import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.list.getRecyclerView

internal class PairedDevicesCancelListener
internal constructor(
    private val items: List<String>,
    private val materialDialogCallback: MaterialDialogCallback) : (MaterialDialog) -> Unit {

    override fun invoke(dialog: MaterialDialog) {
        val recyclerView = dialog.getRecyclerView()
        materialDialogCallback.onCancel(dialog, recyclerView)
    }
}
