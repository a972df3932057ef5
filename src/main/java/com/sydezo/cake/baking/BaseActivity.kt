/*
 * Gives every screen two shared services. UrlBuilder turns ids, paging values and queries into
 * recipe server URLs. loadData fetches a URL on a worker thread and hands the text back to a
 * LoadListener on the main thread. Answers with code 200 are kept in a per-activity map keyed by
 * the full URL, and later loads with caching on can reuse them. openDetail starts the detail
 * screen for a recipe id.
 */
package com.sydezo.cake.baking

import android.content.Intent
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentActivity
import com.sydezo.cake.baking.activity.RecipeDetailActivity
import com.sydezo.cake.baking.config.AppConfig
import com.sydezo.cake.baking.util.AppConstants
import com.sydezo.cake.baking.util.AppLogger
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import kotlin.concurrent.thread

/**
 * Base of every screen: builds the recipe server's URLs and loads them.
 */
open class BaseActivity : FragmentActivity() {
    /**
     * Written only with code 200 answers, on the main thread. It lives as long as this activity
     * instance, so a new activity starts empty.
     */
    private val cache = HashMap<String, String>()

    /**
     * Hears of a load on the main thread: its start, then its data or its HTTP code (0 when the
     * server cannot be reached) with the server's message.
     */
    interface LoadListener {
        // Each default only logs; screens that override these call super to keep the log line.
        fun onLoadStart(url: String) {
            AppLogger.log("load $url")
        }

        fun onLoadSuccess(url: String, data: String) {
            AppLogger.log("loaded $url")
        }

        fun onLoadError(url: String, errorMessage: String, errorCode: Int) {
            AppLogger.log("$errorCode from $url: $errorMessage")
        }
    }

    class UrlBuilder {
        /**
         * Read once per builder, and urlBuilder() makes a new builder on each call, so every call
         * sees the current setting. Paths are appended with no separator, so the base must end in
         * a slash.
         */
        private val baseUrl = AppConfig.getBaseUrl()

        /**
         * Form encoding turns spaces into plus signs, so searchUrl("carrot cake") ends in
         * search?q=carrot+cake.
         */
        private fun encode(value: String) = URLEncoder.encode(value, "UTF-8")

        fun categoryListUrl() = baseUrl + "categories"

        /**
         * For example, categoryRecipesUrl("chocolate", 20, 40) gives the base followed by
         * categories/chocolate/recipes?limit=20&offset=40.
         */
        fun categoryRecipesUrl(categoryId: String, limit: Int, offset: Int) =
            baseUrl + "categories/" + encode(categoryId) + "/recipes?limit=$limit&offset=$offset"

        fun homeUrl() = baseUrl + "home"

        fun detailUrl(detailId: String) = baseUrl + "recipes/" + encode(detailId)

        fun searchUrl(query: String) = baseUrl + "search?q=" + encode(query)
    }

    fun urlBuilder() = UrlBuilder()

    /**
     * Requests url off the main thread. With isCacheEnable, an answer already fetched for the same
     * url is served again without a request. A fragment whose view is gone hears nothing.
     */
    fun loadData(url: String, isCacheEnable: Boolean, listener: LoadListener) {
        // onLoadStart fires even when the answer then comes from the cache.
        listener.onLoadStart(url)
        val cached = cache[url]
        // A cached answer is delivered synchronously, inside this call, before loadData returns.
        if (isCacheEnable && cached != null) return listener.onLoadSuccess(url, cached)
        thread {
            // Stays 0 when opening the connection or reading the status throws; this is how
            // listeners tell that the server cannot be reached.
            var code = 0
            val body = try {
                val connection = URL(url).openConnection() as HttpURLConnection
                // Codes below 400 read the normal body and others read the error body; in both
                // cases the text becomes the message.
                code = connection.responseCode
                (if (code < 400) connection.inputStream else connection.errorStream).bufferedReader().use { it.readText() }
            } catch (e: IOException) {
                // On failure, the exception's text is passed on as the message.
                e.toString()
            }
            runOnUiThread {
                // Drops the result for a fragment whose view is gone, so listeners can touch their
                // views without null checks.
                if (listener is Fragment && listener.view == null) return@runOnUiThread
                // Only 200 counts as success and is cached. Any other code, including other 2xx or
                // 3xx codes, goes to onLoadError with the body read above.
                if (code == HttpURLConnection.HTTP_OK) {
                    cache[url] = body
                    listener.onLoadSuccess(url, body)
                } else listener.onLoadError(url, body, code)
            }
        }
    }

    fun openDetail(detailId: String?) {
        // RecipeDetailActivity reads the id back under this same key.
        startActivity(Intent(this, RecipeDetailActivity::class.java).putExtra(AppConstants.instance.detailIdKey, detailId))
    }
}
