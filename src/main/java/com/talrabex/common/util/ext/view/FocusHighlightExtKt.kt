package com.talrabex.common.util.ext.view

import android.widget.TextView

/**
 * Marks the field as activated while it has focus, so that a background with an activated state
 * shows it highlighted.
 */
fun TextView.setFocusHighlight(focused: Boolean) {
    isActivated = focused
}
