/*
 * A mutable recipe detail that Gson fills by field name, so renaming a field changes the JSON key
 * it reads. Screens also build rows from it by hand.
 */
package com.sydezo.cake.baking.model

/**
 * A recipe's full detail, from the server or from a tbl_detail row; edit shows the row's delete button.
 */
class Detail {
    var tblId: Int = 0
    var id: String? = null
    var name: String? = null
    var image: String? = null
    var des: String? = null
    var info: String? = null
    var ingredient: String? = null
    var listIngredient: String? = null
    var method: String? = null
    var timeDetail: String? = null
    var nutrition: String? = null
    var listTp: String? = null
    var edit: Boolean? = false
}
