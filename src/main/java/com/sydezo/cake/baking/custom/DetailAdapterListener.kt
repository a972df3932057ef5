/*
 * Row callbacks for DetailAdapter, each given the tapped row's adapter position.
 */
package com.sydezo.cake.baking.custom

interface DetailAdapterListener {
    fun onItemClick(position: Int)
    fun onDeleteClick(position: Int)
}
