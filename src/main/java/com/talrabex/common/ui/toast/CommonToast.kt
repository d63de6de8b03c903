/*
 * Wraps a platform Toast whose custom view is a white, centred TextView on a rounded
 * GradientDrawable. The Builder collects duration, text and background colour, and creates the
 * view only in build, so each build call yields a new toast. show and dismiss pass straight
 * through to the Toast.
 */
package com.talrabex.common.ui.toast

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.widget.TextView
import android.widget.Toast
import com.talrabex.common.util.ext.dip2px

/**
 * A toast of one line of text on a rounded background of the colour given.
 */
class CommonToast private constructor(private val toast: Toast) {

    fun show() = toast.show()

    fun dismiss() = toast.cancel()

    class Builder(private val context: Context) {
        private var duration = Toast.LENGTH_SHORT
        private var text: CharSequence = ""
        private var backgroundColor = Color.DKGRAY

        fun setDuration(duration: Int) = apply { this.duration = duration }

        fun setText(text: CharSequence) = apply { this.text = text }

        fun setBackgroundColor(color: Int) = apply { backgroundColor = color }

        fun build(): CommonToast {
            // 12 dp of padding on the sides, half that top and bottom, with 8 dp corners.
            val padding = dip2px(12)
            val view = TextView(context).apply {
                text = this@Builder.text
                setTextColor(Color.WHITE)
                gravity = Gravity.CENTER
                setPadding(padding, padding / 2, padding, padding / 2)
                background = GradientDrawable().apply {
                    setColor(backgroundColor)
                    cornerRadius = dip2px(8).toFloat()
                }
            }
            // Setting a custom view on a Toast is deprecated on newer Android versions, so the
            // warning is suppressed.
            @Suppress("DEPRECATION")
            val toast = Toast(context).apply {
                this.duration = this@Builder.duration
                this.view = view
            }
            return CommonToast(toast)
        }
    }
}
