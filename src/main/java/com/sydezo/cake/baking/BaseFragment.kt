/*
 * Lets a fragment load data through its host BaseActivity and receive the result itself. The
 * host's view check then drops results that arrive after this fragment's view is destroyed.
 */
package com.sydezo.cake.baking

import android.support.v4.app.Fragment
import android.view.View
import com.sydezo.cake.baking.util.AppLogger

/**
 * Base of the app's fragments: loads through its BaseActivity and hears the result itself.
 */
open class BaseFragment : Fragment(), View.OnClickListener, BaseActivity.LoadListener {

    /**
     * Throws instead of returning null; load callbacks and refreshes use it.
     */
    fun requireView(): View = view ?: throw IllegalStateException("Fragment $this has no view")

    /**
     * Casts the host, so it fails unless the fragment sits in a BaseActivity.
     */
    fun loadData(url: String, isCacheEnable: Boolean) {
        (activity as BaseActivity).loadData(url, isCacheEnable, this)
    }

    override fun onClick(view: View) {
        AppLogger.log("click ${view.id}")
    }
}
