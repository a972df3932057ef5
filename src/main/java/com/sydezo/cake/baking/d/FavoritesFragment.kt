/*
 * Lists the recipes saved in the database, reading them again on every resume, after each edit
 * toggle and after each delete. The edit flag is copied into every row so the adapter shows or
 * hides the delete buttons. Tapping a row opens the recipe's detail.
 */
package com.sydezo.cake.baking.d

import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.sydezo.cake.baking.BaseActivity
import com.sydezo.cake.baking.R
import com.sydezo.cake.baking.adapter.DetailAdapter
import com.sydezo.cake.baking.custom.DetailAdapterListener
import com.sydezo.cake.baking.database.DatabaseHelper
import com.sydezo.cake.baking.model.Detail

/**
 * The saved recipes; Edit shows each row's delete button.
 */
class FavoritesFragment : ListScreenFragment(), DetailAdapterListener {
    private val details = ArrayList<Detail>()
    /**
     * Survives reloads, because refresh copies it into the freshly read rows each time.
     */
    private var edit = false

    override fun createAdapter() = DetailAdapter(activity as BaseActivity, details, this)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<TextView>(R.id.tvEdit).visibility = View.VISIBLE
        // The only view sent to onClick here, so any click toggles edit mode.
        view.findViewById<TextView>(R.id.tvEdit).setOnClickListener(this)
    }

    override fun onResume() {
        super.onResume()
        refresh()
    }

    private fun refresh() {
        details.clear()
        // A new helper for each read; the adapter sees the refilled list through the shared
        // object.
        details.addAll(DatabaseHelper(activity).getAllDetails())
        for (detail in details) detail.edit = edit
        requireView().findViewById<TextView>(R.id.tvEdit).setText(if (edit) R.string.done else R.string.edit)
        refreshList()
    }

    override fun onClick(view: View) {
        super.onClick(view)
        edit = !edit
        refresh()
    }

    override fun onItemClick(position: Int) = (activity as BaseActivity).openDetail(details[position].id)

    override fun onDeleteClick(position: Int) {
        // Deletes by the row's recipe id, then reads again so that positions match the database.
        DatabaseHelper(activity).deleteDetail(details[position].id)
        refresh()
    }
}
