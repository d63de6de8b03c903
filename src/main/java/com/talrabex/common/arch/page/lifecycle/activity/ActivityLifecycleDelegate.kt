/*
 * Hooks the host activity's resume and pause into AppLogHelper: each resume passes the activity to
 * AppLogHelper.init, and each pause passes it to AppLogHelper.start.
 */
package com.talrabex.common.arch.page.lifecycle.activity

import android.app.Activity
import com.talrabex.common.arch.page.lifecycle.PageDelegate
import com.talrabex.common.tea.logger.AppLogHelper

/**
 *	@Description Activity 特有的代理
 */
class ActivityLifecycleDelegate(private val mHostActivity: Activity) : PageDelegate {

    override fun onResume() {
        AppLogHelper.init(mHostActivity)
    }

    override fun onPause() {
        AppLogHelper.start(mHostActivity)
    }
}
