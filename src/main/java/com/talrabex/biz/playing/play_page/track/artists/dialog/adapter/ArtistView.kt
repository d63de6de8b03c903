/*
 * Artist row view that adds a collect button to BaseArtistView, filled either fully from
 * ArtistViewData through bindData or partly from an ArtistItemPayload through applyPayload.
 */
package com.talrabex.biz.playing.play_page.track.artists.dialog.adapter

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import com.talrabex.biz.playing.R as PlayingResources
import com.talrabex.biz.playing.play_page.track.artists.dialog.data.ArtistItemData
import com.talrabex.biz.playing.play_page.track.artists.dialog.data.ArtistViewData
import com.talrabex.common.arch.widget.artist.BaseArtistView

class ArtistView : BaseArtistView<ArtistViewData> {
    /**
     * Set during initViews; stays null if the layout has no button with that id, which is why
     * every use goes through ?.
     */
    var collectBtn: TextView? = null
        private set

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle)

    override fun getLayoutId(): Int {
        return PlayingResources.layout.playing_artist_view
    }

    override fun initViews() {
        super.initViews()
        inflateLayout()
    }

    private fun inflateLayout() {
        collectBtn = findViewById(PlayingResources.id.playing_tv_collect_btn)
    }

    /**
     * Applies only the fields the payload sets and leaves the view's current values for the null
     * ones, so a payload carrying just newTitle changes only the title.
     */
    fun applyPayload(payload: ArtistItemData.ArtistItemPayload) {
        payload.newAvatarUrl?.apply {
            mAivAvatar?.setImageURI(this)
        }
        payload.newCollectBtnTextColor?.apply {
            collectBtn?.setTextColor(this)
        }
        payload.newCollectBtnText?.apply {
            collectBtn?.setText(this)
        }
        payload.newCollectBtnVisibility?.apply {
            collectBtn?.visibility = this
        }
        payload.newTitle?.apply {
            mTvTitle?.setText(this)
        }
    }

    /**
     * Full rebind: the base fields first, then the button's visibility, text and colour are all
     * overwritten.
     */
    override fun bindData(data: ArtistViewData) {
        super.bindData(data)
        collectBtn?.visibility = data.collectBtnVisibility
        collectBtn?.setText(data.collectBtnText)
        collectBtn?.setTextColor(data.collectBtnTextColor)
    }
}
