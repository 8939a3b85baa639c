/*
 * Prepares the device list inside a dialog before the dialog is shown. It gives the RecyclerView a
 * vertical linear layout and a DeviceViewAdapter over the devices. Data changes and scrolling both
 * call service.updateDividers, so the dividers follow the list's content and scroll position. The
 * observer and scroll listener are placed in the caller-supplied AtomicReferences before they are
 * registered. The callback's onPreShow is called last.
 */
package com.torvevia.bluetoothpairer

import android.app.Activity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.customview.getCustomView
import java.util.concurrent.atomic.AtomicReference

internal class SearchDevicesPreShowListener
internal constructor(
    private val service: MaterialDialogService,
    private val materialDialogCallback: MaterialDialogCallback,
    private val observer: AtomicReference<RecyclerView.AdapterDataObserver?>,
    private val listener: AtomicReference<RecyclerView.OnScrollListener?>,
    private val activity: Activity,
    private val devices: List<BtDeviceInfo>) : (MaterialDialog) -> Unit {

    override fun invoke(dialog: MaterialDialog) {
        (dialog.getCustomView().findViewById(R.id.md_recyclerview_content) as RecyclerView).let { recyclerView ->
            recyclerView.setHasFixedSize(true)
            recyclerView.layoutManager = LinearLayoutManager(activity)

            val adapter = DeviceViewAdapter(devices, dialog, materialDialogCallback)
            recyclerView.adapter = adapter

            // Keep the dividers in sync with list content and scroll position
            observer.set(object : RecyclerView.AdapterDataObserver() {
                override fun onChanged() {
                    service.updateDividers(dialog)
                }
            })
            // onChanged runs only on a full notifyDataSetChanged. Item-range notifications go to
            // other observer methods, which are left empty here, so they do not update the
            // dividers.
            adapter.registerAdapterDataObserver(observer.get()!!)

            listener.set(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(
                    recyclerView: RecyclerView,
                    dx: Int,
                    dy: Int) {
                    service.updateDividers(dialog)
                }
            })
            // onScrolled also runs after a layout pass that changes the visible range, so the
            // dividers are updated then as well.
            recyclerView.addOnScrollListener(listener.get()!!)

            // This call comes after the adapter, observer and listener are attached, so the
            // callback gets a fully wired list.
            materialDialogCallback.onPreShow(dialog, dialog.getCustomView(), recyclerView.adapter)
        }
    }
}
