/*
 * Opens the main screen against the recipe server that the base class runs, waits until its first
 * list has rows, then keeps the main looper running for two more seconds. After that it prints the
 * text of every visible TextView and draws the whole window into a PNG file.
 */
package com.sydezo.cake.baking

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.sydezo.cake.baking.activity.MainActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import java.io.FileOutputStream

/**
 * The start, run by name (README): the server stand-in runs, MainActivity opens under Robolectric,
 * and once its first screen has loaded its texts are printed and it is written to target/screen.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStart : AppTest() {

    private fun printTexts(view: View) {
        // A hidden view skips its whole subtree, so text inside a hidden container is never
        // printed.
        if (view.visibility != View.VISIBLE) return
        if (view is TextView && view.text.isNotEmpty()) println(view.text)
        if (view is ViewGroup) for (i in 0 until view.childCount) printTexts(view.getChildAt(i))
    }

    @Test
    fun start() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val screen = activity.window.decorView
        // rows reads the first mRecyclerView in the window, which is the first tab's list.
        waitFor { rows(screen) > 0 }
        val end = System.currentTimeMillis() + 2000
        // Uses waitFor as a timer. The looper keeps running queued work during the two seconds,
        // well inside waitFor's ten-second limit.
        waitFor { System.currentTimeMillis() > end }
        printTexts(screen)
        val bitmap = Bitmap.createBitmap(screen.width, screen.height, Bitmap.Config.ARGB_8888)
        screen.draw(Canvas(bitmap))
        // The target directory must already exist, since FileOutputStream does not create it.
        FileOutputStream("target/screen.png").use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screen written to target/screen.png")
    }
}
