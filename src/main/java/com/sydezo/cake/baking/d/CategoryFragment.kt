/*
 * Shows a two-column grid of recipe categories fetched as JSON, and opens screen 1 for the
 * category the user taps. Once the view exists, setupViews wires the grid, its click and scroll
 * listeners, and the retry and search buttons, then requests the category list with caching
 * enabled. Loading runs through the base fragment: onLoadStart shows the loading dialog, and
 * onLoadSuccess or onLoadError hides it again. Parsed results are appended to the recipes list,
 * which both the adapter and the click handler read. The error panel appears only while that list
 * is empty.
 */
package com.sydezo.cake.baking.d

import android.os.Bundle
import android.support.v4.view.ViewCompat
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.sydezo.cake.baking.BaseActivity
import com.sydezo.cake.baking.BaseFragment
import com.sydezo.cake.baking.R
import com.sydezo.cake.baking.activity.MainActivity
import com.sydezo.cake.baking.activity.SearchActivity
import com.sydezo.cake.baking.adapter.RecipeAdapter
import com.sydezo.cake.baking.custom.EndlessScrollListener
import com.sydezo.cake.baking.custom.LoadingDialog
import com.sydezo.cake.baking.custom.OnRecipeClickListener
import com.sydezo.cake.baking.model.Recipe
import com.sydezo.cake.baking.util.AppConstants

class CategoryFragment : BaseFragment() {

    private var rootView: View? = null

    private var page = 0
    private var loading = false

    /**
     * Holds every category parsed so far. The adapter displays it and the click handler indexes it
     * by grid position, so results are only appended here before the adapter is notified.
     */
    private var recipes = ArrayList<Recipe>()
    private val pageSize = 20
    private var categoryId: String = ""


    companion object {
        fun newInstance(): CategoryFragment {
            return CategoryFragment()
        }
    }

