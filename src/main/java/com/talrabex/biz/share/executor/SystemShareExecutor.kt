/*
 * Shares through Android's system chooser. Most platforms get plain text; WECHAT_MOMENT copies the
 * link and then shares a saved cover image. The image path runs downloadImage, which requests
 * storage permission and saves the cover under DCIM/share. It then calls shareImageFile, which
 * media-scans the file and shares only when the scan returns a usable content URI.
 * buildChooserIntent pins each intent to the platform's package and activity when ShareAppLauncher
 * knows them, and every method and callback checks PatchProxy before running its body.
 */
package com.talrabex.biz.share.executor

import android.content.Context
import android.content.Intent
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Environment
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.talrabex.biz.share.R
import com.talrabex.biz.share.ShareCallback
import com.talrabex.biz.share.controller.SharePlatform
import com.talrabex.biz.share.helper.ShareAppLauncher
import com.talrabex.biz.share.helper.ShareLinkCopier
import com.talrabex.biz.share.open_sdk.image.PathCallback
import com.talrabex.biz.share.open_sdk.image.ShareImageSaver
import com.talrabex.common.arch.net.entity.url.CropSquare70Builder
import com.talrabex.common.arch.sync.net.ShareInfo
import com.talrabex.common.arch.toast.ToastHelper
import com.talrabex.common.arch.util.PermissionUtils
import com.talrabex.common.arch.util.isExist
import io.reactivex.android.schedulers.AndroidSchedulers

/**
 * 系统级分享执行器：通过系统分享 Intent 分享文本或图片
 */
class SystemShareExecutor : BaseShareExecutor() {

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    /**
     * Uses the same ShareAppLauncher availability check as DouyinShareExecutor.canShare.
     */
    override fun isInstalled(context: Context, sharePlatform: SharePlatform): Boolean {
        val proxy = PatchProxy.proxy(arrayOf(context, sharePlatform), this, changeQuickRedirect, false, 14441)
        return if (proxy.isSupported) {
            proxy.result as Boolean
        } else ShareAppLauncher.isPlatformAvailable(context, sharePlatform)
    }

    override fun doShare(context: Context, sharePlatform: SharePlatform, shareInfo: ShareInfo, callback: ShareCallback?) {
        if (PatchProxy.proxy(arrayOf(context, sharePlatform, shareInfo, callback), this, changeQuickRedirect, false, 14442).isSupported) {
            return
        }
        // shareLinkDesc feeds both branches: it is copied for Moments and sent as EXTRA_TEXT
        // otherwise.
        val s = shareInfo.shareLinkDesc
        when (sharePlatform) {
            SharePlatform.WECHAT_MOMENT -> {
                ShareLinkCopier.copyLinkAndShare(context, s, null)
                // Posting to the main-thread scheduler runs the image step after copyLinkAndShare
                // has returned, not inside it.
                AndroidSchedulers.mainThread().scheduleDirect(Runnable {
                    if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 14430).isSupported) {
                        return@Runnable
                    }
                    downloadImage(context, sharePlatform, shareInfo.shareCover.getFormatUri(CropSquare70Builder()))
                })
            }

            else -> {
                shareText(context, sharePlatform, s)
            }
        }
    }

    private fun shareText(context: Context, platform: SharePlatform, text: String?) {
        if (PatchProxy.proxy(arrayOf(context, platform, text), this, changeQuickRedirect, false, 14443).isSupported) {
            return
        }
        val intent = Intent(Intent.ACTION_SEND)
        intent.type = "text/*"
        intent.putExtra(Intent.EXTRA_TEXT, text)
        context.startActivity(buildChooserIntent(intent, platform))
    }

    private fun downloadImage(context: Context, platform: SharePlatform, imageUrl: String) {
        if (PatchProxy.proxy(arrayOf(context, platform, imageUrl), this, changeQuickRedirect, false, 14439).isSupported) {
            return
        }
        // The first lambda saves and shares the image. The second only shows the write-permission
        // toast, so nothing is shared on that path.
        PermissionUtils.requestStoragePermission({
            if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 14433).isSupported) {
                return@requestStoragePermission
            }
            val externalStoragePublicDirectory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)
            // The save target is the public DCIM directory plus "/share", e.g.
            // "/storage/emulated/0/DCIM" becomes "/storage/emulated/0/DCIM/share".
            ShareImageSaver.saveImageToDir(imageUrl, String.format("%s/share", externalStoragePublicDirectory.path), object : PathCallback {
                override fun onPathReady(path: String?) {
                    if (PatchProxy.proxy(arrayOf(path), this, changeQuickRedirect, false, 14432).isSupported) {
                        return
                    }
                    // A null path is passed on as an empty string, and shareImageFile's
                    // scan-result check is what rejects it.
                    shareImageFile(context, platform, path ?: "")
                }
            })
        }, {
            if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 14434).isSupported) {
                return@requestStoragePermission
            }
            ToastHelper.showToast(R.string.tips_sharing_to_wechat_need_write_permissions)
        })
    }

    private fun shareImageFile(context: Context, platform: SharePlatform, imagePath: String) {
        if (PatchProxy.proxy(arrayOf(context, platform, imagePath), this, changeQuickRedirect, false, 14435).isSupported) {
            return
        }
        // Scanning registers the saved file with the media store, and the share waits for the
        // resulting URI rather than using the raw path.
        MediaScannerConnection.scanFile(context, arrayOf(imagePath), null, object : MediaScannerConnection.OnScanCompletedListener {
            override fun onScanCompleted(path: String?, uri: Uri?) {
                if (PatchProxy.proxy(arrayOf(path, uri), this, changeQuickRedirect, false, 14431).isSupported) {
                    return
                }
                // A blank path, a null URI, or a URI that isExist rejects all end in the
                // permission toast instead of a share.
                if (path.isNullOrBlank() || uri == null || !uri.isExist()) {
                    ToastHelper.showToast(R.string.tips_sharing_to_wechat_need_write_permissions)
                    return
                }
                val intent = Intent(Intent.ACTION_SEND)
                intent.type = "image/*"
                intent.putExtra(Intent.EXTRA_STREAM, uri)
                context.startActivity(buildChooserIntent(intent, platform))
            }
        })
    }

    /**
     * Returns a chooser titled with platform.platformName. A package is set only when one is
     * known, and the class name is set only when both package and activity are known. For example,
     * with a package but no activity, every matching activity in that package can still be
     * offered.
     */
    private fun buildChooserIntent(intent: Intent, platform: SharePlatform): Intent {
        val proxy = PatchProxy.proxy(arrayOf(intent, platform), this, changeQuickRedirect, false, 14437)
        if (proxy.isSupported) {
            return proxy.result as Intent
        }
        val packageName = ShareAppLauncher.getPlatformPackageName(platform)
        if (packageName != null) {
            intent.setPackage(packageName)
            val activityName = ShareAppLauncher.getPlatformActivityName(platform)
            if (activityName != null) {
                intent.setClassName(packageName, activityName)
            }
        }
        return Intent.createChooser(intent, platform.platformName)
    }
}
