/*
 * Hosts the full-screen lyrics page as a delegate fragment built from close, info, indicator,
 * background, lyrics, playable-change and more-lyrics delegates. Callers open it through
 * navigateTo, which stores a LongLyricsData in the arguments. createAnimator later reads that data
 * back to decide whether the bottom bar animates. The transition animator fades alpha in or out
 * over 400 ms. Meanwhile LongLyricsUpdateListener and the start and end callbacks report
 * visibility and progress to the activity when it is a VisibilityController.
 */
package com.talrabex.biz.playing.lyric.long_lyrics

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.FloatEvaluator
import android.animation.ObjectAnimator
import android.os.Bundle
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.talrabex.biz.main.VisibilityController
import com.talrabex.biz.playing.R as PlayingResources
import com.talrabex.biz.playing.lyric.long_lyrics.background.BlurBackgroundPresenter
import com.talrabex.biz.playing.lyric.long_lyrics.close.LyricsCloseDelegate
import com.talrabex.biz.playing.lyric.long_lyrics.indicator_lyrics.LyricIndicatorDelegate
import com.talrabex.biz.playing.lyric.long_lyrics.info.LyricsInfoDelegate
import com.talrabex.biz.playing.lyric.long_lyrics.lyrics.LyricsDelegate
import com.talrabex.biz.playing.lyric.long_lyrics.more.MoreLyricsFragment
import com.talrabex.biz.playing.lyric.long_lyrics.playable_change.PlayableChangeFragment
import com.talrabex.common.arch.page.fragment.BaseDelegateFragment
import com.talrabex.common.arch.page.fragment.BaseFragment
import com.talrabex.common.tea.Page
import com.talrabex.common.ui.anim.AnimInterpolator

class LongLyricsFragment : BaseDelegateFragment(Page("long_lyrics")) {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

        /**
         * Navigates to the destination with id playing_long_lyrics_fragment, passing the data
         * under the same key that createAnimator reads.
         */
        fun navigateTo(navigator: BaseFragment, longLyricsData: LongLyricsData) {
            if (PatchProxy.proxy(
                  arrayOf<Any>(navigator, longLyricsData),
                  this,
                  changeQuickRedirect,
                  false,
                  7666
            ).isSupported
            ) {
                return
            }
            navigator.navigate(
                PlayingResources.id.playing_long_lyrics_fragment,
                Bundle().apply {
                    putParcelable("key_long_lyrics_data", longLyricsData);
                })
        }
    }

    override fun getOverlayLayoutId(): Int = PlayingResources.layout.playing_fragment_long_lyrics

    override fun getContentLayoutId(): Int = PlayingResources.layout.playing_fragment_long_lyrics_overlap

    override fun setupDelegates() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 7670).isSupported) {
            return
        }
        // Base delegates are set up before the seven page delegates are added.
        super.setupDelegates()
        addDelegate(LyricsCloseDelegate(this))
        addDelegate(LyricsInfoDelegate(this))
        addDelegate(LyricIndicatorDelegate(this))
        addDelegate(BlurBackgroundPresenter(this))
        addDelegate(LyricsDelegate(this))
        addDelegate(PlayableChangeFragment(this))
        addDelegate(MoreLyricsFragment(this))
    }

    override fun createAnimator(transit: Int, enter: Boolean, nextAnim: Int): Animator? {
        val result = PatchProxy.proxy(
                arrayOf<Any>(transit, enter, nextAnim),
                this,
                changeQuickRedirect,
                false,
                7673
          )
        if (result.isSupported
        ) {
            return result.result as Animator?
        }
        val interpolator: AnimInterpolator = AnimInterpolator(0x13)
        val duration: Long = 400
        val startAlpha = if (enter) 0.0f else 1.0f
        val endAlpha = if (enter) 1.0f else 0.0f
        // Null when the arguments or the data are missing; the update listener then does nothing,
        // since it only acts on true.
        val hideBottomBar = arguments?.getParcelable<LongLyricsData>("key_long_lyrics_data")?.needHideBottomBar
        // Bottom-bar progress runs opposite to alpha: 1 to 0 on enter, 0 to 1 on exit.
        val startBottom = if (enter) 1.0f else 0.0f
        val endBottom = if (enter) 0.0f else 1.0f
        val animator = ObjectAnimator.ofFloat(null, "alpha", startAlpha, endAlpha)
        val evaluator: FloatEvaluator = FloatEvaluator()
        // The listener receives the bottom-bar range, not the alpha range, as its start and end
        // values.
        animator.addUpdateListener(LongLyricsUpdateListener(evaluator, this, hideBottomBar, startBottom, endBottom, enter))
        animator.addListener(
            object:AnimatorListenerAdapter(){override fun onAnimationStart(animation:Animator){
                if(PatchProxy.proxy(arrayOf<Any>(animation),this,null,false,7668).isSupported){
                    return
                }
                (activity as?VisibilityController)?.showIf(true)
            }
                override fun onAnimationEnd(animation:Animator){
                    if(PatchProxy.proxy(arrayOf<Any>(animation),this,null,false,7669).isSupported){
                        return
                    }
                    // After entering, showIf(false) is called, and after leaving, showIf(true);
                    // both end by reporting progress 1.0, whatever value the update listener last
                    // sent.
                    if(enter){
                        (activity as? VisibilityController)?.showIf(false)
                        (activity as? VisibilityController)?.onProgress(1.0f)
                    }else{
                        (activity as? VisibilityController)?.showIf(true)
                        (activity as? VisibilityController)?.onProgress(1.0f)
                    }
                }
            })
        // The caller receives the alpha animator with the 400 ms duration and the interpolator
        // applied.
        return animator.apply {
            this.duration = duration
            this.interpolator = interpolator
        }
    }

    /**
     * Only forwards to the base class after the PatchProxy check.
     */
    override fun onDestroyView() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 7674).isSupported) {
            return
        }
        super.onDestroyView()
    }

}
