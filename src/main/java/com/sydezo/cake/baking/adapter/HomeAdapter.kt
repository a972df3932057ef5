/*
 * Shows Recipe entries in a RecyclerView using row_home rows, each filled with name, time, skill
 * level, description and image. onBindViewHolder reads the list by position and does not change
 * it. Its owner must notify the adapter after edits. A row tap reports the bound position to
 * customAdapterListener.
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
import com.sydezo.cake.baking.custom.HomeImageView
import com.sydezo.cake.baking.custom.ItemViewHolder
import com.sydezo.cake.baking.custom.OnRecipeClickListener
import com.sydezo.cake.baking.model.Recipe
import org.jsoup.Jsoup

/**
 * A null recipes list counts as empty.
 */
class HomeAdapter(private val mActivity: Activity,
                              private val recipes: MutableList<Recipe>?,
                              val customAdapterListener: OnRecipeClickListener): RecyclerView.Adapter<RecyclerView.ViewHolder>()  {
    /**
     * Shared by every row: ic_no_image is the placeholder and also the error image.
     */
    private val options: RequestOptions = RequestOptions()
            .placeholder(R.drawable.ic_no_image)
            .error(R.drawable.ic_no_image)

    override fun getItemCount(): Int {
        return recipes?.size ?: 0
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.row_home, parent, false)
        // Every holder is an ItemViewHolder over row_home, the only view type here.
        return ItemViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        // A null entry leaves the views as they are, but the click listener is still set.
        recipes?.get(position)?.let {
            holder.itemView.findViewById<TextView>(Id.tvName).text = recipes!![position].name ?: ""

            // info holds HTML with the total time and skill level
            if (!recipes!![position].info.isNullOrEmpty()) {
                // Parsed once for both the time and the skill lookups.
                val doc = Jsoup.parse(recipes!![position].info)
                // text() joins all matches and is empty when none match, so trim() then yields an
                // empty label.
                val time = doc.getElementsByClass("teaser-item__info-item teaser-item__info-item--total-time").text()
                holder.itemView.findViewById<TextView>(Id.tvTime).text = time.trim()

                val skill = doc.getElementsByClass("teaser-item__info-item teaser-item__info-item--skill-level").text()
                holder.itemView.findViewById<TextView>(Id.tvSkill).text = skill.trim()
            }

            holder.itemView.findViewById<TextView>(Id.tvDescription).text = recipes!![position].des ?: ""

            recipes!![position].image?.let {
                // Images on a full host only need a scheme, others are relative to the base URL
                if (recipes!![position].image!!.contains("www."))
                    // Only "https:" is prepended, with no slashes, so the value must already begin
                    // with "//". Otherwise the image path is appended to AppConfig's base URL.
                    Glide.with(mActivity).applyDefaultRequestOptions(options).load("https:" + recipes!![position].image).into(holder.itemView.findViewById<HomeImageView>(Id.imvRecipe))
                else
                    Glide.with(mActivity).applyDefaultRequestOptions(options).load(AppConfig.getBaseUrl() + recipes!![position].image).into(holder.itemView.findViewById<HomeImageView>(Id.imvRecipe))
            }
        }

        holder.itemView.setOnClickListener {
            // position is captured when bound, so the click reports the index from the last bind.
            customAdapterListener.onItemClick(position)
        }

    }
}
