/*
 * Drives the share panel for a host fragment, backed by ShareViewModel. If the share meta has no
 * usable cover URL, the creation step with a saved-state bundle snapshots the host window into
 * previewBitmap, and onCreate() refreshes installed packages and loads the platform list.
 * onViewCreated builds the card and platform controllers. onStart then pushes meta into the view
 * model, shows either the snapshot or the cover, and installs a listener that closes the panel.
 * Both controllers are lateinit and only assigned in onViewCreated, so onStart and onViewReady
 * must run after it or property access throws.
 */
package com.talrabex.biz.share.delegate

import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import com.talrabex.biz.share.SharePanelMeta
import com.talrabex.biz.share.controller.PlatformListCallback
import com.talrabex.biz.share.controller.SharePlatformsView
import com.talrabex.biz.share.controller.PlatformViewItem
import com.talrabex.biz.share.controller.ShareCardView
import com.talrabex.biz.share.controller.ShareDialogCallback
import com.talrabex.biz.share.executor.getShareMeta
import com.talrabex.biz.share.helper.ShareAppLauncher
import com.talrabex.biz.share.viewmodel.ShareViewModel
import com.talrabex.common.arch.page.fragment.BaseFragment
import com.talrabex.common.arch.page.fragment.FragmentDelegate
import com.talrabex.common.tea.logger.getLogger

class SharePanelDelegate(hostFragment: BaseFragment) : FragmentDelegate<ShareViewModel>(ShareViewModel::class.java, hostFragment) {

    private lateinit var shareBasicInfoViewController: ShareDialogCallback
    private lateinit var sharePlatformsViewController: PlatformListCallback

    private var previewBitmap: Bitmap? = null

    /**
     * Re-reads the meta from the host fragment on every call, so each check below sees the
     * fragment's current arguments.
     */
    private fun getSharePanelMeta() = mHostFragment.getShareMeta()

    // 没有封面时截取宿主窗口作为预览图
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (isShareContentEmpty()) {
            // The drawing cache is destroyed right after, so it is copied into a new mutable
            // ARGB_8888 bitmap. A missing activity, window or cache leaves previewBitmap null.
            this.previewBitmap = mHostFragment.activity?.window?.decorView?.let {
                it.isDrawingCacheEnabled = true
                it.buildDrawingCache()
                val bitmap = it.drawingCache?.copy(Bitmap.Config.ARGB_8888, true)
                it.destroyDrawingCache()
                it.isDrawingCacheEnabled = false
                return@let bitmap
            }
        }
    }

    override fun onCreate() {
        super.onCreate()
        with(mHostFragment.requireContext()) {
            ShareAppLauncher.refreshInstalledPackages(this)
            viewModel?.loadPlatformItems(mHostFragment.context)
        }
    }

    /**
     * Order matters: the card controller must exist before onStart calls shareImage or shareTitle
     * on it.
     */
    override fun onViewCreated(parentView: View) {
        super.onViewCreated(parentView)
        initBasicInfoView(parentView)
        initPlatformsController(parentView)
    }

    private fun initBasicInfoView(view: View) {
        shareBasicInfoViewController = ShareCardView(view).apply {
            // Tapping the card closes the whole host fragment.
            setClickListener(View.OnClickListener {
                mHostFragment.exit()
            })
            dismiss()
        }
    }

    private fun initPlatformsController(view: View) {
        sharePlatformsViewController = SharePlatformsView(view)
    }

    override fun onStart() {
        super.onStart()
        // A detached fragment returns here, so neither the meta nor the group share listener is
        // set.
        val context = mHostFragment.context ?: return
        viewModel?.setSharePanelMeta(getSharePanelMeta())
        viewModel?.fetchShareInfo(context)

        if (isShareContentEmpty()) { // 如果内容为空则截图
            previewBitmap?.let {
                shareBasicInfoViewController.shareImage(it)
            }
        } else { // 根据内容拿图
            // This branch only runs when coverUrl is non-null and non-blank, so the elvis throw is
            // reached only if the meta changes between the two reads.
            shareBasicInfoViewController.shareTitle(getSharePanelMeta()?.coverUrl ?: throw NullPointerException())
        }
        // 只在截图的时候做模糊图
        previewBitmap?.takeIf {
            isShareContentEmpty()
        }?.let {
            viewModel?.loadBlurredBitmap(it)
        }
        // The logger receives data for every result, but the panel exits only on success, so a
        // failed share leaves it open for another try.
        viewModel?.setGroupShareListener { result, data ->
            mHostFragment.getLogger()?.log(data)
            // 只在成功后关闭面板
            if (result.isSuccess) {
                mHostFragment.exit()
            }
        }
    }

    override fun onViewReady() {
        super.onViewReady()
        // A null emission is ignored, so the image already shown stays. This covers the snapshot,
        // the cover or the blurred result.
        viewModel?.getBitmap()?.observe(mHostFragment, Observer<Bitmap?> { bitmap ->
            shareBasicInfoViewController.apply {
                // 有bitmap则显示bitmap
                bitmap?.let {
                    shareImage(it)
                }

            }
        })
        viewModel?.getSharePanelMeta()?.observe(mHostFragment, Observer<SharePanelMeta?> { shareData ->
            shareBasicInfoViewController.apply {
                // A null meta resets all three fields to empty strings instead of keeping stale
                // text.
                shareText(shareData?.shareTitle ?: "")
                shareUrl(shareData?.shareSubTitle ?: "")
                sharePath(shareData?.coverUrl ?: "")
            }
        })
        viewModel?.getPlatformItems()?.observe(mHostFragment, Observer<List<PlatformViewItem>> { viewItems ->
            sharePlatformsViewController?.apply {
                setPlatformItems(viewItems)
            }
        })
    }

    /**
     * Null meta, null coverUrl and blank strings such as "  " all count as empty; any non-blank
     * URL gives false.
     */
    private fun isShareContentEmpty() = getSharePanelMeta()?.coverUrl?.isBlank() ?: true

}
