/*
 * Fetches the home list of recipes when the view is created and shows it through HomeAdapter; a
 * tap opens the recipe's detail. The recipes list is shared with the adapter and refilled in place
 * on success. A failed load shows the error view instead.
 */
package com.sydezo.cake.baking.d

import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.google.gson.Gson
import com.sydezo.cake.baking.BaseActivity
import com.sydezo.cake.baking.R
import com.sydezo.cake.baking.adapter.HomeAdapter
import com.sydezo.cake.baking.custom.OnRecipeClickListener
import com.sydezo.cake.baking.model.Recipe

/**
 * The server's home list of recipes.
 */
class HomeFragment : ListScreenFragment() {
    private val recipes = ArrayList<Recipe>()

    override fun createAdapter() = HomeAdapter(activity as BaseActivity, recipes, object : OnRecipeClickListener {
        override fun onItemClick(position: Int) = (activity as BaseActivity).openDetail(recipes[position].id)
    })

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Caching is on, so a view created again in the same activity reuses the first successful
        // answer.
        loadData((activity as BaseActivity).urlBuilder().homeUrl(), true)
    }

    override fun onLoadSuccess(url: String, data: String) {
        super.onLoadSuccess(url, data)
        recipes.clear()
        recipes.addAll(Gson().fromJson<ArrayList<Recipe>>(data, CategoryFragment.RecipeListType().type))
        refreshList()
    }

    override fun onLoadError(url: String, errorMessage: String, errorCode: Int) {
        super.onLoadError(url, errorMessage, errorCode)
        // Only reveals the view; its text is whatever the layout holds.
        requireView().findViewById<TextView>(R.id.tvErrorMessage).visibility = View.VISIBLE
    }
}
