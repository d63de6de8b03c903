// Stand-in for the CJPay SDK framework (a billing service, not rebuilt): the pay password keyboard: the layout a
// subclass names, and the keyboard icon that the insurance settings give it. A tap on a key of the layout goes to
// the key listener.
package com.android.ttcjpaysdk.base.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import android.widget.FrameLayout
import com.android.ttcjpaysdk.base.settings.CJPaySettingsManager
import com.android.ttcjpaysdk.base.settings.bean.InsuranceConfiguration

abstract class CJPayTalkbackKeyboardView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    /** The keyboard icon's URL, or null for none. */
    val keyboardIcon: String?

    interface OnKeyListener {
        fun onInput(value: String)
        fun onDelete()
    }

    private var keyListener: OnKeyListener? = null

    init {
        LayoutInflater.from(context).inflate(getLayoutId(), this, true)
        keyboardIcon = getKeyboard(CJPaySettingsManager.getInstance().insuranceConfig)
        val keys = getChildAt(0) as ViewGroup
        for (i in 0 until keys.childCount) {
            val key = keys.getChildAt(i) as TextView
            key.setOnClickListener { keyListener?.onInput(key.text.toString()) }
        }
    }

    fun setOnKeyListener(listener: OnKeyListener) {
        keyListener = listener
    }

    abstract fun getLayoutId(): Int

    abstract fun getKeyboard(insuranceConfiguration: InsuranceConfiguration?): String?
}
