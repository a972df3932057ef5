/*
 * Keeps the single Application object in a static field and reports, through a callback, whether
 * its onCreate has already run.
 */
package com.sydezo.cake.baking

import android.app.Application

/**
 * The application; it is ready once its onCreate has run.
 */
class MyAppication : Application() {
    private var ready = false

    interface ReadyCallback {
        fun onReady()
        fun onNotReady()
    }

    companion object {
        private var instance: MyAppication? = null

        fun getInstance(): MyAppication? = instance
    }

    init {
        // Set at construction, before onCreate, so getInstance can return an instance that is not
        // ready yet.
        instance = this
    }

    override fun onCreate() {
        super.onCreate()
        ready = true
    }

    fun runWhenReady(callback: ReadyCallback) {
        // Answers at once. A callback that comes too early gets onNotReady and is never called
        // again.
        if (ready) callback.onReady() else callback.onNotReady()
    }
}
