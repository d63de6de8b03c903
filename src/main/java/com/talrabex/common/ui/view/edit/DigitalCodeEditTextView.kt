package com.talrabex.common.ui.view.edit

import android.content.Context
import android.text.InputType
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText

/**
 * Input of a numeric code, such as a 6-digit invitation code: digits only.
 */
class DigitalCodeEditTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatEditText(context, attrs) {
    init {
        inputType = InputType.TYPE_CLASS_NUMBER
    }
}
