/*
 * Another ImageView that has only the constructor layout inflation needs.
 */
package com.sydezo.cake.baking.custom

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView

class RecipeImageView(context: Context, attrs: AttributeSet?) : ImageView(context, attrs)
