/*
 * A page holder with both fields nullable, filled by Gson by field name.
 */
package com.sydezo.cake.baking.model

/**
 * One page of a category's recipes; toTal is how many the category holds in all.
 */
class ListRecipeModel {
    var list: ArrayList<Recipe>? = null
    var toTal: Int? = null
}
