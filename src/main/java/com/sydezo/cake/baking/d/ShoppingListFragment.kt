/*
 * Shows the shopping list rows through DetailAdapter by turning each one into a Detail: its name,
 * its ingredients as the description, and the delete button always shown. Two lists are kept in
 * step by index: rows for display, and shoppingLists for the keys used on tap and delete. Both are
 * rebuilt from the database on every resume and after each delete.
 */
package com.sydezo.cake.baking.d

import com.sydezo.cake.baking.BaseActivity
import com.sydezo.cake.baking.adapter.DetailAdapter
import com.sydezo.cake.baking.custom.DetailAdapterListener
import com.sydezo.cake.baking.database.DatabaseHelper
import com.sydezo.cake.baking.model.Detail
import com.sydezo.cake.baking.model.ShoppingList

/**
 * The shopping list: each recipe's name and ingredients in a row with its delete button; a tap
 * opens the recipe.
 */
class ShoppingListFragment : ListScreenFragment(), DetailAdapterListener {
    private val shoppingLists = ArrayList<ShoppingList>()
    private val rows = ArrayList<Detail>()

    override fun createAdapter() = DetailAdapter(activity as BaseActivity, rows, this)

    override fun onResume() {
        super.onResume()
        refresh()
    }

    private fun refresh() {
        shoppingLists.clear()
        shoppingLists.addAll(DatabaseHelper(activity).getAllShoppingLists())
        rows.clear()
        for (shoppingList in shoppingLists) {
            val row = Detail()
            row.name = shoppingList.name
            row.des = shoppingList.ingredient
            row.edit = true
            rows.add(row)
        }
        refreshList()
    }

    /**
     * The recipe number goes back to a string id, so 145 becomes "145".
     */
    override fun onItemClick(position: Int) = (activity as BaseActivity).openDetail(shoppingLists[position].recipe_id.toString())

    override fun onDeleteClick(position: Int) {
        // Deletes by the row key, not by the recipe id.
        DatabaseHelper(activity).deleteShoppingList(shoppingLists[position].id)
        refresh()
    }
}
