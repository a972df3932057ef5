/*
 * A plain row holder; recipe_id is numeric, unlike the string ids of Detail and Recipe.
 */
package com.sydezo.cake.baking.model

/**
 * A tbl_shopping_list row: id is the row's key, recipe_id the recipe whose ingredients it holds.
 */
class ShoppingList {
    var id: Int = 0
    var recipe_id: Int = 0
    var name: String? = null
    var ingredient: String? = null
}
