/*
 * Snaps a horizontal list so an item settles at the middle. Once scrolling stops, it finds the
 * child nearest the middle and passes that child's layout position to the callback.
 */
package com.example.nbtk.slider

import android.content.Context
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.LinearSnapHelper
import android.support.v7.widget.RecyclerView

/**
 * Horizontal layout for the picker: a scroll snaps an item to the centre, and the item that comes
 * to rest there is reported to [callback].
 */
class SliderLayoutManager(context: Context) : LinearLayoutManager(context, HORIZONTAL, false) {
    interface OnItemSelectedListener {
        fun onItemSelected(layoutPosition: Int)
    }

    var callback: OnItemSelectedListener? = null
    private var recyclerView: RecyclerView? = null
    private val snapHelper = LinearSnapHelper()

    override fun onAttachedToWindow(view: RecyclerView) {
        super.onAttachedToWindow(view)
        recyclerView = view
        snapHelper.attachToRecyclerView(view)
    }

    override fun onScrollStateChanged(state: Int) {
        super.onScrollStateChanged(state)
        val view = recyclerView ?: return
        // Only the idle state counts, so one position is reported after snapping settles; an empty
        // list reports nothing.
        if (state != RecyclerView.SCROLL_STATE_IDLE || view.childCount == 0) return
        val centre = view.width / 2
        // With width 1080 the centre is 540; children centred at 400 and 580 are 140 and 40 away,
        // so the second wins.
        val closest = (0 until view.childCount).map { view.getChildAt(it) }
            .minByOrNull { Math.abs((it.left + it.right) / 2 - centre) } ?: return
        callback?.onItemSelected(view.getChildLayoutPosition(closest))
    }
}
