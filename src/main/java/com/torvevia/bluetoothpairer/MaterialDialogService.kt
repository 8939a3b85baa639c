/*
 * Builds and shows the app's Bluetooth dialogs and forwards every button press, list choice and
 * cancel to a caller-supplied MaterialDialogCallback. Dialogs that need later changes are
 * returned, so the caller can toggle buttons, read the custom view or dismiss them. The device
 * search dialog shares two AtomicReference slots between its pre-show listener and its dismiss
 * handler. Divider visibility for a list is recomputed on demand from scroll position and
 * progress-bar state.
 */
package com.torvevia.bluetoothpairer

import android.app.Activity
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.actions.setActionButtonEnabled
import com.afollestad.materialdialogs.callbacks.onCancel
import com.afollestad.materialdialogs.callbacks.onDismiss
import com.afollestad.materialdialogs.callbacks.onPreShow
import com.afollestad.materialdialogs.customview.customView
import com.afollestad.materialdialogs.customview.getCustomView
import com.afollestad.materialdialogs.internal.rtl.RtlTextView
import com.afollestad.materialdialogs.list.getRecyclerView
import com.afollestad.materialdialogs.list.listItemsSingleChoice
import com.afollestad.materialdialogs.utils.invalidateDividers
import java.util.concurrent.atomic.AtomicReference

class MaterialDialogService {

    fun displayNoPairedDevices(activity: Activity, materialDialogCallback: MaterialDialogCallback) {
        MaterialDialog(activity).show {
            title(R.string.no_paired_devices)
            message(R.string.question_pair_new_device)
            positiveButton(R.string.pair_new_device) {
                materialDialogCallback.onPositive(it)
            }
            negativeButton(R.string.order_new_device) {
                materialDialogCallback.onNegative(it)
            }
        }
    }

    fun displayPairedDevices(activity: Activity, items: List<String>, materialDialogCallback: MaterialDialogCallback) {
        MaterialDialog(activity).show {
            title(R.string.paired_devices)
            // With waitForPositiveButton false, the callback fires as soon as a row is tapped
            // rather than after the positive button; the RecyclerView is passed along so the
            // callback can inspect the list.
            listItemsSingleChoice(items = items, waitForPositiveButton = false) { dialog, index, _ ->
                materialDialogCallback.onItemSelected(dialog, index, dialog.getRecyclerView())
            }
            positiveButton(R.string.pair_new_device) {
                materialDialogCallback.onPositive(it, it.getRecyclerView())
            }
            // Back press or an outside touch goes to PairedDevicesCancelListener, which receives
            // the same item list.
            onCancel(PairedDevicesCancelListener(items, materialDialogCallback))
            // Keeps "pair new device" pressable even before any row is chosen.
            setActionButtonEnabled(WhichButton.POSITIVE, true)
        }
    }

    /**
     * Enables action button of given [whichButton]
     */
    fun enableActionButton(materialDialog: MaterialDialog, whichButton: WhichButton) {
        materialDialog.setActionButtonEnabled(whichButton, true)
    }

    /**
     * Disables action button of given [whichButton]
     */
    fun disableActionButton(materialDialog: MaterialDialog, whichButton: WhichButton) {
        materialDialog.setActionButtonEnabled(whichButton, false)
    }

    fun updateDividers(materialDialog: MaterialDialog) {
        val recyclerView = materialDialog.findViewById<RecyclerView>(R.id.md_recyclerview_content)
        val atTop = ListScrolledToTop(recyclerView)
        val atBottom = ListScrolledToBottom(recyclerView)
        val progressVisible = ProgressBarVisible(materialDialog)
        // The top divider shows only when the list is scrolled away from the top and no progress
        // bar is visible; the bottom one shows whenever the list is not at its end. Example: list
        // in mid-scroll with progress hidden gives true and true, so both show.
        materialDialog.invalidateDividers(
            !atTop() && !progressVisible(),
            !atBottom()
        )
    }

    fun displaySearchDeviceInProgress(
        activity: Activity,
        devices: List<BtDeviceInfo>,
        materialDialogCallback: MaterialDialogCallback
    ): MaterialDialog {
        // Filled in once the dialog is about to show, released again on dismiss
        val observer = AtomicReference<RecyclerView.AdapterDataObserver?>(null)
        val listener = AtomicReference<RecyclerView.OnScrollListener?>(null)
        return MaterialDialog(activity).show {
            title(text = "Devices")
            customView(R.layout.item_list_layout)
            negativeButton(R.string.cancel) {
                // The custom view is handed over so the callback can reach the device list inside
                // it.
                materialDialogCallback.onNegative(it, it.getCustomView())
            }
            positiveButton(R.string.refresh) {
                materialDialogCallback.onPositive(it, it.getCustomView())
            }
            onCancel {
                materialDialogCallback.onCancel(it, it.getCustomView())
            }
            onDismiss {
                val recyclerView = it.findViewById<RecyclerView>(R.id.md_recyclerview_content)
                // The slots must hold values by dismiss time, since !! throws on null. adapter?.
                // skips the unregister when no adapter was attached.
                recyclerView.adapter?.unregisterAdapterDataObserver(observer.get()!!)
                recyclerView.removeOnScrollListener(listener.get()!!)
            }
            onPreShow(
                SearchDevicesPreShowListener(
                    this@MaterialDialogService,
                    materialDialogCallback,
                    observer,
                    listener,
                    activity,
                    devices
                )
            )
            // Buttons no longer close the dialog, so Refresh can run while the dialog stays open;
            // closing is left to the callback.
            noAutoDismiss()
            // Refresh starts disabled; enableActionButton can switch it on later.
            setActionButtonEnabled(WhichButton.POSITIVE, false)

        }
    }

    fun displayEnableBluetooth(activity: Activity, materialDialogCallback: MaterialDialogCallback): MaterialDialog =
        MaterialDialog(activity).show {
            title(R.string.bluetooth_disabled)
            message(R.string.enable_bluetooth_question)
            positiveButton(R.string.enable) {
                materialDialogCallback.onPositive(it)
            }
            negativeButton(R.string.cancel) {
                materialDialogCallback.onNegative(it)
            }
        }

    /**
     * Adds a Java overload without messageResId, which then falls back to R.string.please_wait.
     */
    @JvmOverloads
    fun displayInProgress(
        activity: Activity,
        titleResId: Int,
        messageResId: Int = R.string.please_wait
    ): MaterialDialog = MaterialDialog(activity).show {
        title(titleResId)
        customView(R.layout.progress_dialog)
        // Together with noAutoDismiss, the user cannot close this dialog at all, so the caller
        // must dismiss the returned instance.
        cancelable(false)
        noAutoDismiss()
    }.apply {
        // The message is set on the progress layout's own text view after the dialog is shown, not
        // through message().
        getCustomView().findViewById<RtlTextView>(R.id.md_text_message).setText(messageResId)
    }

    fun getCustomView(materialDialog: MaterialDialog): View = materialDialog.getCustomView()
}
