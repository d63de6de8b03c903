/*
 * Displays a track header from HeaderTrackData, with a subscribe button and a description line
 * whose content depends on subscription state. The layout comes from explore_header_track, and
 * initViews hides the description. The owner then calls updateSubscribeState to show the
 * description and choose its text, and calls setOnClickSubscribe to attach the button handler.
 */
package com.talrabex.biz.explore.menu.track

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.talrabex.biz.explore.R
import com.talrabex.common.arch.util.AppInfoHolder
import com.talrabex.common.arch.widget.track.BaseTrackView
import com.talrabex.common.util.ext.getString4
import com.talrabex.common.util.ext.getStringWithArgs
import com.talrabex.common.util.ext.view.hide
import com.talrabex.common.util.ext.view.setThrottledClick
import com.talrabex.common.util.ext.view.show

class HeaderTrackView : BaseTrackView<HeaderTrackData> {
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle)

    override fun getLayoutId() = R.layout.explore_header_track

    override fun initViews() {
        super.initViews()
        // The description starts hidden until updateSubscribeState gives it its text.
        mTvVipDescription?.hide()
    }

    override fun initBehavior() {

    }

    /**
     * The throttled listener may pass a null view, and such clicks are dropped instead of being
     * forwarded to action.
     */
    fun setOnClickSubscribe(action: (View) -> Unit) {
        mTvSubscribeVip?.apply {
            setThrottledClick { view -> if (view != null) action(view) }
        }
    }

    fun updateSubscribeState(show: Boolean, description: String?, subscribeBtnText: String?) {
        mTvVipDescription?.show()
        // When show is true, description and subscribeBtnText are ignored. The button is hidden,
        // and the text is the explore_track_view_header_vip string formatted with
        // AppInfoHolder.displayName.
        if (show) {
            mTvSubscribeVip?.hide()
            mTvVipDescription?.text = R.string.explore_track_view_header_vip.getStringWithArgs(AppInfoHolder.displayName)
        } else {
            mTvSubscribeVip?.show()
            // A null description clears the text. A blank one such as "  " falls back to
            // explore_track_view_header_non_vip. Any other value is shown as given.
            mTvVipDescription?.text = when {
                description == null -> null
                description.isBlank() -> R.string.explore_track_view_header_non_vip.getString4()
                else -> description
            }

            // A null button text leaves whatever text the button already shows.
            if (subscribeBtnText != null) mTvSubscribeVip?.text = subscribeBtnText
        }
    }
}
