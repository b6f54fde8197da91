/*
 * A base RecyclerView adapter that keeps a list of T and passes each item with its position to a
 * BaseHolderSelfBind; subclasses supply the holders. addData appends to the list or replaces it,
 * then refreshes everything. Binds that carry payloads go to bindPayloads.
 */
package com.selmero.cattle.base

import androidx.recyclerview.widget.RecyclerView

@Suppress("unused")
abstract class SimpleBaseAdapter<T> : RecyclerView.Adapter<BaseHolderSelfBind<T>>() {

    private var items = ArrayList<T>()

    /**
     * Assigning swaps the list reference without notifying, so the change shows only after the
     * next notify.
     */
    var data: ArrayList<T>
    set(value) {
        items =  value
    }
    get() = items


    /**
     * With forceFresh true and a null or empty list, the list is cleared and the view shows
     * nothing.
     */
    fun addData(list: ArrayList<T>? , forceFresh: Boolean = false) {
        if (forceFresh) {
            items.clear()
        }
        if (list != null && list.isNotEmpty()) {
            items.addAll(list)
        }
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: BaseHolderSelfBind<T>, position: Int) {
        // getOrNull passes null for a position outside the list instead of throwing.
        holder.bindData(items.getOrNull(position), position)
    }

    override fun onBindViewHolder(holder: BaseHolderSelfBind<T>,
                                  position: Int,
                                  payloads: MutableList<Any>) {
        // Empty payloads means a full rebind.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position)
        } else {
            holder.bindPayloads(items.getOrNull(position), position, payloads)
        }
    }


}
