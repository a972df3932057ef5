/*
 * Robolectric tests for the recipe detail screen, the favorites and shopping list tabs,
 * PreferenceStore and DatabaseHelper. The openDetail helper starts RecipeDetailActivity for one
 * detail_id and waits until its content layout is visible. The openTab helper starts MainActivity,
 * clicks one tab and returns the root view of the fragment that then fills the container. The
 * rowView helper picks a row out of that view's list. Each test acts through the views, then
 * checks the result through the db helper.
 */
package com.sydezo.cake.baking

import android.content.Intent
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.LinearLayout
import com.sydezo.cake.baking.activity.MainActivity
import com.sydezo.cake.baking.activity.RecipeDetailActivity
import com.sydezo.cake.baking.d.FavoritesFragment
import com.sydezo.cake.baking.d.ShoppingListFragment
import com.sydezo.cake.baking.database.DatabaseHelper
import com.sydezo.cake.baking.model.Detail
import com.sydezo.cake.baking.util.PreferenceStore
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class DetailTest : AppTest() {
    /**
     * Built on the same application object the activities run in, so the tests can read back the
     * rows that the screens' buttons store.
     */
    private val db = DatabaseHelper(RuntimeEnvironment.getApplication())

    private fun openDetail(detailId: String): RecipeDetailActivity {
        val intent = Intent(RuntimeEnvironment.getApplication(), RecipeDetailActivity::class.java).putExtra("detail_id", detailId)
        val activity = Robolectric.buildActivity(RecipeDetailActivity::class.java, intent).setup().get()
        // The views are read only after the screen has made layoutContent visible, so callers
        // never see it before its fields are filled.
        waitFor { activity.findViewById<View>(R.id.layoutContent).visibility == View.VISIBLE }
        return activity
    }

    /**
     * The index is the tab's position in tabBar: 2 gives ShoppingListFragment and 3 gives
     * FavoritesFragment. The !! calls throw if the container holds no fragment or the fragment has
     * no view.
     */
    private fun openTab(index: Int, screen: Class<*>): View {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        activity.findViewById<LinearLayout>(R.id.tabBar).getChildAt(index).performClick()
        // The click may swap the fragment only later, so this waits. isInstance means any subclass
        // of the screen type also ends the wait.
        waitFor { screen.isInstance(activity.supportFragmentManager.findFragmentById(R.id.container)) }
        return activity.supportFragmentManager.findFragmentById(R.id.container)!!.view!!
    }

    /**
     * Gives null when the list has no view holder at that position, for example an empty list.
     * Callers use !! where the row must exist and ?. inside waitFor.
     */
    private fun rowView(list: View, position: Int) =
        list.findViewById<RecyclerView>(R.id.mRecyclerView).findViewHolderForAdapterPosition(position)?.itemView

    @Test
    fun detailComesFromTheServerThenFromTheDatabaseOnceSaved() {
        val detail = openDetail("201")
        // The four views are read in the order listed, so "1 hr" is checked against tvTime and
        // "Easy" against tvSkill.
        assertEquals(listOf("Lemon drizzle cake", "1 hr", "Easy", "225g butter, 225g sugar, 4 eggs, 225g self-raising flour, 2 lemons"),
            listOf(R.id.tvName, R.id.tvTime, R.id.tvSkill, R.id.tvIngredient).map { text(detail.window.decorView, it) })
        assertEquals(detail.getString(R.string.add_favorite), text(detail.window.decorView, R.id.btnFavorite))
        // One click must both store detail 201 and switch the button's label to remove_favorite.
        detail.findViewById<View>(R.id.btnFavorite).performClick()
        assertTrue(db.hasDetail("201"))
        assertEquals(detail.getString(R.string.remove_favorite), text(detail.window.decorView, R.id.btnFavorite))

        // After stopServer, reopening 201 still has to reach the visible layout and show the
        // method text, which the favorite click stored.
        stopServer()
        try {
            assertEquals("Beat butter and sugar, add eggs and flour, bake, pour over the lemon syrup.", text(openDetail("201").window.decorView, R.id.tvMethod))
        } finally {
            // Runs even when the assertion fails, so a failure here does not leave the server
            // stopped for the tests that follow.
            startServer()
        }
    }

    @Test
    fun aFavoriteIsListedAndDeletedInEditMode() {
        // This is the only favorite, so the tab must list exactly one row.
        openDetail("101").findViewById<View>(R.id.btnFavorite).performClick()
        val favorites = openTab(3, FavoritesFragment::class.java)
        assertEquals(1, rows(favorites))
        // Outside edit mode, a row's delete control is GONE.
        assertEquals(View.GONE, rowView(favorites, 0)!!.findViewById<View>(R.id.rlDelete).visibility)
        favorites.findViewById<View>(R.id.tvEdit).performClick()
        // The rows change after tvEdit is clicked, so the test waits for row 0 to show its delete
        // control.
        waitFor { rowView(favorites, 0)?.findViewById<View>(R.id.rlDelete)?.visibility == View.VISIBLE }
        // One delete click must empty the list and also remove the stored detail.
        rowView(favorites, 0)!!.findViewById<View>(R.id.rlDelete).performClick()
        assertEquals(0, rows(favorites))
        assertFalse(db.hasDetail("101"))
    }

    @Test
    fun ingredientsAddedTwiceAreListedOnceAndRemoved() {
        val detail = openDetail("202")
        detail.findViewById<View>(R.id.btnShopping).performClick()
        // The second click for the same recipe must not add a second entry. The next line expects
        // one row, keyed by the Int 202, while the screen was opened with the String "202".
        detail.findViewById<View>(R.id.btnShopping).performClick()
        assertEquals(listOf(202), db.getAllShoppingLists().map { it.recipe_id })
        val shopping = openTab(2, ShoppingListFragment::class.java)
        waitFor { rows(shopping) == 1 }
        assertEquals("Banana bread", text(rowView(shopping, 0)!!, R.id.tvName))
        // The row's tvDesc holds the recipe's ingredients.
        assertEquals("3 ripe bananas, 100g butter, 140g sugar, 2 eggs, 225g flour", text(rowView(shopping, 0)!!, R.id.tvDesc))
        rowView(shopping, 0)!!.findViewById<View>(R.id.rlDelete).performClick()
        assertEquals(0, rows(shopping))
        assertTrue(db.getAllShoppingLists().isEmpty())
    }

    @Test
    fun preferencesReadBackAndAMissingKeyIsEmpty() {
        val context = RuntimeEnvironment.getApplication()
        val store = PreferenceStore.instance
        store.putInt(context, store.countAdsKey, 3)
        // 1234567890123 is above the Int maximum of 2147483647, so the read-back shows that the
        // full Long value is kept.
        store.putLong(context, store.timeShowFullKey, 1234567890123L)
        store.putString(context, store.saveAdsKey, "yes")
        assertEquals(3, store.getInt(context, store.countAdsKey))
        assertEquals(1234567890123L, store.getLong(context, store.timeShowFullKey))
        assertEquals("yes", store.getString(context, store.saveAdsKey))
        // The list is typed as Any, so the types count: getInt must give Int 0 and getLong must
        // give Long 0L, because an Int 0 is not equal to a Long 0L.
        assertEquals(listOf<Any>("", 0, 0L), listOf(store.getString(context, "none"), store.getInt(context, "none"), store.getLong(context, "none")))
    }

    @Test
    fun databaseFindsNothingForAnUnknownKeyAndDeletesEveryRowOfAKey() {
        assertFalse(db.hasDetail("7"))
        // findDetail must give an object even for an unknown id, because .id is read without a
        // null check. That object's id is null.
        assertNull(db.findDetail("7").id)
        val detail = Detail()
        detail.id = "7"
        db.insertDetail(detail)
        // The same detail is inserted twice and makes two rows, since allDetails has size 2. The
        // next call, deleteDetail, removes both of them.
        db.insertDetail(detail)
        assertEquals(2, db.allDetails.size)
        db.deleteDetail("7")
        assertFalse(db.hasDetail("7"))
        assertTrue(db.allDetails.isEmpty())
    }
}
