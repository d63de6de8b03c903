/*
 * Base fragment for hybrid pages that wires three delegates and forwards page updates and image
 * picks to them. setupDelegates builds the HybridNavController and HybridLoadStateDelegate and
 * keeps them in fields, so updateParams, updateData and updateLoadState do nothing until it has
 * run. pickMedia stores a callback and opens a Gallery with request code 10001, and
 * onActivityResult reports the outcome to that callback. Every method first consults PatchProxy
 * and skips its body, or returns the proxy result, when isSupported.
 */
package com.talrabex.biz.hybrid.fragment

import android.content.Intent
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.talrabex.biz.gallery.Gallery
import com.talrabex.biz.gallery.entity.MediaItem
import com.talrabex.biz.gallery.entity.MediaType
import com.talrabex.biz.hybrid.fragment.navbar.HybridFragmentDelegate
import com.talrabex.biz.hybrid.fragment.navbar.HybridLoadStateDelegate
import com.talrabex.biz.hybrid.fragment.navbar.HybridNavController
import com.talrabex.biz.hybrid.fragment.navbar.NavigationData
import com.talrabex.common.arch.load.LoadState
import com.talrabex.common.arch.page.fragment.BaseDelegateFragment
import com.talrabex.common.tea.Page
import com.talrabex.common.tea.Scene
import java.util.LinkedList

abstract class BaseHybridFragment(page: Page): BaseDelegateFragment(page) {
    private var paramsDelegate: HybridNavController? = null
    private var stateDelegate: HybridLoadStateDelegate? = null
    private var callback: ImagePickCallback? = null
    private var gallery: Gallery? = null

    /**
     * Built on first use for a single pick, with a bottom bar and pictures only. buildGallery
     * later sets the open count on this same builder before each build.
     */
    private val mGalleryBuilder: Gallery.Builder by lazy {
        val result = PatchProxy.proxy(arrayOf(),
                this, changeQuickRedirect, false, 4061)
        if (result.isSupported) {
            return@lazy result.result as Gallery.Builder
        }
        Gallery.Builder().setOpenCount(1)
            .setBarPosition(Gallery.BarPosition.BOTTOM)
            .setMediaType(MediaType.PICTURE)
    }

    /**
     * Receives the outcome of pickMedia; only the callback from the latest pickMedia call is
     * invoked.
     */
    interface ImagePickCallback {
        /**
         * failed or cancel
         * */
        fun onCancel()

        /**
         * Only called with a non-empty list, since onActivityResult reports an empty pick through
         * onCancel.
         */
        fun onSelected(items: LinkedList<MediaItem>)
    }

    override fun initEventContext() {
        if (PatchProxy.proxy(arrayOf(),
                this, changeQuickRedirect, false, 4073).isSupported) {
            return
        }
        super.initEventContext()
        // A missing or empty page_name keeps the page set by super.initEventContext; scene_name
        // below follows the same rule.
        arguments?.getString("page_name")?.let {
            if (it.isNotEmpty()) it else null
        }?.let {
            eventContext?.page = Page(it)
        }

        arguments?.getString("scene_name")?.let {
            if (it.isNotEmpty()) it else null
        }?.let {
            eventContext?.sceneName = Scene(it)
        }
    }
    override fun setupDelegates() {
        if (PatchProxy.proxy(
                arrayOf(), this, changeQuickRedirect, false, 4062)
                .isSupported
        ) {
            return
        }

        // False when there are no arguments or the key is absent, because a null result fails the
        // == true check.
        val isHideExitButton: Boolean = arguments?.getBoolean(
            "is_hide_exit_button") == true

        // Kept in a field so that updateParams and updateData can forward to it.
        paramsDelegate = HybridNavController(this, isHideExitButton)
        addDelegate(paramsDelegate!!)
        // Kept in a field so that updateLoadState can forward to it.
        stateDelegate = HybridLoadStateDelegate(this)
        addDelegate(stateDelegate!!)
        addDelegate(HybridFragmentDelegate(this))
    }

    /**
     * 用来拉起图片选择器
     * */
    fun pickMedia(count: Int, callback: ImagePickCallback) {
        if (PatchProxy.proxy(arrayOf(count, callback),
                this, changeQuickRedirect, false, 4071).isSupported) {
            return
        }
        // Replaces any earlier callback, so only the latest pickMedia caller hears the result.
        this.callback = callback
        gallery = buildGallery(count)
        gallery?.open(this, 10001, enablePreview = true)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (PatchProxy.proxy(arrayOf(requestCode, resultCode, data),
                this, changeQuickRedirect, false, 4069).isSupported) {
            return
        }
        // Any request code other than 10001 is ignored here and does not reach the superclass.
        when(requestCode) {
            10001 -> {
                data?.let {
                    val gallery = Gallery.GalleryParser.parseIntent(it)

                    // Example: data with two picked items calls onSelected with both items and
                    // then the superclass. Null data or zero picked items falls through to
                    // onCancel.
                    if (gallery.getPickedSize() > 0) {
                        callback?.onSelected(gallery.getPickedList())
                        super.onActivityResult(requestCode, resultCode, data)
                        return
                    }
                }
                callback?.onCancel()
            }
        }
    }

    fun updateParams(params: Map<String, String>) {
        if (PatchProxy.proxy(arrayOf(params),
                this, changeQuickRedirect, false, 4070).isSupported) {
            return
        }
        paramsDelegate?.updateActionButtons(params)
    }

    fun updateData(data: NavigationData) {
        if (PatchProxy.proxy(arrayOf(data),
                this, changeQuickRedirect, false, 4068).isSupported) {
            return
        }
        paramsDelegate?.setNavigationData(data)
    }

    fun updateLoadState(state: LoadState) {
        if (PatchProxy.proxy(arrayOf(state),
                this, changeQuickRedirect, false, 4063).isSupported) {
            return
        }
        stateDelegate?.showLoadState(state)
    }

    private fun buildGallery(count: Int): Gallery {
        val result = PatchProxy.proxy(arrayOf(count),
                this, changeQuickRedirect, false, 4064)
        if (result.isSupported) {
            return result.result as Gallery
        }
        // The previous Gallery is released before the new one takes its place.
        gallery?.release()
        gallery = logger.setOpenCount(count).build()
        return gallery!!
    }

    /**
     * Yields mGalleryBuilder unless PatchProxy supplies a builder of its own.
     */
    private val logger: Gallery.Builder
        get() {
            val result = PatchProxy.proxy(arrayOf(),
                    this, changeQuickRedirect, false, 4066)
            return if (result.isSupported) {
                result.result as Gallery.Builder
            } else mGalleryBuilder
        }


    override fun onDestroyView() {
        if (PatchProxy.proxy(arrayOf(),
                this, changeQuickRedirect, false, 4072).isSupported) {
            return
        }
        super.onDestroyView()
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
