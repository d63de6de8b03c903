package com.talrabex.common.ui.iconfont

import android.content.Context
import android.util.AttributeSet

/**
 * An icon that is checked or not: a ticked box when checked, an empty one when not. The state
 * is also the view's selected state.
 */
class CheckIconFontView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : IconFontView(context, attrs) {
    private var checked = false

    init {
        setChecked(false)
    }

    fun isChecked(): Boolean = checked

    fun setChecked(checked: Boolean) {
        this.checked = checked
        isSelected = checked
        text = if (checked) "\u2611" else "\u2610"
    }
}
