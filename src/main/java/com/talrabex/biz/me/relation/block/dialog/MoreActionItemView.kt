/*
 * A horizontal, vertically centred row built in code rather than inflated: an icon-font view
 * followed by a text view, both in common_base2. Callers fill the glyph and the label by string
 * resource through the two setters.
 */
package com.talrabex.biz.me.relation.block.dialog

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.StringRes
import com.talrabex.biz.me.R
import com.talrabex.common.ui.iconfont.IconFontView
import com.talrabex.common.util.ext.getColor2

/**
 * One row of the more-actions sheet: an icon-font logo and the action's text.
 */
class MoreActionItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {
    private val logoView = IconFontView(context)
    private val contentView = TextView(context)

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        logoView.setTextColor(getColor2(R.color.common_base2))
        contentView.setTextColor(getColor2(R.color.common_base2))
        // The 24 is in pixels, not dp, and it is the only gap between the icon and the text.
        contentView.setPadding(24, 0, 0, 0)
        addView(logoView)
        addView(contentView)
    }

    fun setLogo(@StringRes iconFont: Int) {
        logoView.setText(iconFont)
    }

    fun setActionContent(@StringRes content: Int) {
        contentView.setText(content)
    }
}
