/*
 * Keeps a list and its empty-state layout in step with the adapter's row count. setAdapter moves
 * one data observer to the new adapter, and that observer, setEmptyView and setEmptyData all end
 * in updateEmptyView, which recomputes every visibility from the row count and the two flags.
 * Until setEmptyView supplies the layout, nothing is toggled.
 */
package com.common.module.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.common.module.databinding.LayoutRecyclerEmptyviewBinding

/**
 * A RecyclerView that shows its empty view while its adapter has no rows: the loading part while
 * data is loading, else the empty message when empty data is to be shown.
 */
class CustomRecyclerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RecyclerView(context, attrs, defStyleAttr) {
    private var emptyView: LayoutRecyclerEmptyviewBinding? = null
    private var showEmptyData = true
    private var isLoading = false

    private val observer = object : AdapterDataObserver() {
        override fun onChanged() = updateEmptyView()
        override fun onItemRangeInserted(positionStart: Int, itemCount: Int) = updateEmptyView()
        override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) = updateEmptyView()
    }

    override fun setAdapter(adapter: Adapter<*>?) {
        // this.adapter is still the old adapter here; detaching first stops its later changes from
        // toggling this view.
        this.adapter?.unregisterAdapterDataObserver(observer)
        super.setAdapter(adapter)
        adapter?.registerAdapterDataObserver(observer)
        updateEmptyView()
    }

    fun setEmptyView(emptyView: LayoutRecyclerEmptyviewBinding) {
        this.emptyView = emptyView
        updateEmptyView()
    }

    fun setEmptyData(showEmptyData: Boolean, isLoading: Boolean) {
        this.showEmptyData = showEmptyData
        this.isLoading = isLoading
        updateEmptyView()
    }

    private fun updateEmptyView() {
        val emptyView = emptyView ?: return
        // No adapter counts as empty. With zero rows and isLoading true, the layout and its
        // loading part show, while the message and the list hide.
        val isEmpty = (adapter?.itemCount ?: 0) == 0
        emptyView.root.visibility = if (isEmpty) View.VISIBLE else View.GONE
        emptyView.clCustomLoadingView.visibility = if (isLoading) View.VISIBLE else View.GONE
        emptyView.clCustomEmptyView.visibility = if (!isLoading && showEmptyData) View.VISIBLE else View.GONE
        visibility = if (isEmpty) View.GONE else View.VISIBLE
    }
}
