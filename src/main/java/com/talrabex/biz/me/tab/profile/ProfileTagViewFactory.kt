/*
 * Builds the view for a ProfileTag according to its style. Style 1 inflates an icon-and-text tag,
 * styles 2 and 3 inflate a single text tag on a rounded rectangle, and any other style is passed
 * to a_2.a and gives null. Both builders inflate without attaching to the container, so the caller
 * must add the returned view.
 */
package com.talrabex.biz.me.tab.profile

import android.annotation.SuppressLint
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.bytedance.services.apm.api.a_2
import com.talrabex.biz.me.R
import com.talrabex.biz.me.tab.profile.ProfileTag.Companion.PROFILE_TAG_STYLE_1
import com.talrabex.biz.me.tab.profile.ProfileTag.Companion.PROFILE_TAG_STYLE_2
import com.talrabex.biz.me.tab.profile.ProfileTag.Companion.PROFILE_TAG_STYLE_3
import com.talrabex.common.ui.iconfont.IconFontView
import com.talrabex.common.util.ext.dip2px
import com.talrabex.common.util.ext.getColor2
import com.talrabex.common.util.ext.view.gone
import com.talrabex.common.util.ext.view.inflateView

object ProfileTagViewFactory {
    fun createTagView(tag: ProfileTag, container: ViewGroup) = when (tag.style) {
        PROFILE_TAG_STYLE_1 -> createProfileTag(tag, container)
        PROFILE_TAG_STYLE_2,
        PROFILE_TAG_STYLE_3,
        -> createVipTag(tag, container)
        else -> {
            a_2.a(IllegalArgumentException("not support style: ${tag.style}"))
            null
        }
    }

    private fun createProfileTag(tag: ProfileTag, group: ViewGroup):View {
        val root = group.inflateView(R.layout.me_user_profile_tag_view, false)
        val title = root.findViewById<TextView>(R.id.me_tv_profile_tag)
        val icon = root.findViewById<IconFontView>(R.id.me_ifv_profile_tag)

        // Assigning the text makes the lambda return Unit, which is non-null, so the view is
        // hidden only when title is null.
        tag.title?.let {
            title.text = it
        }?:title.gone()

        tag.drawableId?.let {
            // drawableId is passed to setText as a resource id. The colour is applied only when
            // the icon is shown.
            icon.setText(it)
            tag.drawableColor?.let { color ->
                icon.setTextColor(color)
            }
            // Returning it keeps the let result non-null, so the elvis branch runs only for a null
            // drawableId.
            it
        }?:icon.gone()
        return root
    }

    @SuppressLint("ResourceType")
    private fun createVipTag(tag: ProfileTag, group: ViewGroup):View? {
        val root = group.inflateView(R.layout.me_user_profile_vip_tag_view, false)
        // If the layout root is not a TextView, no tag is built and the caller receives null.
        if (root is TextView) {
            val backgroundDrawable = GradientDrawable().apply {
                setCornerRadius(4.dip2px().toFloat())  // 设置圆角半径
                shape = GradientDrawable.RECTANGLE  // 设置形状为矩形
                setColor(if (tag.style == PROFILE_TAG_STYLE_2) getColor2(R.color.common_brand) else getColor2(R.color.common_base7))  // 设置填充颜色
            }
            root.let {
                it.background = backgroundDrawable
                if (tag.style == PROFILE_TAG_STYLE_2) {
                    // This is the GradientDrawable that was just set, so the alpha fades only the
                    // fill while the brand-coloured text stays opaque.
                    val back = it.background
                    // 设置透明度，范围为0-255，0代表完全透明，255代表不透明
                    back.alpha = 51  // 设置透明度为51，即20%
                    it.setTextColor(getColor2(R.color.common_brand))
                }else{
                    it.setTextColor(getColor2(R.color.common_base6))
                }
                it.text = tag.title
            }
            return root
        }
        return null
    }
}
