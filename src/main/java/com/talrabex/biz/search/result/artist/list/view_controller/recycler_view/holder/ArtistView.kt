/*
 * Renders one artist search result with the layout that getLayoutId returns. Full binding comes
 * from BaseArtistView, and bind applies partial updates from a diff payload.
 */
package com.talrabex.biz.search.result.artist.list.view_controller.recycler_view.holder

import android.content.Context
import android.util.AttributeSet
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.talrabex.biz.search.R
import com.talrabex.biz.search.result.artist.list.data.ArtistViewData
import com.talrabex.common.arch.widget.artist.BaseArtistView

class ArtistView : BaseArtistView<ArtistViewData> {

    companion object {
        /**
         * PatchProxy checks this hook at the start of each guarded method; when it reports the
         * call as supported, that method returns at once and skips its own body.
         */
        @JvmField
        var redirect: ChangeQuickRedirect? = null
    }

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyle: Int
    ) : super(context, attrs, defStyle)

    override fun getLayoutId(): Int {
        return R.layout.search_result_artist_view
    }

    /**
     * Only the fields the payload carries are applied; a null field leaves the current avatar,
     * title or subtitle as it is, so a payload with every field null changes nothing.
     */
    fun bind(payload: ArtistViewData.ArtistDiffPayload) {
        if (PatchProxy.proxy(arrayOf<Any?>(payload), this, redirect, false, 13792).isSupported) {
            return
        }

        payload.newAvatarUrl?.let {
            mAivAvatar?.setImageURI(it)
        }

        payload.newTitle?.let {
            mTvTitle?.text = it
        }

        payload.newSubtitle?.let {
            mTvSubtitle?.setText(it)
        }
    }
}
