/*
 * Customises the default state views shown on the me tab. The empty view can hide its picture, and
 * the error view's icon, message and retry text are chosen from the LoadState's error code by the
 * private helpers. The retry button takes its margin and visibility from the superclass fields
 * filled by the constructor. A code with no mapping keeps whatever icon and text the superclass
 * view already set.
 */
package com.talrabex.biz.me.tab

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.StringRes
import com.talrabex.biz.me.R
import com.talrabex.common.arch.ArchResIds
import com.talrabex.common.arch.load.LoadState
import com.talrabex.common.arch.load.view.DefaultStateViewFactory
import com.talrabex.common.ui.iconfont.IconFontView
import com.talrabex.common.util.ext.view.showIf
import com.talrabex.common.util.ext.view.updateMarginBottom

class MeTabStateView(
    @StringRes emptyTextRes: Int? = null,
    @StringRes errorTextRes: Int? = null,
    // 按钮margin bottom
    retryBtnMarginBottomPx: Int? = null,
    // 是否显示retry按钮
    showRetryButton: Boolean = false,
    // 是否显示空页面logo
    private val showEmptyPic: Boolean = true,
    // 是否显示retry点击文字
    private val showRetryText: Boolean = true
) : DefaultStateViewFactory(
    emptyTextRes,
    errorTextRes,
    retryBtnMarginBottomPx,
    showRetryButton
) {

    override fun buildEmptyView(parent: ViewGroup): View {
        return super.buildEmptyView(parent).apply {
            // The empty picture is hidden when showEmptyPic is false.
            findViewById<View?>(R.id.arch_empty_pic)?.showIf(showEmptyPic)
        }
    }

    override fun buildErrorView(state: LoadState, parent: ViewGroup): View {
        return super.buildErrorView(state, parent).apply {
            findViewById<IconFontView?>(R.id.arch_ic_error)?.let { view ->
                getErrorIconRes(state)?.let {
                    // A null result leaves the superclass icon text in place.
                    view.setText(it)
                }
                // Visibility is applied even when the icon text is unchanged, and only code
                // 1000020 hides the icon.
                view.showIf(isErrorIconVisible(state))
            }
            findViewById<TextView?>(R.id.arch_error_text)?.let { view ->
                getErrorTextRes(state)?.let {
                    view.setText(it)
                }
            }
            // The retry text is hidden for the five codes that get their own message.
            findViewById<View?>(ArchResIds.IdResource.arch_retry_text)?.showIf(
                isRetryTextVisible(state)
            )
            findViewById<TextView?>(ArchResIds.IdResource.arch_retry_btn)?.apply {
                // The bottom margin is only changed when a value was passed to the constructor.
                mRetryBtnMarginBottomPx?.let {
                    this.updateMarginBottom(it)
                }
                showIf(mShowRetryButton)
            }
        }
    }

    /**
     * 注销用户不显示错误图标
     */
    private fun isErrorIconVisible(state: LoadState): Boolean {
        return state.error.errorCode != 1000020
    }

    private fun getErrorIconRes(state: LoadState): Int? {
        // For example, 1000046 shows the locked icon and the empty_is_blocked text, while 1000045
        // shows the blacklist icon with empty_blocked_by_me.
        return when (state.error.errorCode) {
            1000018, 1000022, 1000046 -> R.string.iconfont_default_locked
            1000045 -> R.string.iconfont_default_blacklist
            else -> null
        }
    }

    @StringRes
    private fun getErrorTextRes(state: LoadState): Int? {
        return when (state.error.errorCode) {
            // 被禁
            1000018, 1000046 -> R.string.empty_is_blocked
            1000022 -> R.string.empty_secret
            1000045 -> R.string.empty_blocked_by_me
            // 注销
            1000020 -> R.string.user_canceled_content
            else -> null
        }
    }

    private fun isRetryTextVisible(state: LoadState): Boolean {
        // False for every code when showRetryText is false. Otherwise, a code such as 500 gives
        // true and 1000022 gives false.
        return showRetryText && when (state.error.errorCode) {
            1000018, 1000020, 1000022, 1000045, 1000046 -> false
            else -> true
        }
    }
}
