/*
 * Builds each page's root view from a content layout id, an overlay layout id or both, and keeps
 * an EventContext for page logging. Back navigation goes first to an optional SubPageNavigator,
 * then to the navigation controller or the activity. onCreate resolves the event context and
 * creates the navigator, and canPop, exit, navigate and restoreState rely on both. Each resume
 * logs a PageStatusEvent and starts a timer that the next pause reports as a StayPageEvent. Every
 * lifecycle callback also notifies the shared FragmentLifecycleDispatcher listener.
 */
package com.talrabex.common.arch.page.fragment

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.LifecycleOwner
import androidx.navigation.d
import androidx.navigation.e
import androidx.navigation.n
import androidx.navigation.xfragment.NavHostFragment
import com.talrabex.common.arch.navigation.FragmentLifecycleDispatcher
import com.talrabex.common.arch.navigation.FragmentLifecycleListener
import com.talrabex.common.arch.navigation.SubPageNavigator
import com.talrabex.common.arch.tea.event.PageStatusEvent
import com.talrabex.common.arch.tea.event.StayPageEvent
import com.talrabex.common.arch.tea.getEventContext
import com.talrabex.common.arch.widget.TranslucentLayout
import com.talrabex.common.logger.LazyLogger
import com.talrabex.common.tea.EventContext
import com.talrabex.common.tea.MutableEventContextHolder
import com.talrabex.common.tea.Page
import com.talrabex.common.tea.Scene
import com.talrabex.common.tea.logger.getLogger
import com.ss.android.agilelogger.ALog

/**
 * 基类Fragment，实现子页面管理
 */
