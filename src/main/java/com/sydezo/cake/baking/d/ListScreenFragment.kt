/*
 * Base for list tabs. It inflates the shared list layout and gives it a vertical
 * LinearLayoutManager and the subclass's adapter. refreshList lets subclasses redraw after they
 * change their data.
 */
package com.sydezo.cake.baking.d

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.sydezo.cake.baking.BaseFragment
import com.sydezo.cake.baking.R

/**
 * A tab's screen of fragment_list: one list, with the rows of createAdapter().
 */
abstract class ListScreenFragment : BaseFragment() {

    /**
     * Called once per view creation. Subclasses return an adapter over a list they keep and later
     * refill, then call refreshList.
     */
    abstract fun createAdapter(): RecyclerView.Adapter<*>

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_list, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Subclasses must call this before touching the list, because the adapter is attached
        // here.
        super.onViewCreated(view, savedInstanceState)
        val mRecyclerView = view.findViewById<RecyclerView>(R.id.mRecyclerView)
        mRecyclerView.layoutManager = LinearLayoutManager(activity)
        mRecyclerView.adapter = createAdapter()
    }

    fun refreshList() {
        // Needs the view, so it throws if called after the view is destroyed.
        requireView().findViewById<RecyclerView>(R.id.mRecyclerView).adapter?.notifyDataSetChanged()
    }
}
