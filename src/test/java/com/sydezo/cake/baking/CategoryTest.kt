/*
 * Exercises the categories tab against the recipe server. The tests cover the grid's contents and
 * search button, paging through one category's recipes up to its total, going back to the grid,
 * the server's error for an unknown category, a category without a name, and an unreachable server
 * followed by retry and scrolling. Tests that replace or stop the server restart the default one
 * in finally, so later tests see the usual data again.
 */
package com.sydezo.cake.baking

import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.LinearLayout
import com.sydezo.cake.baking.activity.MainActivity
import com.sydezo.cake.baking.activity.SearchActivity
import com.sydezo.cake.baking.config.AppConfig
import com.sydezo.cake.baking.d.CategoryFragment
import com.sydezo.cake.baking.d.RecipesOfCategoryFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import server.RecipeServer
import java.io.File

@RunWith(RobolectricTestRunner::class)
class CategoryTest : AppTest() {

    private fun openCategories(): MainActivity {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Taps the second tab; openCategories then waits until the container holds the categories
        // fragment.
        activity.findViewById<LinearLayout>(R.id.tabBar).getChildAt(1).performClick()
        waitFor { activity.supportFragmentManager.findFragmentById(R.id.container) is CategoryFragment }
        return activity
    }

    /**
     * The view of the fragment now found in the container, which after openScreen is the newly
     * added one.
     */
    private fun screen(activity: MainActivity) = activity.supportFragmentManager.findFragmentById(R.id.container)!!.view!!

    private fun scrollToEnd(view: View) {
        // A scroll far past the end lands at the bottom with a positive dy, which is what fires
        // EndlessScrollListener.
        view.findViewById<RecyclerView>(R.id.mRecyclerView).scrollBy(0, 1000000)
    }

    @Test
    fun gridFillsFromTheServerAndSearchOpens() {
        val activity = openCategories()
        val grid = screen(activity)
        // Three rows, one for each category in the default data; the assertion below checks that
        // the grid has two columns.
        waitFor { rows(grid) == 3 }
        assertEquals(2, (grid.findViewById<RecyclerView>(R.id.mRecyclerView).layoutManager as GridLayoutManager).spanCount)
        grid.findViewById<View>(R.id.imvSearch).performClick()
        assertEquals(SearchActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    @Test
    fun aCategoryPagesByTwentyToItsTotalThenBackReturnsToTheGrid() {
        val activity = openCategories()
        waitFor { rows(screen(activity)) == 3 }
        clickRow(screen(activity), 0)
        waitFor { activity.supportFragmentManager.findFragmentById(R.id.container) is RecipesOfCategoryFragment }
        val list = screen(activity)
        assertEquals("Chocolate cakes", text(list, R.id.tvTitle))
        // Pages hold 20: offsets 0, 20 and 40 give 20, then 40, then 45 rows, so the last page
        // holds 5.
        waitFor { rows(list) == 20 }
        scrollToEnd(list)
        waitFor { rows(list) == 40 }
        scrollToEnd(list)
        waitFor { rows(list) == 45 }
        scrollToEnd(list)
        // At 45 rows, the category's total, a further scroll requests nothing, so the loading row
        // stays hidden.
        assertEquals(View.GONE, list.findViewById<View>(R.id.layoutLoading).visibility)
        clickRow(list, 44)
        // Row 44 is the last one, and its recipe id is 145.
        assertOpenedDetail(activity, "145")

        list.findViewById<View>(R.id.imvBack).performClick()
        waitFor { activity.supportFragmentManager.findFragmentById(R.id.container) is CategoryFragment }
        // The grid was hidden under the list, not destroyed, so it still has its 3 rows when shown
        // again.
        assertEquals(3, rows(screen(activity)))
    }

    @Test
    fun anUnknownCategoryShowsTheServersMessage() {
        val activity = openCategories()
        val bundle = Bundle()
        bundle.putString("recipe_category_id", "nope")
        bundle.putString("recipe_category_name", "Nope")
        // Opens the category list directly with an id the server does not know.
        activity.openScreen(1, bundle, "Nope")
        waitFor { activity.supportFragmentManager.findFragmentById(R.id.container) is RecipesOfCategoryFragment }
        val list = screen(activity)
        waitFor { list.findViewById<View>(R.id.layout_error).visibility == View.VISIBLE }
        // The text shown is the body the server sent with its error.
        assertEquals("Not found: no category nope", text(list, R.id.tvErrorMessage))
    }

    @Test
    fun aCategoryWithNoNameOpensItsRecipes() {
        stopServer()
        val data = File.createTempFile("nameless", ".json")
        // A category with an id but no name and no recipes.
        data.writeText("""{"categories": [{"id": "plain", "recipes": []}]}""")
        server = RecipeServer(AppConfig.getBaseUrl(), data.toPath())
        try {
            val activity = openCategories()
            waitFor { rows(screen(activity)) == 1 }
            clickRow(screen(activity), 0)
            // Passes if the list screen opens; any failure would show up as an exception or a
            // timeout.
            waitFor { activity.supportFragmentManager.findFragmentById(R.id.container) is RecipesOfCategoryFragment }
        } finally {
            stopServer()
            startServer()
        }
    }

    @Test
    fun anUnreachableServerShowsEachScreensMessageAndRetryOrScrollingLoadsAgain() {
        // With no server, every load ends with code 0 and the exception's text.
        stopServer()
        try {
            val activity = openCategories()
            val grid = screen(activity)
            waitFor { grid.findViewById<View>(R.id.layout_error).visibility == View.VISIBLE }
            // The grid shows its own error text rather than a message from the server.
            assertEquals(activity.getString(R.string.message_get_category_error), text(grid, R.id.tvErrorMessage))

            val bundle = Bundle()
            bundle.putString("recipe_category_id", "chocolate")
            // This bundle passes no category name.
            activity.openScreen(1, bundle, "Chocolate cakes")
            waitFor { activity.supportFragmentManager.findFragmentById(R.id.container) is RecipesOfCategoryFragment }
            val list = screen(activity)
            waitFor { list.findViewById<View>(R.id.layout_error).visibility == View.VISIBLE }
            assertEquals(activity.getString(R.string.message_no_recipe_found), text(list, R.id.tvErrorMessage))

            startServer()
            // Retry loads the first page again now that the server is back.
            list.findViewById<View>(R.id.btnRetry).performClick()
            waitFor { rows(list) == 20 }
            assertTrue(list.findViewById<View>(R.id.layout_error).visibility == View.GONE)

            // A later page that fails is asked for again on the next scroll.
            stopServer()
            scrollToEnd(list)
            // The failed page only hides the loading row; no rows are added.
            waitFor { list.findViewById<View>(R.id.layoutLoading).visibility == View.GONE }
            startServer()
            // Scrolling up first gives the next scrollToEnd a downward move that ends at the
            // bottom, so onScrolled fires again.
            list.findViewById<RecyclerView>(R.id.mRecyclerView).scrollBy(0, -100)
            scrollToEnd(list)
            waitFor { rows(list) == 40 }
        } finally {
            stopServer()
            startServer()
        }
    }
}
