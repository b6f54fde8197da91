package com.selmero.cattle.base

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.RecyclerView

/**
 * A holder that inflates its own layout into the parent and binds its item itself.
 */
abstract class BaseHolderSelfBind<T>(parent: ViewGroup, @LayoutRes layoutId: Int) :
    RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(layoutId, parent, false)) {

    abstract fun bindData(t: T?, position: Int)

    /**
     * A partial update; by default the item is bound again in full.
     */
    open fun bindPayloads(t: T?, position: Int, payloads: MutableList<Any>) {
        bindData(t, position)
    }
}
