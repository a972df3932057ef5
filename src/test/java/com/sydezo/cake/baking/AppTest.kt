/*
 * Base for Robolectric tests. It starts one recipe server per test class before the tests and
 * stops it after them. It also gives helpers that wait on the main looper, read texts, count and
 * tap list rows, and check a started detail screen. The server listens on AppConfig's base URL,
 * the same one the app's UrlBuilder uses.
 */
package com.sydezo.cake.baking

import android.app.Activity
import android.os.Looper
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.sydezo.cake.baking.activity.RecipeDetailActivity
import com.sydezo.cake.baking.config.AppConfig
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.robolectric.Shadows.shadowOf
import server.RecipeServer
import java.nio.file.Path

/**
 * Runs the recipe server stand-in (on the data file -Ddata names, else the sample) for a test class.
 */
abstract class AppTest {
    companion object {
        /**
         * Public and mutable so a test can stop it and put another server in its place.
         */
        var server: RecipeServer? = null

        @BeforeClass
        @JvmStatic
        fun startServer() {
            // Without -Ddata the path is relative to the working directory.
            server = RecipeServer(AppConfig.getBaseUrl(), Path.of(System.getProperty("data", "stubs/recipes.json")))
        }

        @AfterClass
        @JvmStatic
        fun stopServer() {
            server?.stop()
        }
    }

    /** Runs the main looper until condition holds, for ten seconds at most. */
    fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10000
        // The condition is checked before the deadline, so a condition that holds on the last pass
        // still succeeds.
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            Thread.sleep(10)
            // Runs main-thread tasks posted in the meantime, which is where loadData delivers its
            // results.
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    fun text(view: View, id: Int) = view.findViewById<TextView>(id).text.toString()

    /**
     * Throws if the first list found has no adapter.
     */
    fun rows(view: View) = view.findViewById<RecyclerView>(R.id.mRecyclerView).adapter!!.itemCount

    fun clickRow(view: View, position: Int) {
        // A holder exists only for a row that has been laid out, so rows far down need scrolling
        // first.
        view.findViewById<RecyclerView>(R.id.mRecyclerView).findViewHolderForAdapterPosition(position)!!.itemView.performClick()
    }

    /** The activity has just opened the detail of detailId. */
    fun assertOpenedDetail(activity: Activity, detailId: String) {
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(RecipeDetailActivity::class.java.name, intent.component!!.className)
        // Checks the literal key, which must match the key openDetail writes under.
        assertEquals(detailId, intent.getStringExtra("detail_id"))
    }
}
