/*
 * Shows one category's recipes as a list that grows by offset-based pages of 20, using the
 * category id and name passed in the fragment arguments. setupViews binds the RecyclerView to the
 * shared recipes list and requests offset 0. An endless scroll listener requests later offsets
 * while hasMore is true. Each page arrives through the overridden onLoadStart, onLoadSuccess and
 * onLoadError callbacks; successful pages are parsed with Gson and appended. The error layout
 * appears only while nothing has loaded, and tapping a row opens the detail screen once the
 * application reports ready.
 */
package com.sydezo.cake.baking.d

import android.content.Intent
import android.os.Bundle
import android.support.v4.view.ViewCompat
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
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
import com.sydezo.cake.baking.MyAppication
import com.sydezo.cake.baking.R
import com.sydezo.cake.baking.adapter.RecipeAdapter
import com.sydezo.cake.baking.activity.MainActivity
import com.sydezo.cake.baking.activity.RecipeDetailActivity
import com.sydezo.cake.baking.util.AppConstants
import com.sydezo.cake.baking.util.AppLogger
import com.sydezo.cake.baking.custom.EndlessScrollListener
import com.sydezo.cake.baking.custom.LoadingDialog
import com.sydezo.cake.baking.custom.OnRecipeClickListener
import com.sydezo.cake.baking.model.ListRecipeModel
import com.sydezo.cake.baking.model.Recipe
import com.google.gson.Gson

