/*
 * Writes debug messages to the Android log under one fixed tag.
 */
package com.sydezo.cake.baking.util

import android.util.Log

object AppLogger {
    fun log(message: String) {
        Log.d("CakeBaking", message)
    }
}
