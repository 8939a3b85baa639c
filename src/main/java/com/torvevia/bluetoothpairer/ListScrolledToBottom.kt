/*
 * Reports whether the list shows its last item in full. It is true only with a
 * LinearLayoutManager, and false for any other layout manager.
 */
package com.torvevia.bluetoothpairer

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

internal class ListScrolledToBottom
internal constructor(private val recyclerView: RecyclerView) : (() -> Boolean) {
    override fun invoke(): Boolean {
        // The adapter must already be set, or this throws. An empty adapter gives -1, the same
        // value as NO_POSITION, so an empty list counts as scrolled to the bottom.
        val maxPosition = recyclerView.adapter!!.itemCount - 1
        val lm = recyclerView.layoutManager

        return lm is LinearLayoutManager && lm.findLastCompletelyVisibleItemPosition() == maxPosition
    }
}
