/*
 * Robolectric tests of SearchActivity. The search helper types a query into edtSearch and clicks
 * btnSearch without waiting, and each test then waits for its own outcome: a list of rows, a
 * message for a blank query, or a no-match message.
 */
package com.sydezo.cake.baking

import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.sydezo.cake.baking.activity.SearchActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SearchTest : AppTest() {

    private fun search(query: String): SearchActivity {
        val activity = Robolectric.buildActivity(SearchActivity::class.java).setup().get()
        activity.findViewById<EditText>(R.id.edtSearch).setText(query)
        activity.findViewById<View>(R.id.btnSearch).performClick()
        return activity
    }

    @Test
    fun aQueryListsTheMatchingRecipesAndATapOpensOne() {
        val activity = search("cupcakes")
        // The query "cupcakes" must list seven rows, and the first of them opens recipe 108.
        waitFor { rows(activity.window.decorView) == 7 }
        clickRow(activity.window.decorView, 0)
        assertOpenedDetail(activity, "108")
    }

    @Test
    fun anEmptyQueryAsksForOneAndSendsNothing() {
        // A query of two spaces must count as empty.
        val activity = search("  ")
        // There is no condition to wait for, since nothing should change. So the test sleeps and
        // then runs the main looper's pending work before it checks the message.
        Thread.sleep(200)
        shadowOf(activity.mainLooper).idle()
        assertEquals(activity.getString(R.string.message_empty_query), activity.findViewById<TextView>(R.id.tvErrorMessage).text.toString())
        assertEquals(0, rows(activity.window.decorView))
    }

    @Test
    fun noMatchSaysSo() {
        val activity = search("pavlova")
        // When there is no match, tvErrorMessage becomes visible and the list stays without rows.
        waitFor { activity.findViewById<TextView>(R.id.tvErrorMessage).visibility == View.VISIBLE }
        assertEquals(activity.getString(R.string.message_no_recipe_found), activity.findViewById<TextView>(R.id.tvErrorMessage).text.toString())
    }
}
