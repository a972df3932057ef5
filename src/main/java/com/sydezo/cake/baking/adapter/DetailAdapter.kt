/*
 * Shows Detail entries in a RecyclerView, one row_fav_item row each, filled with name,
 * description, image, time, skill level and a delete area. onCreateViewHolder and onBindViewHolder
 * hand off to createHolder and bindItem. The list is only read by position here, so whoever edits
 * it must call the notify methods. Row taps and delete taps go to customAdapterListener with the
 * bound position.
 */
package com.sydezo.cake.baking.adapter

import android.app.Activity
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.sydezo.cake.baking.R
import com.sydezo.cake.baking.R.id as Id
import com.sydezo.cake.baking.config.AppConfig
import com.sydezo.cake.baking.custom.DetailAdapterListener
import com.sydezo.cake.baking.custom.ItemViewHolder
import com.sydezo.cake.baking.custom.RecipeImageView
import com.sydezo.cake.baking.model.Detail
import org.jsoup.Jsoup

/**
 * A null details list counts as empty, so nothing is bound.
 */
class DetailAdapter(private val mActivity: Activity,
                              private val details: MutableList<Detail>?,
                              val customAdapterListener: DetailAdapterListener): RecyclerView.Adapter<RecyclerView.ViewHolder>()  {
    /**
     * Built once and shared by all rows: ic_no_image shows while loading and stays if the load
     * fails.
     */
    private val options: RequestOptions = RequestOptions()
            .placeholder(R.drawable.ic_no_image)
            .error(R.drawable.ic_no_image)

    override fun getItemCount(): Int {
        return details?.size ?: 0
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return createHolder(parent, viewType)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because createHolder is the only source of holders here.
        bindItem(holder as ItemViewHolder, position)
    }

    fun bindItem(holder: ItemViewHolder, position: Int) {
        // A null entry skips the fill, but both click listeners below are still set.
        details?.get(position)?.let {
            holder.itemView.findViewById<TextView>(Id.tvName).text = details!![position].name ?: ""
            holder.itemView.findViewById<TextView>(Id.tvDesc).text = details!![position].des ?: ""
            details!![position].image?.let {
                // Images on a full host only need a scheme, others are relative to the base URL
                if (details!![position].image!!.contains("www."))
                    Glide.with(mActivity).applyDefaultRequestOptions(options).load("https:" + details!![position].image).into(holder.itemView.findViewById<RecipeImageView>(Id.imv_recipes))
                else
                    Glide.with(mActivity).applyDefaultRequestOptions(options).load(AppConfig.getBaseUrl() + details!![position].image).into(holder.itemView.findViewById<RecipeImageView>(Id.imv_recipes))
            }

            // info holds HTML with the total time and skill level
            if (!details!![position].info.isNullOrEmpty()) {
                // Parsed once and reused for both lookups.
                val doc = Jsoup.parse(details!![position].info)
                // text() joins all matching elements and gives an empty string when none match, so
                // a missing field shows blank.
                val time = doc.getElementsByClass("teaser-item__info-item teaser-item__info-item--total-time").text()
                holder.itemView.findViewById<TextView>(Id.tvTime).text = time.trim()

                val skill = doc.getElementsByClass("teaser-item__info-item teaser-item__info-item--skill-level").text()
                holder.itemView.findViewById<TextView>(Id.tvSkill).text = skill.trim()
            }

            details!![position].edit.let {
                // edit shows or hides the delete area per row and must be non-null for any bound
                // entry.
                if (it!!) {
                    holder.itemView.findViewById<RelativeLayout>(Id.rlDelete).visibility = View.VISIBLE
                }
                else
                    holder.itemView.findViewById<RelativeLayout>(Id.rlDelete).visibility = View.GONE
            }
        }

        holder.itemView.setOnClickListener {
            // position is captured at bind time, so the listener reports the index from the last
            // bind.
            customAdapterListener.onItemClick(position)
        }

        holder.itemView.findViewById<RelativeLayout>(Id.rlDelete).setOnClickListener {
            customAdapterListener.onDeleteClick(position)
        }
    }

    fun createHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        // attachToRoot is false because RecyclerView attaches the row itself.
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.row_fav_item, parent, false)
        return ItemViewHolder(itemView)
    }
}
