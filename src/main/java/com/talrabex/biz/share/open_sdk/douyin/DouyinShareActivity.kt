/*
 * Receives the Douyin SDK's result intent, maps the share response onto a ShareResult and hands it
 * to the callback waiting in ShareCallbackHolder. onCreate passes its intent to the SDK with
 * itself as the handler and then finishes at once, so it shows no UI of its own. When it was the
 * root of its task, it restarts the app's launcher entry so that finishing does not leave the user
 * outside the app.
 */
package com.talrabex.biz.share.open_sdk.douyin

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.bytedance.sdk.open.aweme.common.handler.IApiEventHandler
import com.bytedance.sdk.open.aweme.common.model.BaseReq
import com.bytedance.sdk.open.aweme.common.model.BaseResp
import com.bytedance.sdk.open.douyin.DouYinOpenApiFactory
import com.bytedance.sdk.open.douyin.api.DouYinOpenApi
import com.talrabex.biz.share.controller.SharePlatform
import com.talrabex.biz.share.open_sdk.ShareCallbackHolder
import com.talrabex.biz.share.open_sdk.ShareResult

/**
 * Entry activity for Douyin share behavior.
 */
open class DouyinShareActivity : Activity(), IApiEventHandler {
    private var douyinApi: DouYinOpenApi? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        douyinApi = DouYinOpenApiFactory.create(this)
        douyinApi?.handleIntent(intent, this)

        // Only an instance at the root of its task relaunches the app; otherwise the screen below
        // it in the task shows again after finish().
        val launchIntent = if (isTaskRoot) buildLaunchIntent(this, packageName) else null
        finish()

        if (launchIntent != null) {
            // A failure to start the launcher is swallowed, because the activity has already
            // finished and has nothing left to fall back on.
            try {
                startActivity(launchIntent)
            } catch (e: Throwable) {
                // Do nothing.
            }
        }
    }

    override fun onResp(resp: BaseResp?) {
        // A null response only finishes the activity and leaves any pending callback untouched.
        if (resp == null) {
            finish()
            return
        }

        // Invoke the pending callback.
        ShareCallbackHolder.callback?.let { cb ->
            val result = ShareResult(SharePlatform.DOUYIN_FRIENDS)
            val errorCode = resp.errorCode
            // Only responses of type 6 get a mapped code. For example, errorCode 20013 becomes
            // CODE_CANCEL, while 20005 falls through to CODE_ERROR_UNKNOWN.
            if (resp.getType() == 6) {
                errorCode.let {
                    result.errorCode =
                        when (it) {
                            20000 -> // share success
                            {
                                ShareResult.CODE_SUCCESS
                            }

                            20013 -> { // share cancel
                                ShareResult.CODE_CANCEL
                            }

                            else -> {// share fail
                                ShareResult.CODE_ERROR_UNKNOWN
                            }
                        }
                }
            }
            cb.onResult(result)
        }
    }

    /**
     * Turns the package's launch intent into a launcher-style restart. It makes sure the LAUNCHER
     * category is present, clears the explicit package, and adds RESET_TASK_IF_NEEDED so an
     * existing task is brought forward. NEW_TASK is added only for non-Activity contexts, which
     * cannot start activities without it. It returns null when the package has no launch activity.
     */
    private fun buildLaunchIntent(context: Context, packageName: String): Intent? {
        val launchIntentForPackage = context.packageManager.getLaunchIntentForPackage(packageName)
        if (launchIntentForPackage != null) {
            if (!launchIntentForPackage.hasCategory(Intent.CATEGORY_LAUNCHER)) {
                launchIntentForPackage.addCategory(Intent.CATEGORY_LAUNCHER)
            }

            launchIntentForPackage.setPackage(null)
            launchIntentForPackage.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED)
            if (context !is Activity) {
                launchIntentForPackage.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            return launchIntentForPackage
        }

        return null
    }

    override fun onErrorIntent(intent: Intent) {}
    override fun onReq(req: BaseReq?) {}
}
