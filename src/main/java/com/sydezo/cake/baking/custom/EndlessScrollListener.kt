/*
 * A scroll listener that calls onLoadMore when a downward scroll leaves the list unable to scroll
 * further down; subclasses override onLoadMore.
 */
package com.sydezo.cake.baking.custom

import android.support.v7.widget.RecyclerView
import com.sydezo.cake.baking.util.AppLogger

/**
 * Calls onLoadMore when a scroll down reaches the end of the list.
 */
open class EndlessScrollListener : RecyclerView.OnScrollListener() {
    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        // Upward and sideways scrolls never fire it.
        if (dy > 0 && !recyclerView.canScrollVertically(1)) onLoadMore()
    }

    open fun onLoadMore() {
        AppLogger.log("onLoadMore")
    }
}