    /**
     * Must run after the view is inflated, because every step looks views up through requireView;
     * that is why onViewCreated calls it.
     */
    private fun setupViews() {
        com.bumptech.glide.Glide.with(this).load("file:///android_asset/images/ic_loading.gif").into(requireView().findViewById<ImageView>(R.id.imvLoading))

        requireView().findViewById<SwipeRefreshLayout>(R.id.mSwipeRefreshLayout).isRefreshing = false

        // Pull-to-refresh is switched off, so this layout serves only as a container whose spinner
        // is reset after each load.
        requireView().findViewById<SwipeRefreshLayout>(R.id.mSwipeRefreshLayout).isEnabled = false

        requireView().findViewById<RecyclerView>(R.id.mRecyclerView).layoutManager = GridLayoutManager(activity, 2)

        // With nested scrolling off, the grid does not dispatch nested-scroll events to a
        // scrolling parent.
        ViewCompat.setNestedScrollingEnabled(requireView().findViewById<RecyclerView>(R.id.mRecyclerView), false)

        requireView().findViewById<RecyclerView>(R.id.mRecyclerView).adapter = RecipeAdapter(activity as BaseActivity, recipes, object : OnRecipeClickListener {
            override fun onItemClick(position: Int) {
                var bundle = Bundle()
                // The tapped recipe's id and name travel as the bundle for screen 1; the name is
                // also passed as the title, empty when there is none.
                bundle.putString(AppConstants.instance.recipeCategoryIdKey, recipes[position]?.id)
                bundle.putString(AppConstants.instance.recipeCategoryNameKey, recipes[position]?.name)

                (activity as MainActivity).openScreen(1, bundle, recipes[position]?.name.orEmpty())
            }
        })

        requireView().findViewById<RecyclerView>(R.id.mRecyclerView).addOnScrollListener(object : EndlessScrollListener() {
            override fun onLoadMore() {
                super.onLoadMore()
                if (loading) {
                    page += pageSize
                    loadData((activity as BaseActivity).urlBuilder().categoryRecipesUrl(categoryId, pageSize, page), isCacheEnable = false)
                    requireView().findViewById<LinearLayout>(R.id.layoutLoading).visibility = View.VISIBLE
                }
            }
        })

        // This is the first fetch of the category list, and it may be served from cache. The retry
        // button repeats this same request.
        loadData((activity as BaseActivity).urlBuilder().categoryListUrl(), isCacheEnable = true)


        requireView().findViewById<Button>(R.id.btnRetry).setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.imvSearch).setOnClickListener(this)
    }

    // Type token for deserializing a list of recipes
    class RecipeListType : com.google.gson.reflect.TypeToken<ArrayList<Recipe>>()


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        rootView = inflater.inflate(R.layout.fragment_category, container, false)
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
    }

    override fun onLoadSuccess(url: String, data: String) {
        super.onLoadSuccess(url, data)
        // A body that Gson cannot parse lands in the empty catch, leaving the list unchanged. The
        // empty check below then shows the error panel if nothing was loaded before.
        try {
            // The TypeToken subclass keeps the ArrayList<Recipe> element type, which Gson would
            // otherwise lose to type erasure.
            val dataList: ArrayList<Recipe> = com.google.gson.Gson().fromJson(data, RecipeListType().type)
            recipes.addAll(dataList)
            requireView().findViewById<RecyclerView>(R.id.mRecyclerView).adapter?.notifyDataSetChanged()
        } catch (e: Exception) {
        }

        // With nothing loaded, the category error message is shown; otherwise the panel is hidden
        // and the grid stays visible.
        if (recipes.isEmpty()) {
            requireView().findViewById<RelativeLayout>(R.id.layout_error).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tvErrorMessage).text = getString(R.string.message_get_category_error)
        } else {
            requireView().findViewById<RelativeLayout>(R.id.layout_error).visibility = View.GONE
        }

        // Both the bottom loading strip and the full loading dialog are hidden, whichever of them
        // was shown for this request.
        requireView().findViewById<LinearLayout>(R.id.layoutLoading).visibility = View.GONE
        requireView().findViewById<LoadingDialog>(R.id.loadingDialog).visibility = View.GONE

        requireView().findViewById<RecyclerView>(R.id.mRecyclerView).adapter?.notifyDataSetChanged()

        requireView().findViewById<SwipeRefreshLayout>(R.id.mSwipeRefreshLayout).isRefreshing = false
    }

    override fun onLoadError(url: String, errorMessage: String, errorCode: Int) {
        super.onLoadError(url, errorMessage, errorCode)
        requireView().findViewById<LinearLayout>(R.id.layoutLoading).visibility = View.GONE
        requireView().findViewById<LoadingDialog>(R.id.loadingDialog).visibility = View.GONE
        requireView().findViewById<SwipeRefreshLayout>(R.id.mSwipeRefreshLayout).isRefreshing = false

        // A failure after items are already on screen leaves them in place and keeps the error
        // panel hidden.
        if (recipes.isEmpty()) {
            requireView().findViewById<RelativeLayout>(R.id.layout_error).visibility = View.VISIBLE

            // A 404 shows the message passed in with the error; every other code, such as 500,
            // falls back to the generic category error string.
            requireView().findViewById<TextView>(R.id.tvErrorMessage).text = if (errorCode == 404) errorMessage else getString(R.string.message_get_category_error)
        } else {
            requireView().findViewById<RelativeLayout>(R.id.layout_error).visibility = View.GONE
        }
    }

    override fun onLoadStart(url: String) {
        super.onLoadStart(url)
        // This dialog is shown for every request, and only onLoadSuccess and onLoadError hide it.
        requireView().findViewById<LoadingDialog>(R.id.loadingDialog).visibility = View.VISIBLE
    }

    /**
     * Registered in setupViews for the retry button and the search icon; the base handler runs
     * first.
     */
    override fun onClick(view: View) {
        super.onClick(view)
        when (view.id) {
            R.id.btnRetry -> loadData((activity as BaseActivity).urlBuilder().categoryListUrl(), isCacheEnable = true)
            // Search opens as a separate activity rather than as a screen inside MainActivity.
            R.id.imvSearch -> {
                (activity as MainActivity).openActivity(SearchActivity::class.java)
            }
        }
    }

}
