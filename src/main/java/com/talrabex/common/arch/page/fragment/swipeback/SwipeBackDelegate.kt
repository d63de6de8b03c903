/*
 * Wraps a fragment's view in a swipe-back container: onCreateView builds a FrameLayout that holds
 * a dimming shadow and a SwipeBackLayout, and the inflated content goes inside the
 * SwipeBackLayout. Swipe callbacks from the layout set the shadow's visibility and alpha, notify
 * the host through onSwiping, and fan out to a SwipeListenerList whose built-in listener reveals
 * the previous fragment. Whether a swipe is intercepted is asked of a SwipeInterceptorList seeded
 * with the host's canPop. A finished swipe calls the host's exit, and the host view's visibility,
 * translation and alpha are saved and restored with the instance state.
 */
package com.talrabex.common.arch.page.fragment.swipeback

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import com.talrabex.common.arch.R
import com.talrabex.common.arch.page.fragment.BaseFragment
import com.talrabex.common.arch.page.fragment.FragmentComponent
import com.talrabex.common.arch.widget.TranslucentLayout
import com.talrabex.common.arch.widget.swipe.SwipeBackLayout
import com.talrabex.common.util.ext.getColor2
import com.talrabex.common.util.ext.view.setVisible

/**
 * mDragEdge reaches the SwipeBackLayout only when onCreateView builds it. swipeLayout and
 * shadowView stay null until then, so onHidden and onShown called earlier do nothing.
 */
