/*
 * A RecyclerView holder with no extra fields; RecipeDetailActivity also wraps its header in one.
 */
package com.sydezo.cake.baking.custom

import android.support.v7.widget.RecyclerView
import android.view.View

class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
