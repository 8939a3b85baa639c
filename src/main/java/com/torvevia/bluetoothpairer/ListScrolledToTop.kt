/*
 * Reports whether the list is at its top. It is true only with a LinearLayoutManager, and false
 * for any other layout manager.
 */
package com.torvevia.bluetoothpairer

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

internal class ListScrolledToTop
internal constructor(private val recyclerView: RecyclerView) : (() -> Boolean) {
    override fun invoke(): Boolean {
        val lm = recyclerView.layoutManager
        return if (lm is LinearLayoutManager) {
            // NO_POSITION is accepted as well as 0. So an empty list, or one with no fully visible
            // item, counts as scrolled to the top.
            lm.findFirstCompletelyVisibleItemPosition() == 0 || lm.findFirstCompletelyVisibleItemPosition() == RecyclerView.NO_POSITION
        } else {
            false
        }
    }
}
