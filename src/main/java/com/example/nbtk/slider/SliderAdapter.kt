/*
 * Shows a list of strings as slider rows in a RecyclerView, with one inflated row per string, and
 * passes row taps to an optional callback. setData replaces the whole list and rebinds every row.
 * The adapter keeps its own copy of the strings, so later edits to the caller's list only show
 * after setData is called again.
 */
package com.example.nbtk.slider

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.zestbrains.onem.R

class SliderAdapter constructor() : RecyclerView.Adapter<SliderItemViewHolder>() {
    interface Callback {
        fun onItemClicked(view: View)
    }

    var callback: Callback? = null
    private val data = arrayListOf<String>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SliderItemViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.layout_slider_item, parent, false)
        // One shared listener serves every row and passes on the tapped row's view, so the
        // callback must work out the item from that view.
        view.setOnClickListener(clickListener)
        return SliderItemViewHolder(view)
    }

    val clickListener = View.OnClickListener { v ->
        v?.let {
            callback?.onItemClicked(it)
        }
    }

    override fun getItemCount(): Int {
        return data.size
    }

    override fun onBindViewHolder(holder: SliderItemViewHolder, position: Int) {
        holder.tvItem?.let {
            holder.tvItem.text = data[position]
        }
    }

    fun setData(data: List<String>) {
        this.data.clear()
        this.data.addAll(data)
        notifyDataSetChanged()
    }
}