class SwipeBackDelegate(private val mHostFragment: BaseFragment, private val mDragEdge: SwipeBackLayout.DragEdge) :
    SwipeInterceptorRegistry, FragmentComponent {
    private var swipeLayout: SwipeBackLayout? = null
    private var shadowView: ImageView? = null
    /**
     * Registered before anything else. When the layout reports state 1, it finds the previous
     * fragment and makes it visible. If that fragment is hidden, a show transaction is committed;
     * otherwise its view is set to VISIBLE.
     */
    private val swipeListeners = SwipeListenerList().also {
        it.addListener(object : SwipeBackLayout.OnSwipeBackListener {
            override fun onSwipe(offset: Float, progress: Float) {
            }

            override fun onStateChanged(state: Int) {
                if (state == 1) {
                    // Any Throwable from the lookup or the commit is caught and dropped, so this
                    // callback never throws into the swipe layout.
                    try {
                        mHostFragment.findPreviousFragment()?.let { fm ->
                            if (fm.isHidden) {
                                fm.parentFragmentManager.beginTransaction()
                                    .show(fm)
                                    .commit()
                            } else {
                                if (fm.view?.visibility != View.VISIBLE) {
                                    fm.view?.visibility = View.VISIBLE
                                }
                            }
                        }
                    } catch (e: Throwable) {
                    }
                }
            }
        })
    }
    /**
     * The canPop interceptor is always the first entry. addInterceptor and removeInterceptor can
     * only change entries after it, because this anonymous object is never handed out.
     */
    private val interceptorList = SwipeInterceptorList().also {
        it.addInterceptor(object : SwipeBackLayout.SwipeBackInterceptor {
            override fun intercept(): Boolean {
                return mHostFragment.canPop()
            }
        })
    }

    /**
     * These lifecycle overrides only call the FragmentComponent defaults and add nothing of their
     * own.
     */
    override fun onAttach() {
        super.onAttach()
    }

    override fun onBackPressed(): Boolean {
        return super.onBackPressed()
    }

    override fun onCreate(arguments: Bundle?) {
        super.onCreate(arguments)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
    }

    override fun onReadArguments(args: Bundle) {
        super.onReadArguments(args)
    }

    override fun onStart() {
        super.onStart()
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onStop() {
        super.onStop()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        // Written only when the host view exists, so a view left translated, faded or hidden keeps
        // that state through recreation.
        mHostFragment.view?.let {
            outState.putInt(KEY_VIEW_STATE_VISIBLE, it.visibility)
            outState.putFloat(KEY_VIEW_STATE_X, it.translationX)
            outState.putFloat(KEY_VIEW_STATE_Y, it.translationY)
            outState.putFloat(KEY_VIEW_STATE_ALPHA, it.alpha)
        }
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)

        // Each key falls back to the view's current value, so a bundle without these keys leaves
        // the new view unchanged.
        savedInstanceState?.let { state ->
            mHostFragment.view?.let {
                it.visibility = state.getInt(KEY_VIEW_STATE_VISIBLE, it.visibility)
                it.translationX = state.getFloat(KEY_VIEW_STATE_X, it.translationX)
                it.translationY = state.getFloat(KEY_VIEW_STATE_Y, it.translationY)
                it.alpha = state.getFloat(KEY_VIEW_STATE_ALPHA, it.alpha)
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val ctx = inflater.context

        // Child order sets drawing order. shadowView is added first, so it is drawn beneath
        // swipeLayout and the content placed inside it.
        val rootLayout = FrameLayout(ctx)
        swipeLayout = createSwipeLayout(ctx)
        shadowView = createShadowView(ctx)

        val lp = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        rootLayout.addView(shadowView, lp)
        rootLayout.addView(swipeLayout)

        val content = inflateContent(inflater, container)
        swipeLayout?.addView(content, lp)

        return rootLayout
    }

    private fun inflateContent(inflater: LayoutInflater, container: ViewGroup?): View {
        val overlayLayoutId = mHostFragment.getOverlayLayoutId()
        val contentLayoutId = mHostFragment.getContentLayoutId()

        // With an overlay id, a transparent TranslucentLayout takes the host's id and holds the
        // overlay, plus the content when its id is also positive. With only a content id, the
        // content is inflated against container. With neither id, it throws.
        return if (overlayLayoutId > 0) {
            val translucentLayout = TranslucentLayout(inflater.context)
            translucentLayout.setBackgroundColor(Color.TRANSPARENT)
            translucentLayout.id = mHostFragment.id

            if (contentLayoutId > 0)
                mHostFragment.inflateLayout(inflater, contentLayoutId, translucentLayout)
                    .also { translucentLayout.setContentView(it) }
            if (overlayLayoutId > 0)
                mHostFragment.inflateLayout(inflater, overlayLayoutId, translucentLayout)
                    .also { translucentLayout.setOverlayView(it) }

            translucentLayout
        } else if (contentLayoutId > 0) {
            mHostFragment.inflateLayout(inflater, contentLayoutId, container)
        } else {
            throw IllegalStateException(javaClass.simpleName +
                " not have valid overlap view layout id nor content view layout id")
        }.apply {
            // An empty click listener makes the returned view consume clicks, so taps do not reach
            // views beneath it.
            setOnClickListener { } // prevent click through
        }
    }

    /**
     * Starts INVISIBLE; the onSwipe callback set in createSwipeLayout later shows it and sets its
     * alpha.
     */
    private fun createShadowView(context: Context): ImageView {
        return ImageView(context).apply {
            setBackgroundColor(R.color.color_black_50.getColor2())
            visibility = View.INVISIBLE
        }
    }

    private fun createSwipeLayout(context: Context): SwipeBackLayout {
        return SwipeBackLayout(context).apply {
            isClickable = true
            isFocusable = true
            setDragEdge(mDragEdge)
            // A completed swipe leaves the page through the host's exit.
            setOnFinishListener(object : SwipeBackLayout.OnFinishListener {
                override fun onFinish() {
                    mHostFragment.exit()
                }
            })
            setOnSwipeBackListener(object : SwipeBackLayout.OnSwipeBackListener {
                override fun onSwipe(offset: Float, progress: Float) {
                    mHostFragment.onSwiping()
                    // The shadow is shown once progress is above 0 and fades as progress grows.
                    // Progress 0.25 gives alpha 0.75, and progress 1 gives alpha 0.
                    this@SwipeBackDelegate.shadowView?.setVisible(progress > 0f, View.INVISIBLE)
                    this@SwipeBackDelegate.shadowView?.alpha = 1 - progress
                    swipeListeners.onSwipe(offset, progress)
                }

                override fun onStateChanged(state: Int) {
                    swipeListeners.onStateChanged(state)
                }
            })

            // The answer comes from interceptorList, so it is true when canPop or any added
            // interceptor returns true.
            setSwipeBackInterceptor(object : SwipeBackLayout.SwipeBackInterceptor {
                override fun intercept(): Boolean {
                    return interceptorList.intercept()
                }
            })
        }
    }

    override fun onHidden() {
        super.onHidden()
        // Touch is switched off while the host is hidden and switched back on in onShown.
        swipeLayout?.setTouchable(false)
    }

    override fun onShown() {
        super.onShown()
        swipeLayout?.setTouchable(true)
    }

    override fun addInterceptor(interceptor: SwipeBackLayout.SwipeBackInterceptor) {
        interceptorList.addInterceptor(interceptor)
    }

    override fun removeInterceptor(interceptor: SwipeBackLayout.SwipeBackInterceptor) {
        interceptorList.removeInterceptor(interceptor)
    }

    companion object {
        /**
         * Bundle keys shared by onSaveInstanceState and onViewStateRestored.
         */
        private const val KEY_VIEW_STATE_VISIBLE = "AbsBaseFragment.View.Visible"
        private const val KEY_VIEW_STATE_X = "AbsBaseFragment.View.X"
        private const val KEY_VIEW_STATE_Y = "AbsBaseFragment.View.Y"
        private const val KEY_VIEW_STATE_ALPHA = "AbsBaseFragment.View.Alpha"
    }
}
