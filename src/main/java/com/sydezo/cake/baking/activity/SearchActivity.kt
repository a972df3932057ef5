/*
 * Sends the trimmed query from the search box to the server's search URL, lists the recipes that
 * come back and opens a recipe's detail on tap. The list given to the adapter is the same object
 * that is refilled on each answer, so a notify is enough to redraw. One message view reports an
 * empty query, no matches or a failed search, and is hidden when results arrive.
 */
package com.sydezo.cake.baking.activity

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.google.gson.Gson
import com.sydezo.cake.baking.BaseActivity
import com.sydezo.cake.baking.R
import com.sydezo.cake.baking.adapter.RecipeAdapter
import com.sydezo.cake.baking.custom.OnRecipeClickListener
import com.sydezo.cake.baking.d.CategoryFragment
import com.sydezo.cake.baking.model.Recipe

/**
 * Lists the recipes that match a typed query.
 */
class SearchActivity : BaseActivity(), BaseActivity.LoadListener, View.OnClickListener {
    /**
     * Shared with the adapter; it is never replaced, only cleared and refilled.
     */
    private val recipes = ArrayList<Recipe>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_search)
        val mRecyclerView = findViewById<RecyclerView>(R.id.mRecyclerView)
        mRecyclerView.layoutManager = LinearLayoutManager(this)
        mRecyclerView.adapter = RecipeAdapter(this, recipes, object : OnRecipeClickListener {
            // Uses the recipe at the tapped position in the current list.
            override fun onItemClick(position: Int) = openDetail(recipes[position].id)
        })
        findViewById<View>(R.id.btnSearch).setOnClickListener(this)
        findViewById<View>(R.id.imvBack).setOnClickListener(this)
    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.imvBack -> finish()
            R.id.btnSearch -> {
                // An empty query asks for one and sends nothing.
                val query = findViewById<EditText>(R.id.edtSearch).text.toString().trim()
                // Caching is on, so repeating a query already answered in this activity reuses the
                // first answer without a request.
                if (query.isEmpty()) showMessage(getString(R.string.message_empty_query))
                else loadData(urlBuilder().searchUrl(query), true, this)
            }
        }
    }

    override fun onLoadSuccess(url: String, data: String) {
        super.onLoadSuccess(url, data)
        recipes.clear()
        // The JSON must be a plain array of recipes; it is parsed with the list type that
        // CategoryFragment declares.
        recipes.addAll(Gson().fromJson<ArrayList<Recipe>>(data, CategoryFragment.RecipeListType().type))
        findViewById<RecyclerView>(R.id.mRecyclerView).adapter?.notifyDataSetChanged()
        // Null hides the message, so a search with results clears an earlier message.
        showMessage(if (recipes.isEmpty()) getString(R.string.message_no_recipe_found) else null)
    }

    override fun onLoadError(url: String, errorMessage: String, errorCode: Int) {
        super.onLoadError(url, errorMessage, errorCode)
        // Every failure, whatever its code, shows the same no-recipe text.
        showMessage(getString(R.string.message_no_recipe_found))
    }

    private fun showMessage(message: String?) {
        val tvErrorMessage = findViewById<TextView>(R.id.tvErrorMessage)
        tvErrorMessage.text = message
        tvErrorMessage.visibility = if (message == null) View.GONE else View.VISIBLE
    }
}
