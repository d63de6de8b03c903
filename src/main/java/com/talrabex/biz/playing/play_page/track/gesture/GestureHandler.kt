/*
 * Turns taps on the playing page into single-tap and double-tap actions. Once the view is created,
 * a touch listener on the cover view checks each down/up pair. If the finger stayed within the
 * touch slop, the pair goes to onClick, which forwards it to a SingleTapDetector. That detector
 * calls back either onItemClick after a delay, or onUpEvent at once for a quick second tap. Single
 * taps on SHORT_LYRIC open the long-lyrics page through the host's parent fragment, and quick
 * repeat taps go to the double-click controller; both are skipped in privacy basic mode. Every
 * method first lets PatchProxy handle the call and return early.
 */
package com.talrabex.biz.playing.play_page.track.gesture

import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.PatchProxyResult
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.talrabex.biz.playing.R as PlayingResources
import com.talrabex.biz.playing.lyric.long_lyrics.LongLyricsData
import com.talrabex.biz.playing.lyric.long_lyrics.LongLyricsFragment
import com.talrabex.biz.playing.play_page.track.contract.TrackInfoHolder
import com.talrabex.biz.playing.play_page.track.contract.TrackStateChecker
import com.talrabex.biz.playing.play_page.track.double_click.DoubleClickListener
import com.talrabex.biz.playing.play_page.track.seek.seek_bar.SeekBarController
import com.talrabex.biz.privacy.PrivacyServiceProvider
import com.talrabex.common.arch.page.fragment.BaseFragment
import com.talrabex.common.arch.page.fragment.FragmentComponent
import com.talrabex.common.image.AsyncImageView
import com.talrabex.common.util.AppContext
import kotlin.math.abs

/**
 * The playback checker may be null, which counts as disabled when long-lyrics data is built.
 */
