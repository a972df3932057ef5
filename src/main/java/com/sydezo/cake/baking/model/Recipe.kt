/*
 * A recipe list entry that Gson fills by field name; id is the string passed to openDetail.
 */
package com.sydezo.cake.baking.model

/**
 * One recipe or category as the server lists it; info holds HTML with the total time and skill level.
 */
class Recipe {
    var id: String? = null
    var name: String? = null
    var image: String? = null
    var des: String? = null
    var info: String? = null
}
