/*
 * Shows a round avatar through AsyncImageView and adds a coloured ring when the label type has a
 * ring colour. setUrl and loadAvatar both pass straight through to setAvatar.
 */
package com.talrabex.common.arch.widget

import android.content.Context
import android.util.AttributeSet
import com.facebook.drawee.generic.RoundingParams
import com.talrabex.common.arch.R
import com.talrabex.common.image.AsyncImageView
import com.talrabex.common.util.ext.dip2px
import com.talrabex.common.util.ext.getColor2

/**
 * A user's round avatar; a user with a label (verified, master) gets a ring in the label's colour.
 */
class AvatarView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : AsyncImageView(context, attrs, defStyle) {

    /**
     * ringColor is a colour resource id, and null means no ring is drawn.
     */
    enum class LabelType(val ringColor: Int?) {
        NONE(null),
        VERIFIED(R.color.common_brand),
        MASTER(R.color.common_base1)
    }

    fun setAvatar(url: String?, labelType: LabelType) {
        // A new RoundingParams is made on every call and replaces the previous one, so a later
        // call with NONE removes a ring set earlier.
        val rounding = RoundingParams.asCircle()
        // The colour resource is resolved to a colour, and dip2px(2) gives the ring width as a
        // float.
        labelType.ringColor?.let { rounding.setBorder(getColor2(it), dip2px(2).toFloat()) }
        hierarchy.roundingParams = rounding
        setImageURI(url)
    }

    fun setUrl(url: String?, labelType: LabelType) = setAvatar(url, labelType)

    fun loadAvatar(url: String?, labelType: LabelType) = setAvatar(url, labelType)
}
