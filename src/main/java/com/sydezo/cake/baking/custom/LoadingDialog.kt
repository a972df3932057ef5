/*
 * A FrameLayout overlay that makes itself clickable when it is built.
 */
package com.sydezo.cake.baking.custom

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/**
 * Covers the screen while a load runs; being clickable, it keeps taps from the views below.
 */
class LoadingDialog(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    /**
     * Runs after FrameLayout's constructor has applied the XML attributes, so it overrides any
     * clickable setting in the layout.
     */
    init {
        isClickable = true
    }
}
