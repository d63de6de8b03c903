package com.talrabex.common.arch.widget

import android.content.Context
import android.util.AttributeSet
import com.talrabex.common.image.AsyncImageView

/**
 * A user's or artist's round avatar, with the label drawn over it (none so far).
 */
class AvatarView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AsyncImageView(context, attrs) {

    enum class LabelType { NONE }

    var labelType: LabelType = LabelType.NONE
        private set

    init {
        setRoundAsCircle(true)
    }

    fun setAvatar(url: String, labelType: LabelType) {
        this.labelType = labelType
        setImageURI(url)
    }
}
