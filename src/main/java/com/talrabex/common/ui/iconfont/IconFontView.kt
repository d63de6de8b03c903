package com.talrabex.common.ui.iconfont

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.widget.TextView

/**
 * A text view that shows icon-font glyphs: its text is the glyph, drawn in the icon font's
 * typeface, centred.
 */
open class IconFontView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.textViewStyle
) : TextView(context, attrs, defStyleAttr) {

    init {
        typeface = IconFontType.BASE.getTypeface(context)
        gravity = android.view.Gravity.CENTER
    }

    /**
     * The app's icon fonts. No font file ships with the app, so the glyphs are drawn in the
     * default typeface.
     */
    enum class IconFontType {
        BASE;

        fun getTypeface(context: Context): Typeface = Typeface.DEFAULT
    }
}