abstract class BaseFragment(
    page: Page,
    scene: Scene? = null
) : androidx.navigation.BaseFragment(), d, e, MutableEventContextHolder {

    /**
     * initEventContext reads page on this fragment and its parents, so changes made after onCreate
     * do not affect the event context already built.
     */
    var page: Page = page
    var scene: Scene? = scene

    var lifecycleDelegate: SubPageNavigator? = null
        private set
    val lifecycleDelegateOrNull: SubPageNavigator? get() = lifecycleDelegate

    fun getSubPageNavigator(): SubPageNavigator? = lifecycleDelegate
    val lifecycleOwner: LifecycleOwner? get() = null
    private var eventContext: EventContext? = null
    /**
     * Resolves to the FragmentLifecycleDispatcher object the first time a callback reads logger.
     */
    private val fragmentLifecycle: Lazy<FragmentLifecycleListener> = lazy { FragmentLifecycleDispatcher }

    /**
     * Null means no measurement is running, so a pause without a resume before it reports nothing.
     */
    private var resumeTimeMillis: Long? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initEventContext()
        // The navigator comes only from the createLifecycleDelegate override, and the private
        // setter keeps it fixed after onCreate.
        lifecycleDelegate = createLifecycleDelegate()
        logger.onFragmentPreCreated(this)
    }

    override fun onCreateView(
        layoutInflater: LayoutInflater,
        viewGroup: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(layoutInflater, viewGroup, savedInstanceState)
        // A positive overlay id wraps the views in a TranslucentLayout that takes the fragment's
        // id, adding the content first and the overlay over it. Otherwise only the content layout
        // is inflated. If both ids are 0 or below, this throws.
        val rootView = when {
            this.getOverlayLayoutId() > 0 -> {
                val overlayLayout = TranslucentLayout(layoutInflater.context)
                overlayLayout.setBackgroundColor(Color.TRANSPARENT)
                overlayLayout.id = this.id
                if (this.getContentLayoutId() > 0) {
                    // The TranslucentLayout serves as the parent for layout params only;
                    // addContent does the attaching.
                    val contentView = inflateLayout(layoutInflater, getContentLayoutId(), overlayLayout)
                    overlayLayout.addContent(contentView)
                }
                if (this.getOverlayLayoutId() > 0) {
                    val overlayView = inflateLayout(layoutInflater, getOverlayLayoutId(), overlayLayout)
                    overlayLayout.addOverlay(overlayView)
                }
                overlayLayout
            }
            this.getContentLayoutId() > 0 -> {
                inflateLayout(layoutInflater, getContentLayoutId(), viewGroup)
            }
            else -> {
                throw IllegalStateException("${this::class.java.simpleName} not have valid overlap view layout id nor content view layout id")
            }
        }
        // Swallow clicks so they don't fall through to the views beneath this page
        rootView.setOnClickListener { }
        logger.onFragmentCreated(this)
        return rootView
    }

    /**
     * attachToRoot is false because the callers add the view themselves or return it as the root.
     */
    open fun inflateLayout(layoutInflater: LayoutInflater, layoutId: Int, viewGroup: ViewGroup?): View {
        return layoutInflater.inflate(layoutId, viewGroup, false)
    }

    override fun onResume() {
        super.onResume()
        resumeTimeMillis = System.currentTimeMillis()
        sendPageStatusEvent()
        logger.onFragmentStarted(this)
        // The navigator's pending exits are popped only after the page has been resumed and
        // logged.
        lifecycleDelegate?.popAllPendingExitFragment()
    }

    override fun onPause() {
        super.onPause()
        resumeTimeMillis?.let {
            resumeTimeMillis = null
            // For example, a resume at 10000 ms and a pause at 13500 ms report 3500.
            reportStayDuration((System.currentTimeMillis() - it))
        }
        logger.onFragmentResumed(this)
    }

    override fun restoreState(state: Bundle?) {
        // super is not called; only the navigator is asked to popToPendingId, and nothing happens
        // without one.
        lifecycleDelegate?.popToPendingId()
    }

    override fun canPop(): Boolean {
        // The navigator consumes the back action only when popFragment returns true. A false
        // result or a missing navigator falls back to d's canPop.
        lifecycleDelegate?.popFragment()?.let {
            if (it) return true
        }
        return super<d>.canPop()
    }

    open fun createLifecycleDelegate(): SubPageNavigator? = null

    /** Called while the page is being swiped back. */
    open fun onSwiping() {}

    open fun getContentLayoutId(): Int = 0

    open fun getOverlayLayoutId(): Int = 0


    override fun exit() {
        val subPageManager = lifecycleDelegate
        // As in canPop, a sub-page pop by the navigator ends the exit.
        if (subPageManager != null && subPageManager.popFragment()) {
            return
        }
        // 判断当前fragment所在root容器不是navController的fragment时，通过activity走系统back路由
        val parentNavFragment = parentFragment
        // Any exception from findNavController, or a controller that is not an n, leaves
        // navController null.
        val navController = try {
            NavHostFragment.findNavController(this) as? n
        } catch (e: Exception) {
            null
        }
        val rootFragment = navController?.getCurrentFragment()
        // True only when the parent is an androidx.navigation.BaseFragment and is also the
        // controller's current fragment.
        var isTopFragment = parentNavFragment is androidx.navigation.BaseFragment && rootFragment == parentNavFragment
        // Logging runs only at DEBUG level or finer, and LazyLogger is initialized first if it is
        // not ready.
        if (LazyLogger.logLevel <= LazyLogger.LogLevel.DEBUG) {
            if (!LazyLogger.isInitialized) {
                LazyLogger.initialize()
            }
            ALog.d(LazyLogger.buildTag(TAG), "PageBridge exit, isTop:$isTopFragment, navController:$navController")
        }
        // A null controller, or a parent that is the top fragment, sends the exit to the
        // activity's onBackPressed instead of super.exit.
        if (navController != null && !isTopFragment) {
            super.exit()
        } else {
            val activity = activity
            activity?.onBackPressed()
        }
    }

    /**
     * navigateUp and exit2 both just call exit.
     */
    fun navigateUp() = exit()

    fun exit2() = exit()

    fun navigate(navId: Int, arg: Bundle?) {
        // Without a navigator, the call does nothing.
        lifecycleDelegate?.navigate(navId, arg)
    }

    open fun sendPageStatusEvent() {
        val event = PageStatusEvent()
        // Nothing is logged while the event context is null.
        getEventContext()?.let {
            it.getLogger().log(event)
        }
    }

    open fun reportStayDuration(duration: Long) {
        val event = StayPageEvent(duration)
        getEventContext()?.let {
            it.getLogger().log(event)
        }
    }

    open fun initEventContext() {
        var holder: BaseFragment? = this
        // Climbs past parents whose page equals Page.getDefault(), so the event context uses the
        // nearest BaseFragment with another page. If holder ends up null, this fragment is used.
        while (holder?.page == Page.getDefault()) {
            holder = holder?.parentFragment as? BaseFragment
        }
        this.eventContext = loggerOf(holder ?: this)
    }

    /**
     * When the holder's arguments carry an EventContext, the result is a child of it with the
     * holder's page and scene. Otherwise a new context is built from the page and scene.
     */
    private fun loggerOf(holder: BaseFragment) =
        holder.arguments?.getEventContext()?.let {
            EventContext.createChild(
                it,
                holder.page,
                holder.scene
            )
        } ?: EventContext.createWithPage(holder.page, holder.scene)

    override fun getEventContext(): EventContext? {
        return eventContext
    }

    /**
     * initEventContext runs in onCreate and replaces any context set before it.
     */
    override fun setEventContext(context: EventContext) {
        this.eventContext = context
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        logger.onFragmentActivityCreated(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        logger.onFragmentStopped(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        logger.onFragmentViewDestroyed(this)
    }

    override fun onDetach() {
        super.onDetach()
        logger.onFragmentDestroyed(this)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        logger.onFragmentAttached(this)
    }

    override fun onStop() {
        super.onStop()
        logger.onFragmentPaused(this)
    }

    override fun onStart() {
        super.onStart()
        logger.onFragmentViewCreated(this)
    }

    /**
     * Each read goes through the lazy, so the dispatcher is fetched once and shared by all
     * callbacks.
     */
    private val logger: FragmentLifecycleListener
        get() = fragmentLifecycle.value

    companion object {
        private const val TAG = "BaseFragment"
    }
}
