/*
 * Holds one slider row and looks up its text view once, when the row is created, so binding only
 * has to set the text.
 */
package com.example.nbtk.slider

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView

import com.zestbrains.onem.R

class SliderItemViewHolder constructor(itemView: View?) : RecyclerView.ViewHolder(itemView!!) {
    val tvItem: TextView? = this.itemView.findViewById(R.id.tv_item)
}
