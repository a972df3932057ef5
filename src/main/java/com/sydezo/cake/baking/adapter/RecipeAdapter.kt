/*
 * Shows Recipe entries in a RecyclerView using row_recipe_item rows, with name, description,
 * image, time and skill level. onCreateViewHolder and onBindViewHolder delegate to createHolder
 * and bindItem. The list is only read by position, so its owner must notify the adapter after
 * changing it. Row taps go to customAdapterListener with the bound position.
 */
package com.sydezo.cake.baking.adapter

import android.app.Activity
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.sydezo.cake.baking.R
import com.sydezo.cake.baking.R.id as Id
import com.sydezo.cake.baking.config.AppConfig
import com.sydezo.cake.baking.custom.ItemViewHolder
import com.sydezo.cake.baking.custom.OnRecipeClickListener
import com.sydezo.cake.baking.custom.RecipeImageView
import com.sydezo.cake.baking.model.Recipe
import org.jsoup.Jsoup

/**
 * A null recipes list counts as empty.
 */
class RecipeAdapter(private val mActivity: Activity,
                     private val recipes: MutableList<Recipe>?,
                     val customAdapterListener: OnRecipeClickListener): RecyclerView.Adapter<RecyclerView.ViewHolder>()  {
    /**
     * Shared by all rows: ic_no_image shows while loading and stays if the load fails.
     */
    private val options: RequestOptions = RequestOptions()
            .placeholder(R.drawable.ic_no_image)
            .error(R.drawable.ic_no_image)

    override fun getItemCount(): Int {
        return recipes?.size ?: 0
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return createHolder(parent, viewType)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because createHolder builds every holder this adapter returns.
        bindItem(holder as ItemViewHolder, position)
    }

        fun bindItem(holder: ItemViewHolder, position: Int) {
        // A null entry skips the fill, but the click listener below is still set.
        recipes?.get(position)?.let {
            holder.itemView.findViewById<TextView>(Id.tvName).text = recipes!![position].name ?: ""
            holder.itemView.findViewById<TextView>(Id.tvDesc).text = recipes!![position].des ?: ""
            recipes!![position].image?.let {
                // Images on a full host only need a scheme, others are relative to the base URL
                if (recipes!![position].image!!.contains("www."))
                    Glide.with(mActivity).applyDefaultRequestOptions(options).load("https:" + recipes!![position].image).into(holder.itemView.findViewById<RecipeImageView>(Id.imv_recipes))
                else
                    Glide.with(mActivity).applyDefaultRequestOptions(options).load(AppConfig.getBaseUrl() + recipes!![position].image).into(holder.itemView.findViewById<RecipeImageView>(Id.imv_recipes))
            }

            // info holds HTML with the total time and skill level
            if (!recipes!![position].info.isNullOrEmpty()) {
                // Parsed once and reused for both lookups.
                val doc = Jsoup.parse(recipes!![position].info)
                // text() joins every matching element and returns an empty string when none match,
                // so the label is blank.
                val time = doc.getElementsByClass("teaser-item__info-item teaser-item__info-item--total-time").text()
                holder.itemView.findViewById<TextView>(Id.tvTime).text = time.trim()

                val skill = doc.getElementsByClass("teaser-item__info-item teaser-item__info-item--skill-level").text()
                holder.itemView.findViewById<TextView>(Id.tvSkill).text = skill.trim()
            }
        }

        holder.itemView.setOnClickListener {
            // position is captured at bind time, so the listener reports the index from the last
            // bind.
            customAdapterListener.onItemClick(position)
        }

    }
    fun createHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        // attachToRoot is false because RecyclerView adds the row to its parent itself.
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.row_recipe_item, parent, false)
        return ItemViewHolder(itemView)
    }
}
