/*
 * Shows one recipe, named by the id extra the intent carries. When the database holds the recipe
 * as a favourite, that saved copy is used; otherwise the detail is fetched with caching and parsed
 * from JSON. The shown detail is kept in a field, so the favourite button can save it and the
 * shopping button can copy its name and ingredients into one shopping list row per recipe. The
 * favourite button's label is worked out again from the database after every change.
 */
package com.sydezo.cake.baking.activity

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView
import android.widget.Toast
import com.google.gson.Gson
import com.sydezo.cake.baking.BaseActivity
import com.sydezo.cake.baking.R
import com.sydezo.cake.baking.adapter.DetailAdapter
import com.sydezo.cake.baking.custom.DetailAdapterListener
import com.sydezo.cake.baking.custom.ItemViewHolder
import com.sydezo.cake.baking.database.DatabaseHelper
import com.sydezo.cake.baking.model.Detail
import com.sydezo.cake.baking.model.ShoppingList
import com.sydezo.cake.baking.util.AppConstants

/**
 * Shows one recipe, the saved copy when it is a favourite, else the server's; it can be saved as a
 * favourite and its ingredients put on the shopping list.
 */
class RecipeDetailActivity : BaseActivity(), BaseActivity.LoadListener, View.OnClickListener, DetailAdapterListener {
    private lateinit var db: DatabaseHelper
    private lateinit var detailId: String
    /**
     * Holds an empty Detail until show runs; the buttons use whatever is here at the moment they
     * are clicked.
     */
    private var detail = Detail()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_recipe_detail)
        db = DatabaseHelper(this)
        // Throws when the intent carries no id.
        detailId = intent.getStringExtra(AppConstants.instance.detailIdKey)!!
        for (id in intArrayOf(R.id.imvBack, R.id.btnFavorite, R.id.btnShopping)) findViewById<View>(id).setOnClickListener(this)
        // The database is checked first, so a favourite opens without a request and shows the
        // saved copy even if the server's copy has changed.
        if (db.hasDetail(detailId)) show(db.findDetail(detailId)) else loadData(urlBuilder().detailUrl(detailId), true, this)
    }

    override fun onLoadSuccess(url: String, data: String) {
        super.onLoadSuccess(url, data)
        // Gson maps the JSON onto Detail by field name.
        show(Gson().fromJson(data, Detail::class.java))
    }

    override fun onLoadError(url: String, errorMessage: String, errorCode: Int) {
        super.onLoadError(url, errorMessage, errorCode)
        // A 404 shows the server's own message. Every other failure, including code 0 when the
        // server cannot be reached, shows the generic no-recipe text.
        findViewById<TextView>(R.id.tvErrorMessage).text = if (errorCode == 404) errorMessage else getString(R.string.message_no_recipe_found)
    }

    private fun show(detail: Detail) {
        this.detail = detail
        // The header is a favourites row, bound by the favourites adapter.
        DetailAdapter(this, mutableListOf(detail), this).bindItem(ItemViewHolder(findViewById(R.id.header)), 0)
        findViewById<TextView>(R.id.tvIngredient).text = detail.ingredient
        findViewById<TextView>(R.id.tvMethod).text = detail.method
        findViewById<TextView>(R.id.tvNutrition).text = detail.nutrition
        // The content stays hidden until a recipe has been shown.
        findViewById<View>(R.id.layoutContent).visibility = View.VISIBLE
        showFavorite()
    }

    private fun showFavorite() {
        // The label follows the database, not the field, so it is right after a toggle and for a
        // recipe saved from another screen.
        findViewById<Button>(R.id.btnFavorite).setText(if (db.hasDetail(detailId)) R.string.remove_favorite else R.string.add_favorite)
    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.imvBack -> finish()
            R.id.btnFavorite -> {
                // Toggles: a saved recipe is deleted, and an unsaved one is inserted from the
                // shown detail.
                if (db.hasDetail(detailId)) db.deleteDetail(detailId) else db.insertDetail(detail)
                showFavorite()
            }
            R.id.btnShopping -> {
                // An update keeps the row's key.
                val item = ShoppingList()
                // Shopping rows key recipes by number, so the id string is converted here;
                // ShoppingListFragment converts it back to a string when it opens the recipe.
                item.recipe_id = detailId.toInt()
                item.name = detail.name
                item.ingredient = detail.ingredient
                // Keeps at most one row per recipe, so a second tap rewrites the existing row
                // instead of adding another.
                val saved = db.getAllShoppingLists().find { it.recipe_id == item.recipe_id }
                if (saved == null) db.insertShoppingList(item) else {
                    item.id = saved.id
                    db.updateShoppingList(item)
                }
                Toast.makeText(this, R.string.message_added_shopping, Toast.LENGTH_SHORT).show()
            }
        }
    }

    // The header row is the recipe itself: it takes no taps, and its delete button stays hidden.
    override fun onItemClick(position: Int) = Unit

    override fun onDeleteClick(position: Int) = Unit
}
