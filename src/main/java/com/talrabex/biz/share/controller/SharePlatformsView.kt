/*
 * Shows share platform items in a vertical RecyclerView. bindParentView finds the list, creates a
 * fresh adapter and layout manager and attaches both. setPlatformItems then passes each new list
 * to that adapter, so bindParentView must have run first. Both methods skip their body when the
 * PatchProxy guard reports the call as supported.
 */
package com.talrabex.biz.share.controller

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.talrabex.biz.share.R

class SharePlatformsView(parentView: View) : ShareViewController(parentView), PlatformListCallback {

    companion object {
        @JvmField
        var patchRedirect: ChangeQuickRedirect? = null
    }

    private lateinit var platformsRv: RecyclerView
    private lateinit var adapter: com.bytedance.d.b
    private lateinit var layoutManager: LinearLayoutManager

    override fun bindParentView(parentView: View) {
        if (PatchProxy.proxy(
                        arrayOf<Any?>(parentView),
                        this,
                        SharePlatformsView.patchRedirect,
                        false,
                        14395).isSupported) {
            return
        }
        super.bindParentView(parentView)
        platformsRv = parentView.findViewById(R.id.share_platforms_rv)
        adapter = com.bytedance.d.b()
        // Vertical and not reversed, so items are laid out top to bottom in list order.
        layoutManager = LinearLayoutManager(parentView.context, LinearLayoutManager.VERTICAL, false)
        platformsRv.adapter = adapter
        platformsRv.layoutManager = layoutManager
    }

    override fun setPlatformItems(platforms: List<PlatformViewItem>) {
        if (PatchProxy.proxy(
                        arrayOf<Any?>(platforms),
                        this,
                        SharePlatformsView.patchRedirect,
                        false,
                        14394).isSupported) {
            return
        }
        // The adapter is the instance made in bindParentView; calling this before that runs
        // throws, because the lateinit field is still unset.
        adapter.a(platforms)
    }
}
