package com.talrabex.common.arch.page.lifecycle

import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import com.talrabex.common.arch.page.InputMethodLeakFixer
import com.talrabex.common.arch.page.lifecycle.activity.ActivityLifecycleDelegate
import com.talrabex.common.tea.EventContext
import com.talrabex.common.tea.Page
import com.talrabex.common.tea.Scene
import com.talrabex.common.util.ScreenUtil

/**
 * page and scene only feed eventContext.
 */
abstract class BasePageActivity(
    /**
     * 发送埋点时，记录到事件里
     */
    private val page: Page,
    /**
     * 同上
     */
    private val scene: Scene? = null
) : BaseDelegateActivity() {

    /**
     * 状态栏高度, 用作 overlay 布局的 topMargin
     */
    private var statusBarHeight = ScreenUtil.getStatusBarHeight()

    fun getStatusBarHeight() = statusBarHeight

    private var eventContext = EventContext.createWithPage(page, scene)

    private var createdAt = System.currentTimeMillis()

    /**
     * 先设置系统 UI flags, 再调用 super.onCreate(savedInstanceState)
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        // BaseDelegateActivity.onCreate runs the delegates' onCreate, which inflates the layouts.
        // Doing this first means the window is configured before any content is added.
        applySystemUiFlags(getSystemUiFlags())

        super.onCreate(savedInstanceState)
    }

    /**
     * 往里面扩充 view 时，尽量用这个接口
     */
    open fun inflateLayouts(parent: FrameLayout, inflater: LayoutInflater) {
        // A layout id of 0 or below means no such layout. Both getters default to 0.
        if (getLayoutId() > 0) {
            // 直接 add view 的化，也是要有 params 标识的
            addContentView(
                inflater.inflate(getLayoutId(), parent,false),
                ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            )
        }
        // The overlay is added after the main layout, so in the content FrameLayout it draws on
        // top.
        if (getOverlayLayoutId() > 0) {
            val view = inflater.inflate(getOverlayLayoutId(), parent,false)
            // 直接 add view 的化，也是要有 params 标识的
            addContentView(
                view,
                FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT).apply {
                    // 避免与状态栏相交的情况
                    topMargin = statusBarHeight
                }
            )
        }
    }

    open fun getLayoutId(): Int {
        return 0
    }

    open fun getOverlayLayoutId(): Int {
        return 0
    }

    /**
     * 怎么全屏/沉浸都在这里做
     */
    private fun applySystemUiFlags(flags: Int) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            var newFlags = window.decorView.systemUiVisibility or flags
            window.decorView.systemUiVisibility =
                newFlags
            // statusBarColor only takes effect while the window draws system bar backgrounds. Both
            // are API 21+, hence the version check.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            // 状态栏透明
            window.statusBarColor = 0
        }
    }

    /**
     * LAYOUT_FULLSCREEN lets content extend under the status bar. This is why the overlay gets a
     * statusBarHeight top margin.
     */
    open fun getSystemUiFlags(): Int {
        return View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
    }

    override fun initDelegates() {
        // Runs from BaseDelegateActivity.onCreate before super.onCreate, so both delegates exist
        // before onCreate is dispatched.
        setDelegate(ActivityLifecycleDelegate(this))
        setDelegate(ActivityPageDelegate())
    }

    override fun onDestroy() {
        // This runs after the delegates' onDestroy.
        super.onDestroy()
        // 解决 input 造成的内存泄漏
        InputMethodLeakFixer.clearLastServedView(this)
    }

    inner class ActivityPageDelegate : PageDelegate {
        override fun onCreate(savedInstanceState: Bundle?) {
            // android.R.id.content is the FrameLayout that addContentView fills.
            val layout = findViewById<View>(android.R.id.content) as FrameLayout
            val inflater = LayoutInflater.from(this@BasePageActivity)
            inflateLayouts(layout, inflater)
        }
    }
}
