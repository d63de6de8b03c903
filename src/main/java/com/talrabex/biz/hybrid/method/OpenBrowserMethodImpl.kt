/*
 * Handles app.openBrowser by checking the url scheme and then handing the address to an external
 * app through an explicit ACTION_VIEW intent. handle only forwards to openUrl, which validates the
 * url and reports the outcome. launchBrowserIntent does the Android side and returns whether an
 * activity was started.
 */
package com.talrabex.biz.hybrid.method

import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri

import com.bytedance.sdk.xbridge.registry.core.XBridgePlatformType
import com.bytedance.sdk.xbridge.registry.core.model.idl.CompletionBlock
import com.bytedance.sdk.xbridge.registry.core.utils.createXModel

class OpenBrowserMethodImpl : OpenBrowserMethod() {

    override fun handle(
        model: OpenBrowserParams,
        block: CompletionBlock<OpenBrowserResult>,
        type: XBridgePlatformType
    ) {
        openUrl(model, block, type)
    }

    private fun openUrl(
        model: OpenBrowserParams,
        block: CompletionBlock<OpenBrowserResult>,
        type: XBridgePlatformType
    ) {
        val url = model.url
        if (url.isNotEmpty() && (url.startsWith("http://")
                    || url.startsWith("https://"))
        ) {
            // Code 0 means the url was valid but no activity could be launched, which keeps it
            // distinct from the -3 validation failure.
            if (launchBrowserIntent(url)) {
                block.onSuccess(OpenBrowserResult::class.createXModel())
            } else {
                block.onFailure(0, "open $url fail.")
            }
        } else {
            block.onFailure(-3, "$url is invalid.")
        }
    }

    private fun launchBrowserIntent(url: String): Boolean {
        // Without an owner activity there is nothing to resolve or start from, so this returns
        // false and the caller reports code 0.
        val activity = sdkContext?.ownerActivity ?: return false
        val webIntent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
        webIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        webIntent.addCategory(Intent.CATEGORY_BROWSABLE)
        // MATCH_DEFAULT_ONLY limits resolution to activities that accept the default category; a
        // null result means no app can open this url.
        val resolveInfo = activity.packageManager.resolveActivity(webIntent, PackageManager.MATCH_DEFAULT_ONLY)
        return if(resolveInfo != null){
            // Setting the resolved package and class makes the intent explicit, so it goes to the
            // same activity that resolveActivity picked.
            webIntent.setClassName(resolveInfo.activityInfo.packageName ,resolveInfo.activityInfo.name)
            activity.startActivity(webIntent)
            true
        }else{
            false
        }
    }
}
