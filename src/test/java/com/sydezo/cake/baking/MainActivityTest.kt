/*
 * Robolectric tests of MainActivity. They check the tab bar's labels and its first selection,
 * check that the home list is filled from the server and that tapping a row opens that recipe, and
 * check how loadData's second argument decides whether a stored answer may be reused once the
 * server is stopped.
 */
package com.sydezo.cake.baking

import android.support.v7.widget.RecyclerView
import android.widget.LinearLayout
import android.widget.TextView
import com.sydezo.cake.baking.activity.MainActivity
import com.sydezo.cake.baking.d.HomeFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MainActivityTest : AppTest() {

    @Test
    fun opensWithTabsForItsScreensAndTheFirstSelected() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val tabBar = activity.findViewById<LinearLayout>(R.id.tabBar)
        // Each child of tabBar is cast to TextView, so a child of any other type makes this test
        // throw.
        assertEquals(listOf("Home", "Categories", "Shopping List", "Favorites"), (0 until tabBar.childCount).map { (tabBar.getChildAt(it) as TextView).text })
        // At start, only the first tab is selected.
        assertEquals(listOf(true, false, false, false), (0 until tabBar.childCount).map { tabBar.getChildAt(it).isSelected })
        assertTrue(activity.supportFragmentManager.findFragmentById(R.id.container) is HomeFragment)
    }

    @Test
    fun homeListsTheServersRecipesAndATapOpensOne() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        waitFor { rows(activity.window.decorView) == 4 }
        val row = activity.findViewById<RecyclerView>(R.id.mRecyclerView).findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals(listOf("Lemon drizzle cake", "1 hr", "Easy"), listOf(R.id.tvName, R.id.tvTime, R.id.tvSkill).map { row.findViewById<TextView>(it).text.toString() })
        clickRow(activity.window.decorView, 0)
        // Row 0 of the home list is recipe 201, the same recipe that DetailTest opens by id.
        assertOpenedDetail(activity, "201")
    }

    @Test
    fun aFetchedAnswerIsServedAgainOnlyFromTheCache() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Each callback adds one entry: 200 for a success, or the error code it was given.
        val codes = ArrayList<Int>()
        val listener = object : BaseActivity.LoadListener {
            override fun onLoadSuccess(url: String, data: String) {
                codes.add(200)
            }

            override fun onLoadError(url: String, errorMessage: String, errorCode: Int) {
                codes.add(errorCode)
            }
        }
        val url = activity.urlBuilder().categoryListUrl()
        activity.loadData(url, true, listener)
        waitFor { codes.size == 1 }
        stopServer()
        try {
            activity.loadData(url, true, listener)
            activity.loadData(url, false, listener)
            // The test waits for both calls that were made after stopServer.
            waitFor { codes.size == 3 }
            // The true call still succeeds with the server down, so it uses the answer stored by
            // the first fetch. The false call reports error code 0. The order also requires the
            // stored answer's callback to arrive before the error.
            assertEquals(listOf(200, 200, 0), codes)
        } finally {
            startServer()
        }
    }
}
