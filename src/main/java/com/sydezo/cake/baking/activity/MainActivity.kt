/*
 * Builds a tab bar from the configured titles that have a screen and shows one tab's fragment in
 * the container at a time. Choosing a tab clears every screen opened above it. openScreen lays a
 * new screen over the current one without destroying it, so Back returns to it as it was.
 * openActivity starts other activities.
 */
package com.sydezo.cake.baking.activity

import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.sydezo.cake.baking.BaseActivity
import com.sydezo.cake.baking.R
import com.sydezo.cake.baking.d.CategoryFragment
import com.sydezo.cake.baking.d.FavoritesFragment
import com.sydezo.cake.baking.d.HomeFragment
import com.sydezo.cake.baking.d.RecipesOfCategoryFragment
import com.sydezo.cake.baking.d.ShoppingListFragment
import com.sydezo.cake.baking.util.AppConstants

/**
 * A tab bar over the screens; screens opened from a tab go on the back stack above it.
 */
class MainActivity : BaseActivity() {
    /** The screen of each tab title; a title with none here gets no tab. */
    private val tabScreens = mapOf<String, () -> Fragment>("Home" to ::HomeFragment, "Categories" to CategoryFragment::newInstance,
            "Shopping List" to ::ShoppingListFragment, "Favorites" to ::FavoritesFragment)
    /**
     * Screen numbers for openScreen; a number missing here makes getValue throw.
     */
    private val screens = mapOf<Int, () -> Fragment>(1 to ::RecipesOfCategoryFragment)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        val tabBar = findViewById<LinearLayout>(R.id.tabBar)
        // Tabs keep the order of tabTitles, and the first title that passes the filter is the one
        // shown at start.
        for (title in AppConstants.instance.tabTitles.filter { it in tabScreens }) {
            val tab = layoutInflater.inflate(R.layout.tab, tabBar, false) as TextView
            tab.text = title
            tab.setOnClickListener { showTab(it) }
            tabBar.addView(tab)
        }
        showTab(tabBar.getChildAt(0))
    }

    private fun showTab(tab: View) {
        val tabBar = findViewById<LinearLayout>(R.id.tabBar)
        // Exactly one tab, the chosen one, ends up selected.
        for (i in 0 until tabBar.childCount) tabBar.getChildAt(i).isSelected = tabBar.getChildAt(i) == tab
        // A null name with INCLUSIVE pops the whole back stack, so screens opened over the old tab
        // are gone before the new tab's fragment replaces it.
        supportFragmentManager.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
        // The tab's text picks the factory; the filter in onCreate guarantees that the key exists.
        supportFragmentManager.beginTransaction()
                .replace(R.id.container, tabScreens.getValue((tab as TextView).text.toString())()).commit()
    }

    /**
     * Shows the given screen over the current one, with bundle as its arguments, on the back stack
     * under title.
     */
    fun openScreen(screen: Int, bundle: Bundle, title: String) {
        // Each call builds a fresh fragment.
        val fragment = screens.getValue(screen)()
        fragment.arguments = bundle
        // Hiding the current fragment, rather than replacing it, keeps it and its view alive, so
        // its list need not reload when Back pops this transaction.
        supportFragmentManager.beginTransaction().hide(supportFragmentManager.findFragmentById(R.id.container)!!)
                .add(R.id.container, fragment).addToBackStack(title).commit()
    }

    fun openActivity(activityClass: Class<*>) {
        startActivity(Intent(this, activityClass))
    }
}