class RecipesOfCategoryFragment : BaseFragment() {
    private var recipeModel: ListRecipeModel? = null
    private lateinit var rootView: View
    /**
     * Serves both as the request size and as the step added to page, so page holds an item offset
     * rather than a page number: 0, then 20, then 40.
     */
    private val pageSize = 20
    private var page = 0
    /**
     * Set only by a successful parse, so scrolling requests nothing until the first page has
     * arrived.
     */
    private var hasMore = false
    /**
     * This same list object is handed to RecipeAdapter; it is only appended to here, and each
     * append is followed by notifyDataSetChanged.
     */
    private val recipes: ArrayList<Recipe> = ArrayList()
    private var categoryId = ""

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        rootView = inflater.inflate(R.layout.fragment_recipes_of_category, container, false)
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
    }

    /**
     * Any failure in parsing is swallowed, including a missing list or total hit by !!, and the
     * screen state below is still refreshed. Example: with toTal 45, the first page leaves 20
     * items and hasMore true, the second leaves 40 and true, and the third leaves 45 and false.
     */
    override fun onLoadSuccess(url: String, data: String) {
        super.onLoadSuccess(url, data)
        try {
            recipeModel = Gson().fromJson(data, ListRecipeModel::class.java)
            recipes.addAll(recipeModel?.list!!)
            hasMore = recipeModel?.toTal!! > recipes.size
            val mRecyclerView = requireView().findViewById<RecyclerView>(R.id.mRecyclerView)
            mRecyclerView.adapter?.notifyDataSetChanged()
        } catch (e: Exception) {
        }
        // This runs after the try, so an unparseable first response shows the no-recipes message
        // rather than leaving the loading views up.
        if (recipes.isEmpty()) {
            requireView().findViewById<RelativeLayout>(R.id.layout_error).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tvErrorMessage).text = getString(R.string.message_no_recipe_found)
        } else
            requireView().findViewById<RelativeLayout>(R.id.layout_error).visibility = View.GONE
        requireView().findViewById<LinearLayout>(R.id.layoutLoading).visibility = View.GONE
        requireView().findViewById<LoadingDialog>(R.id.loadingDialog).visibility = View.GONE
        val mRecyclerView = requireView().findViewById<RecyclerView>(R.id.mRecyclerView)
        mRecyclerView.adapter?.notifyDataSetChanged()
        requireView().findViewById<SwipeRefreshLayout>(R.id.mSwipeRefreshLayout).isRefreshing = false
    }

    override fun onLoadError(url: String, errorMessage: String, code: Int) {
        super.onLoadError(url, errorMessage, code)
        requireView().findViewById<LinearLayout>(R.id.layoutLoading).visibility = View.GONE
        requireView().findViewById<LoadingDialog>(R.id.loadingDialog).visibility = View.GONE
        requireView().findViewById<SwipeRefreshLayout>(R.id.mSwipeRefreshLayout).isRefreshing = false
        // The error layout shows only when nothing is loaded yet, so a failed later page keeps the
        // list on screen, and its offset is taken back so the next scroll asks for it again.
        if (recipes.isEmpty()) {
            requireView().findViewById<RelativeLayout>(R.id.layout_error).visibility = View.VISIBLE
            // A 404 shows the server's own message; every other code falls back to the generic
            // no-recipes text.
            when (code) {
                404 -> requireView().findViewById<TextView>(R.id.tvErrorMessage).text = errorMessage
                else ->
                    requireView().findViewById<TextView>(R.id.tvErrorMessage).text = getString(R.string.message_no_recipe_found)
            }
        } else {
            requireView().findViewById<RelativeLayout>(R.id.layout_error).visibility = View.GONE
            page -= pageSize
        }
    }

    /**
     * The dialog shown here is hidden again by both onLoadSuccess and onLoadError.
     */
    override fun onLoadStart(url: String) {
        super.onLoadStart(url)
        requireView().findViewById<LoadingDialog>(R.id.loadingDialog).visibility = View.VISIBLE
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Uses requireView, so it must run after the view exists, which is why onViewCreated calls it.
     * The !! makes a missing category id argument throw here.
     */
    private fun setupViews() {
        categoryId = arguments?.getString(AppConstants.instance.recipeCategoryIdKey)!!
        requireView().findViewById<TextView>(R.id.tvTitle).text = arguments?.getString(AppConstants.instance.recipeCategoryNameKey)
        com.bumptech.glide.Glide.with(this).load("file:///android_asset/images/ic_loading.gif")
            .into(requireView().findViewById<ImageView>(R.id.imvLoading))
        requireView().findViewById<SwipeRefreshLayout>(R.id.mSwipeRefreshLayout).isRefreshing = false
        // Pull-to-refresh is turned off; the layout is only ever reset to not refreshing.
        requireView().findViewById<SwipeRefreshLayout>(R.id.mSwipeRefreshLayout).isEnabled = false
        val mRecyclerView = requireView().findViewById<RecyclerView>(R.id.mRecyclerView)
        mRecyclerView.layoutManager = LinearLayoutManager(activity)
        // Turns off nested scrolling for the list.
        ViewCompat.setNestedScrollingEnabled(requireView().findViewById<RecyclerView>(R.id.mRecyclerView), false)
        mRecyclerView.adapter = RecipeAdapter(activity as BaseActivity, recipes, object : OnRecipeClickListener {
            override fun onItemClick(position: Int) {
                // When the application is not ready, onNotReady does nothing, so the tap is
                // dropped. position indexes recipes directly.
                MyAppication.getInstance()?.runWhenReady(object : MyAppication.ReadyCallback {
                    override fun onReady() {
                        val intent = Intent(activity, RecipeDetailActivity::class.java)
                        intent.putExtra(AppConstants.instance.detailIdKey, recipes[position]?.id)
                        startActivity(intent)
                    }

                    override fun onNotReady() {

                    }
                })


            }
        })

        requireView().findViewById<RecyclerView>(R.id.mRecyclerView)
            .addOnScrollListener(object : EndlessScrollListener() {
                override fun onLoadMore() {
                    super.onLoadMore()
                    AppLogger.log("addOnScrollListener : $hasMore")
                    if (hasMore) {
                        // The offset advances before the request; onLoadError takes it back if that
                        // request fails.
                        page += pageSize
                        loadData((activity as BaseActivity).urlBuilder().categoryRecipesUrl(categoryId, pageSize, page), false)
                        // This bottom indicator is shown only for later pages and is hidden by
                        // either load callback.
                        requireView().findViewById<LinearLayout>(R.id.layoutLoading).visibility = View.VISIBLE
                    }
                }
            })
        // The first request always starts at offset 0, because page has not yet been advanced.
        loadData((activity as BaseActivity).urlBuilder().categoryRecipesUrl(categoryId, pageSize, page), true)

        requireView().findViewById<Button>(R.id.btnRetry).setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.imvBack).setOnClickListener(this)
    }

    override fun onClick(v: View) {
        super.onClick(v)
        when (v.id) {
            // Retry requests the current offset again. After a failed first load, recipes is
            // empty, so onLoadError leaves page at 0 and the retry asks for offset 0.
            R.id.btnRetry -> loadData((activity as BaseActivity).urlBuilder().categoryRecipesUrl(categoryId, pageSize, page), true)
            // Casts the host to MainActivity, so a tap on back throws ClassCastException if
            // another activity hosts this fragment.
            R.id.imvBack -> (activity as MainActivity).onBackPressed()
        }
    }

}
