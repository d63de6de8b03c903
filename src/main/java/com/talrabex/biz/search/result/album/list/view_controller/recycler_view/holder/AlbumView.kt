/*
 * Album card view whose layout id comes from getLayoutId. Full binding is left to BaseAlbumView,
 * while bindPayload updates only the cover, title or subtitle that a partial update carries.
 */
package com.talrabex.biz.search.result.album.list.view_controller.recycler_view.holder

import android.content.Context
import android.util.AttributeSet
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.talrabex.biz.search.SearchResources.SearchLayouts
import com.talrabex.biz.search.result.album.list.data.AlbumCardData
import com.talrabex.common.arch.widget.album.BaseAlbumView

class AlbumView : BaseAlbumView<AlbumCardData> {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle)

    override fun getLayoutId(): Int {
        return SearchLayouts.search_result_album_view
    }

    fun bindPayload(payload: AlbumCardData.AlbumCardPayload) {
        if (PatchProxy.proxy(arrayOf(payload), this, changeQuickRedirect, false, 13641).isSupported) {
            return
        }
        // Each field is applied only when it is non-null. A payload carrying just a new title, for
        // example, leaves the cover and subtitle as they were.
        payload.newCoverUrl?.let {
            mAivCover?.setImageURI(it)
        }
        payload.newTitle?.let {
            mTvTitle?.text = it
        }
        payload.newSubtitle?.let {
            mTvSubtitle?.text = it
        }
    }
}
