/*
 * Callback for a tapped recipe row, given its adapter position in the list the screen holds.
 */
package com.sydezo.cake.baking.custom

interface OnRecipeClickListener {
    fun onItemClick(position: Int)
}
