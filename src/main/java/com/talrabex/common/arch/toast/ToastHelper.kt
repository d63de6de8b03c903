/*
 * Shows toasts from any thread by posting Runnables to a Handler on its own looper thread, so
 * every toast is created and shown there. Plain toasts use a TextView built in code with a rounded
 * background. Custom toasts inflate a layout, pin it to the top and slide it down. Both runnables
 * cancel the toast held in currentToast before showing a new one, so only the latest stays
 * visible. That field is touched only inside the posted runnables.
 */
package com.talrabex.common.arch.toast

import android.animation.ObjectAnimator
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.os.Handler
import android.os.HandlerThread
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import com.talrabex.common.arch.ArchResIds
import com.talrabex.common.util.AppContext
import com.talrabex.common.util.ext.dimensionPixelSize
import com.talrabex.common.util.ext.getColor2
import com.talrabex.common.util.ext.getString4

object ToastHelper {

    val instance: ToastHelper get() = this

    private var currentToast: Toast? = null
    private var handler: Handler ?= null

    // Toasts are created and shown on a dedicated looper thread.
    init {
        // The thread is started before its looper is read, because Handler needs a running looper.
        // Nothing here quits it, so it keeps serving every later post.
        HandlerThread("toast_thread").apply {
            start()
            handler = Handler(this.looper)
        }
    }

    /**
     * Returns at once. Plain text toasts are always LENGTH_SHORT, because postToast passes isLong
     * as false.
     */
    fun showToast(text: String,useCustomToast:Boolean = false ) {
        postToast(text,useCustomToast)
    }

    fun showToast(
            stringId: Int,
            useCustomToast: Boolean = false
    ) {
        // The string is resolved on the caller's thread before posting, so only the text crosses
        // threads.
        postToast(getString4(stringId),useCustomToast)

    }

    /**
     * Same result as showToast(text, true).
     */
    fun showCustomToast(text: String){
        handler?.post(
            ShowLayoutToast(text)
        )
    }

    private fun postToast(text: String,useCustomToast: Boolean){
        handler?.post(
            if (useCustomToast) ShowLayoutToast(text) else ShowTextToast(false,text)
        )
    }

    private class ShowTextToast(
            private val isLong : Boolean,
            private val text : String
    ) : Runnable{

        override fun run() {
            // Cancelling first stops rapid calls from queueing toasts one behind another.
            currentToast?.cancel()
            // isLong selects LENGTH_LONG; custom layout toasts are shown by ShowLayoutToast
            // instead.
            currentToast = Toast.makeText(AppContext.getApplication(), text, if (isLong) {
                Toast.LENGTH_LONG
            } else {
                Toast.LENGTH_SHORT
            }).also { toast->
                toast.view = buildTextView(text)
                toast.show()
            }
        }
    }

    private fun buildTextView(
            text: String
    ): View {
        return TextView(AppContext.getApplication()).apply {
            setText(text)

            // dimensionPixelSize already yields pixels, so COMPLEX_UNIT_PX keeps the size from
            // being scaled a second time.
            setTextSize(TypedValue.COMPLEX_UNIT_PX, dimensionPixelSize(ArchResIds.dimen.text_size_16).toFloat())
            gravity = Gravity.CENTER
            setTextColor(getColor2(ArchResIds.color.common_base2))

            setViewPadding(this,com.talrabex.common.util.ext.dip2px(20))

            setBackground(createBackground())
        }
    }

    private fun setViewPadding(view: View, padding: Int) {
        view.setPadding(padding, padding, padding, padding)
    }


    private fun createBackground(): Drawable {
        return GradientDrawable().apply {
            cornerRadius = com.talrabex.common.util.ext.dip2px(30).toFloat()
            setColor(getColor2(ArchResIds.color.common_fg4))
        }
    }

    private class ShowLayoutToast(
            private val text: String
    )  : Runnable {
        override fun run() {
            currentToast?.cancel()
            // With a null parent, the root view's layout attributes from the XML are not applied.
            val view = LayoutInflater.from(AppContext.getApplication()).inflate(ArchResIds.layout.layout_toast_for_luna,null)
            val textView = view.findViewById<TextView>(ArchResIds.id.tv_content);
            textView.setTextColor(ContextCompat.getColor(AppContext.getApplication(), ArchResIds.color.common_base2))
            textView.setText(text);
            view.alpha = 1f
            val toast = Toast(AppContext.getApplication()).apply {
                setDuration(Toast.LENGTH_SHORT);
                // TOP gravity with zero offsets rests the view at the top edge, which is where the
                // slide-in animation ends.
                setGravity(Gravity.TOP, 0, 0);
                setView(view);
            }

            currentToast = toast

            // Slide the toast in from above.
            ObjectAnimator.ofFloat(view, "translationY", -200f, 0f).apply {
                // Over 200 ms the view moves from 200 px above its resting place down to it. The
                // animator runs on this looper thread.
                duration = 200

                start()
            }
            currentToast?.show()
        }
    }

}

/**
 * Both names refer to the same singleton object.
 */
typealias ToastUtil = ToastHelper
