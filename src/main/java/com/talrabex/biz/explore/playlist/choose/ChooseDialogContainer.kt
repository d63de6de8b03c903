/*
 * Caps the height of the playlist-choice dialog's root layout at three quarters of the screen
 * height and passes the width spec through from the parent unchanged.
 */
package com.talrabex.biz.explore.playlist.choose

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.talrabex.common.util.ScreenUtil

/**
 * 选择歌单弹窗的根布局
 * 高度最多为屏幕高度的 3/4
 */
class ChooseDialogContainer @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    companion object {

        @JvmField
        var quickRedirect: ChangeQuickRedirect? = null
    }
    /**
     * Three quarters of the screen height, read once when the view is built; for example, a 2000
     * px tall screen gives 1500.
     */
    private val dialogWidth = (ScreenUtil.getScreenHeight() * 0.75).toInt()

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        if (PatchProxy.proxy(arrayOf(widthMeasureSpec, heightMeasureSpec), this, quickRedirect, false, 3041).isSupported) {
            return
        }
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(dialogWidth, MeasureSpec.AT_MOST))
    }
}
