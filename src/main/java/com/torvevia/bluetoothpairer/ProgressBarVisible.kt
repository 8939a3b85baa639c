/*
 * Reports whether the dialog's progress_bar view is currently VISIBLE. Views that are INVISIBLE or
 * GONE both count as not visible.
 */
package com.torvevia.bluetoothpairer

import android.view.View
import com.afollestad.materialdialogs.MaterialDialog
import me.zhanghai.android.materialprogressbar.MaterialProgressBar

internal class ProgressBarVisible
internal constructor(private val materialDialog: MaterialDialog) : (() -> Boolean) {

    override fun invoke(): Boolean {
        val view = materialDialog.findViewById<View>(R.id.progress_bar)
        // The cast throws if progress_bar is missing from the dialog or is not a
        // MaterialProgressBar.
        return (view as MaterialProgressBar).visibility == View.VISIBLE
    }
}
