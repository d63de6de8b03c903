package com.talrabex.biz.comment.widget

import androidx.annotation.StringRes

/** One action of a comment's long-press menu: its icon glyph, its label and what it does. */
class FloatingMenuItem(@StringRes val iconRes: Int, @StringRes val textRes: Int, val onClick: () -> Unit)