class GestureHandler(
    private val mLongLyricsProvider: TrackInfoHolder,
    private val playbackStateProvider: TrackStateChecker?,
    private val mSeekBar: SeekBarController,
    private val mHostFragment: BaseFragment,
    private val mDoubleClickViewController: DoubleClickListener
) : ClickListener, FragmentComponent {

    /**
     * Delayed single taps are routed to handleClick and quick repeat taps to handleUpEvent; there
     * is one detector per handler, so every caller of onClick shares the same tap timing.
     */
    private val singleTapDetector = SingleTapDetector(object : ClickCallback {
        /**
         * 分发单击事件的响应
         */
        override fun onItemClick(upEvent: MotionEvent, clickItem: ClickItem) {
            // The receiver passed here is this anonymous callback, but the redirect read is
            // GestureHandler's companion field.
            if (PatchProxy.proxy(arrayOf<Any?>(upEvent, clickItem), this, changeQuickRedirect, false, 9767).isSupported) return
            handleClick(upEvent, clickItem)
        }

        /**
         * 双击事件的响应
         */
        override fun onUpEvent(upEvent: MotionEvent) {
            if (PatchProxy.proxy(arrayOf<Any?>(upEvent), this, changeQuickRedirect, false, 9766).isSupported) return
            handleUpEvent(upEvent)
        }
    })

    /**
     * If the layout has no view with the cover id, findViewById yields null and no listener is
     * set.
     */
    private fun setupCoverTouchListener(view: View) {
        if (PatchProxy.proxy(arrayOf<Any?>(view), this, changeQuickRedirect, false, 9787).isSupported) return
        val coverView = view.findViewById<AsyncImageView>(PlayingResources.id.playing_cover_view)
        coverView?.setOnTouchListener(object : View.OnTouchListener {

            // Minimum finger travel, in pixels, that makes a gesture a drag instead of a tap; it
            // is read once, when the listener is created.
            private val touchSlop =
                ViewConfiguration.get(AppContext.getApplication()).scaledTouchSlop

            // Screen-absolute position of the last ACTION_DOWN; raw coordinates do not shift if
            // the cover view itself moves during the gesture.
            private var downRawX: Float = 0f
            private var downRawY: Float = 0f

            override fun onTouch(v: View?, event: MotionEvent): Boolean {
                // A patched result is returned as is, cast to Boolean.
                val result: PatchProxyResult = PatchProxy.proxy(
                    arrayOf<Any?>(
                        v,
                        event
                    ), this, changeQuickRedirect, false, 9765
                )
                if (result.isSupported) {
                    return result.result as Boolean
                }

                // Only plain DOWN and UP match these exact constants; MOVE, CANCEL and
                // secondary-pointer actions fall through to the final return.
                when (event.action) {
                    MotionEvent.ACTION_DOWN -> {
                        downRawX = event.rawX
                        downRawY = event.rawY
                    }
                    MotionEvent.ACTION_UP -> {
                        val upRawX = event.rawX
                        val upRawY = event.rawY
                        // Example: say the slop is 16 px and the finger went down at (100, 200).
                        // An up at (110, 205) moved 10 and 5, below the slop on both axes, so it
                        // is a tap. An up at (120, 200) moved 20 on x, so it counts as a drag and
                        // is ignored.
                        val moveEnough =
                            abs(upRawX - downRawX) >= touchSlop || abs(upRawY - downRawY) >= touchSlop

                        if (!moveEnough) {
                            // SeekBar 可拖动时直接消费事件，不触发单击
                            if (mSeekBar.isSeekable) {
                                return true
                            }
                            // Cover taps are always tagged OTHER, so their delayed single taps do
                            // nothing in handleClick; only their quick repeats have an effect,
                            // through the double-click path.
                            onClick(event, ClickItem.OTHER)
                        }
                    }
                }

                // Every event is consumed, including DOWN; returning true for DOWN is what keeps
                // the later MOVE and UP events of the gesture coming to this listener.
                return true
            }
        })
    }

    /**
     * 响应单击事件
     */
    private fun handleClick(event: MotionEvent, clickItem: ClickItem) {
        // Reached only from the detector after its 200 ms delay, that is, when no second tap came
        // in time.
        if (PatchProxy.proxy(
                arrayOf<Any?>(event, clickItem), this, changeQuickRedirect, false, 9773
            ).isSupported
        ) return

        when (clickItem) {
            ClickItem.SHORT_LYRIC -> openLongLyrics()
            ClickItem.OTHER -> Unit
        }
    }

    /**
     * 打开长歌词页面
     */
    private fun openLongLyrics() {
        // A patched call skips both navigation and the reset of the expanded flag.
        if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 9782).isSupported) return

        // In basic mode the method returns before the expanded flag is reset; a null privacy
        // service counts as not being in basic mode.
        if (PrivacyServiceProvider.getPrivacyService()?.checkBasicMode() == true) return

        // Captures the expanded flag before it is cleared below; a null playback checker yields
        // false for the second argument.
        val data = LongLyricsData(
            mLongLyricsProvider.isExpanded(),
            playbackStateProvider?.isEnabled() == true,
            mLongLyricsProvider.getTrackName(),
            mLongLyricsProvider.getArtistName()
        )
        // Navigation goes through the host's parent; if that parent is missing or is not a
        // BaseFragment, no page is opened.
        val fragment = mHostFragment.parentFragment as? BaseFragment
        fragment?.run { LongLyricsFragment.navigateTo(this, data) }
        // Runs whether or not navigation happened, so the expanded flag is reset even when no page
        // was opened.
        mLongLyricsProvider.setExpanded(false)
    }

    /**
     * 响应双击事件
     */
    private fun handleUpEvent(event: MotionEvent) {
        // Called at once for a tap that came within 200 ms of the previous one; the pending single
        // tap has already been cancelled by then.
        if (PatchProxy.proxy(arrayOf<Any?>(event), this, changeQuickRedirect, false, 9772).isSupported) {
            return
        }
        // In basic mode the repeat tap is dropped, but the earlier single tap stays cancelled, so
        // neither action happens.
        if (PrivacyServiceProvider.getPrivacyService()?.checkBasicMode() == true) {
            return
        }
        mDoubleClickViewController.onDoubleClick(event)
    }

    /**
     * 事件传递
     */
    override fun onClick(event: MotionEvent, clickItem: ClickItem) {
        // Both the cover listener and outside callers enter here; they share one detector, so taps
        // from different sources within 200 ms of each other count as a repeat.
        if (PatchProxy.proxy(
                arrayOf<Any?>(event, clickItem), this, changeQuickRedirect, false, 9783
            ).isSupported
        ) return
        singleTapDetector.onClick(event, clickItem)
    }
    /**
     * This and the lifecycle overrides below only add the PatchProxy early exit before running the
     * FragmentComponent default.
     */
    override fun onAttach() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 9786).isSupported) return
        return super.onAttach()
    }

    override fun onStart() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 9774).isSupported) return
        return super.onStart()
    }

    override fun onResume() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 9785).isSupported) return
        return super.onResume()
    }

    /**
     * A patched result replaces the default answer to whether the back press was handled.
     */
    override fun onBackPressed(): Boolean {
        val result: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 9777)
        if (result.isSupported) {
            return result.result as Boolean
        }
        return super.onBackPressed()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // A patched result, which may be null, is returned in place of the default view.
        val result: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(inflater, container, savedInstanceState), this, changeQuickRedirect, false, 9779)
        if (result.isSupported) {
            return result.result as View?
        }
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onCreate(bundle: Bundle?) {
        if (PatchProxy.proxy(arrayOf<Any?>(bundle), this, changeQuickRedirect, false, 9788).isSupported) return
        return super.onCreate(bundle)
    }

    override fun onActivityCreated(bundle: Bundle?) {
        if (PatchProxy.proxy(arrayOf<Any?>(bundle), this, changeQuickRedirect, false, 9769).isSupported) return
        return super.onActivityCreated(bundle)
    }

    override fun onArguments(args: Bundle) {
        if (PatchProxy.proxy(arrayOf<Any?>(args), this, changeQuickRedirect, false, 9770).isSupported) return
        return super.onArguments(args)
    }

    override fun onPause() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 9789).isSupported) return
        return super.onPause()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        if (PatchProxy.proxy(arrayOf<Any?>(outState), this, changeQuickRedirect, false, 9778).isSupported) return
        return super.onSaveInstanceState(outState)
    }

    override fun onStop() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 9784).isSupported) return
        return super.onStop()
    }

    override fun onRestoreInstanceState(bundle: Bundle?) {
        if (PatchProxy.proxy(arrayOf<Any?>(bundle), this, changeQuickRedirect, false, 9781).isSupported) return
        return super.onRestoreInstanceState(bundle)
    }

    override fun onDestroyView() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 9771).isSupported) return
        return super.onDestroyView()
    }

    override fun onDestroy() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 9768).isSupported) return
        return super.onDestroy()
    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        if (PatchProxy.proxy(arrayOf<Any?>(view, bundle), this, changeQuickRedirect, false, 9776).isSupported) return
        super.onViewCreated(view, bundle)

        // The listener is installed only after super has run and the view exists; without this
        // call, taps on the cover reach nothing.
        setupCoverTouchListener(view)
    }


    companion object {
        /**
         * Static redirect read by every PatchProxy.proxy call in this class, including those
         * inside its anonymous listener and callback; it starts as null.
         */
        @JvmField var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
