/*
 * Provides a dialog with a verify-and-pay button, a password-entry link, an icon, a recommendation
 * text and a close button, assembled by a nested Builder. The Builder stores optional texts and
 * click listeners. Its build() then inflates the layout, lets the dialog keep references to the
 * button views, and wires up only the parts whose values were supplied. After the dialog is shown,
 * callers toggle a loading state on the verify button with showBtnLoading and hideBtnLoading,
 * which share the saved button text.
 */
package com.android.ttcjpaysdk.thirdparty.verify.view

import android.app.Dialog
import android.content.Context
import android.graphics.Bitmap
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import com.android.ttcjpaysdk.base.framework.listener.CJPayDebouncingOnClickListener
import com.android.ttcjpaysdk.base.imageloader.ImageLoader
import com.android.ttcjpaysdk.base.theme.widget.CJPayCustomButton
import com.android.ttcjpaysdk.thirdparty.verify.R

/**
 * The context is force-unwrapped, so constructing the dialog with a null context throws before the
 * dialog exists.
 */
class VerifyDialog(context: Context?, themeResId: Int) : Dialog(context!!, themeResId) {
    /**
     * These view references are filled in by init from the inflated layout and stay null until
     * build() has run.
     */
    var verifyBtnLayout: FrameLayout? = null
    var verifyBtn: CJPayCustomButton? = null
    var verifyBtnLoading: ProgressBar? = null
    /**
     * Holds the button label while the spinner replaces it, so that hideBtnLoading can put the
     * label back.
     */
    var btnText = ""

    /**
     * Must run before the Builder sets the button text or listener through verifyBtn, because
     * those calls are null-safe and would silently do nothing otherwise.
     */
    private fun init(dialogLayoutView: View) {
        verifyBtnLayout = dialogLayoutView.findViewById(R.id.cj_pay_verify_btn_layout)
        verifyBtn = dialogLayoutView.findViewById(R.id.cj_pay_verify_btn)
        verifyBtnLoading = dialogLayoutView.findViewById(R.id.cj_pay_verify_btn_loading)
    }

    /**
     * Calls must alternate with hideBtnLoading. A second call in a row saves the already-cleared
     * text, and hideBtnLoading would then restore that cleared text.
     */
    fun showBtnLoading() {
        btnText = verifyBtn?.text?.toString() ?: ""
        verifyBtn?.text = ""
        // Making the button non-clickable keeps the action from firing again while the spinner is
        // shown.
        verifyBtn?.isClickable = false
        verifyBtnLoading?.visibility = View.VISIBLE
    }

    fun hideBtnLoading() {
        verifyBtn?.text = btnText
        verifyBtn?.isClickable = true
        verifyBtnLoading?.visibility = View.GONE
    }

    /**
     * Every setter returns the builder for chaining, and nothing is applied to views until
     * build().
     */
    class Builder(private val context: Context) {

        private var iconUrl: String? = null
        private var recommendText: String? = null
        private var inputPasswordText: String? = null
        private var verifyAndPayButtonText: String? = null

        private var verifyAndPayButtonListenter: View.OnClickListener? = null
        private var inputPasswordListenter: View.OnClickListener? = null
        private var closeListenter: View.OnClickListener? = null

        fun setIconUrl(iconUrl: String) : Builder {
            this.iconUrl = iconUrl;
            return this
        }

        /**
         * On failure the view keeps whatever image it already had, because the error callback does
         * nothing.
         */
        fun loadImage(url: String?, view: ImageView) {
            ImageLoader.getInstance().loadImage(url, object : ImageLoader.OnImageLoaderListener {
                override fun loadSuccess(bitmap: Bitmap?) {
                    view.setImageBitmap(bitmap)
                }

                override fun loadError(bitmap: Bitmap?) {
                }
            })
        }

        fun setRecommendText(recommendText: String) : Builder {
            this.recommendText = recommendText
            return this
        }

        fun setVerifyAndPayButtonText(verifyAndPayButtonText: String) : Builder {
            this.verifyAndPayButtonText = verifyAndPayButtonText
            return this
        }

        fun setInputPasswordText(inputPasswordText: String) : Builder {
            this.inputPasswordText = inputPasswordText
            return this
        }

        fun setVerifyAndPayButtonListenter(listener: View.OnClickListener) : Builder {
            verifyAndPayButtonListenter = listener
            return this
        }

        fun setInputPasswordListenter(listener: View.OnClickListener) : Builder {
            inputPasswordListenter = listener
            return this
        }

        fun setCloseListenser(listener: View.OnClickListener) : Builder {
            closeListenter = listener
            return this
        }

        /**
         * Each optional part is applied only when its value was set; views for unset parts keep
         * the defaults from the layout.
         */
        fun build(): VerifyDialog {
            val dialog = VerifyDialog(context, R.style.CJ_Pay_Dialog_With_Layer)
            dialog.window?.let {
                // Dims the content behind the dialog to half strength.
                it.setDimAmount(0.5f)
            }
            val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            val layout = inflater.inflate(R.layout.cj_pay_forget_pwd_verify_dialog, null)

            dialog.init(layout)
            dialog.addContentView(layout, ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT))

            iconUrl?.let { url ->
                loadImage(url, layout.findViewById<View>(R.id.verify_icon) as ImageView)
            }

            recommendText?.let {
                (layout.findViewById<View>(R.id.recommend_text) as TextView).text = it
            }

            verifyAndPayButtonText?.let {
                // The text and the listener are applied together only when both were set. If
                // either is missing, the button keeps its layout text and gets no click listener.
                verifyAndPayButtonListenter?.let { _ ->
                    dialog.verifyBtn?.text = it
                    // The stored listener is wrapped in CJPayDebouncingOnClickListener, whose
                    // doClick forwards the click. The password link and the close button use the
                    // same wrapping.
                    dialog.verifyBtn?.setOnClickListener(object : CJPayDebouncingOnClickListener() {
                        override fun doClick(v: View?) {
                            verifyAndPayButtonListenter?.onClick(v)
                        }
                    })

                }
            }

            inputPasswordText?.let {
                // As with the verify button, the password link gets its text and click handler
                // only when both the text and the listener were supplied.
                inputPasswordListenter?.let { _ ->
                    (layout.findViewById<View>(R.id.input_password) as TextView).text = it
                    (layout.findViewById<View>(R.id.input_password) as TextView).setOnClickListener(object : CJPayDebouncingOnClickListener() {
                        override fun doClick(v: View?) {
                            inputPasswordListenter?.onClick(v)
                        }
                    })
                }
            }
            // Without a close listener, the close button gets no click handler at all.
            closeListenter?.let {
                (layout.findViewById<View>(R.id.close_btn) as ImageView).setOnClickListener(object : CJPayDebouncingOnClickListener() {
                    override fun doClick(v: View?) {
                        closeListenter?.onClick(v)
                    }
                })
            }

            // Touches outside the dialog do not dismiss it.
            dialog.setCanceledOnTouchOutside(false)
            return dialog
        }
    }
}
