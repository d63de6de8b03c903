/*
 * Maps share platforms to the package and activity names of their apps, launches an app's launcher
 * activity, and checks whether a platform's app is installed. Installation checks read the
 * `installedPackages` cache instead of asking the system each time, so `refreshInstalledPackages`
 * must run first. Until it runs, every platform except clipboard copying reports unavailable.
 * Launching goes from `openPlatformApp` through the package lookup to `startActivitySafely`.
 */
package com.talrabex.biz.share.helper

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageInfo
import com.talrabex.biz.share.ShareLogger
import com.talrabex.biz.share.controller.SharePlatform

object ShareAppLauncher {
    /**
     * Holds every package returned by the last refresh and is empty until
     * `refreshInstalledPackages` runs.
     */
    private val installedPackages = mutableListOf<PackageInfo>()

    fun openPlatformApp(context: Context, platform: SharePlatform?) {
        // Platforms with no package mapping, and a null platform, return here without launching
        // anything.
        val packageName = getPlatformPackageName(platform) ?: return
        // A null launch intent, for example when the app is absent or has no launcher activity,
        // launches nothing.
        context.packageManager.getLaunchIntentForPackage(packageName)?.let {
            startActivitySafely(context, it)
        }
    }

    fun getPlatformPackageName(platform: SharePlatform?): String? {
        return when (platform) {
            SharePlatform.WECHAT_FRIENDS, SharePlatform.WECHAT_MOMENT -> "com.tencent.mm"
            SharePlatform.QQ_FRIENDS, SharePlatform.QQ_QZONE -> "com.tencent.mobileqq"
            SharePlatform.WEIBO_POST -> "com.sina.weibo"
            SharePlatform.DOUYIN_DAILY, SharePlatform.DOUYIN_FRIENDS -> "com.ss.android.ugc.aweme"
            else -> null
        }
    }

    /**
     * Only `WECHAT_FRIENDS`, `WECHAT_MOMENT` and `QQ_FRIENDS` have an activity name, so every
     * other platform yields null.
     */
    fun getPlatformActivityName(platform: SharePlatform): String? {
        return when (platform) {
            SharePlatform.WECHAT_FRIENDS -> "com.tencent.mm.ui.tools.ShareImgUI"
            SharePlatform.WECHAT_MOMENT -> "com.tencent.mm.ui.tools.ShareToTimeLineUI"
            SharePlatform.QQ_FRIENDS -> "com.tencent.mobileqq.activity.JumpActivity"
            else -> null
        }
    }

    private fun startActivitySafely(context: Context?, intent: Intent): Boolean {
        if (context == null) {
            return false
        }

        // Resolving the intent first means one that no activity handles returns false instead of
        // being started.
        if (context.packageManager.resolveActivity(intent, 0) != null) {
            // A non-Activity context has no task to start into, so the intent needs
            // `FLAG_ACTIVITY_NEW_TASK`.
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            try {
                context.startActivity(intent)
                return true
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return false
    }

    // Looks the package up in the list cached by refreshInstalledPackages
    private fun isPackageInstalled(context: Context, packageName: String): Boolean {
        return try {
            if (packageName.isEmpty()) return false
            if (installedPackages.isEmpty()) return false
            installedPackages.forEach {
                if (packageName == it.packageName) return true
            }
            false
        } catch (e: Exception) {
            ShareLogger.logError(e)
            false
        }
    }

    fun isPlatformAvailable(context: Context, platform: SharePlatform): Boolean {
        return when (platform) {
            // Clipboard copying needs no other app, so it counts as available whatever the cache
            // holds.
            SharePlatform.CLIP_BOARD_COPY_LINK -> true
            else -> {
                val packageName = getPlatformPackageName(platform)
                return if (packageName.isNullOrEmpty()) {
                    false
                } else {
                    isPackageInstalled(context, packageName)
                }
            }
        }
    }

    /**
     * Replaces the whole cache, and flag 0 asks for `PackageInfo` without extra details.
     */
    fun refreshInstalledPackages(context: Context) {
        installedPackages.clear()
        val packageInfos = context.packageManager.getInstalledPackages(0)
        installedPackages.addAll(packageInfos)
    }
}
