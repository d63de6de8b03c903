/*
 * Converts a BlockListState into the list of explore section view data, one section per supported
 * block and in block order. convert wraps the work in Observable.fromCallable, so the blocks are
 * read and mapped each time the Observable is subscribed, not when convert is called. Each block
 * type has its own builder: radio blocks become a RadioSection, playlist blocks a
 * PlaylistSectionBlock and top song blocks a ChartPagerItem, each using a clone of the state's
 * EventContext tagged with that block's scene by withScene. Play state from the same
 * BlockListState decides which radio shows a wave and which chart tracks get playing colors.
 */
package com.talrabex.biz.explore.tab.e2v

import android.graphics.Color
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.talrabex.biz.explore.radio.RadioPlaySource
import com.talrabex.biz.explore.tab.ExploreTabScenes
import com.talrabex.biz.explore.tab.ExploreViewData
import com.talrabex.biz.explore.tab.chart.ChartPagerData
import com.talrabex.biz.explore.tab.chart.ChartPagerItem
import com.talrabex.biz.explore.tab.chart.track.ChartTrackData
import com.talrabex.biz.explore.tab.chart.track.ChartTrackItem
import com.talrabex.biz.explore.tab.e2v.block.BlockListState
import com.talrabex.biz.explore.tab.e2v.block.PlaylistBlock
import com.talrabex.biz.explore.tab.e2v.block.RadioBlock
import com.talrabex.biz.explore.tab.e2v.block.TopSongListBlock
import com.talrabex.biz.explore.tab.playlist.PlaylistCoverUrlBuilder
import com.talrabex.biz.explore.tab.playlist.PlaylistSectionBlock
import com.talrabex.biz.explore.tab.playlist.item.PlaylistViewData
import com.talrabex.biz.explore.tab.radio.RadioSection
import com.talrabex.biz.explore.tab.radio.item.RadioItemData
import com.talrabex.common.arch.db.entity.Radio
import com.talrabex.common.arch.tea.withParentContext
import com.talrabex.common.arch.util.getColor
import com.talrabex.common.arch.widget.playlist.getSubtitle
import com.talrabex.common.arch.widget.playlist.getTitle
import com.talrabex.common.arch.widget.radio.formatIconUrl
import com.talrabex.common.arch.widget.track.getCoverUrl
import com.talrabex.common.arch.widget.track.getSubTitleColor
import com.talrabex.common.arch.widget.track.getSubTitleWithIcon
import com.talrabex.common.arch.widget.track.getTitle
import com.talrabex.common.arch.widget.track.getTitleColor
import com.talrabex.common.arch.widget.track.isVipOnly
import com.talrabex.common.tea.EventContext
import com.talrabex.common.tea.GroupType
import com.talrabex.common.tea.Scene
import com.talrabex.common.ui.e2v.EntityConverter
import com.talrabex.common.ui.view.wave.WaveViewState
import io.reactivex.Observable
import java.util.concurrent.Callable

/**
 * Holds one PlaylistCoverUrlBuilder and no per-conversion state, so the same mapper can convert
 * any number of BlockListState values.
 */
class TabItemMapper : EntityConverter<BlockListState,
    List<ExploreViewData>>() {

    /**
     * Passed to getFormatUri for every playlist cover in toPlaylistGroup.
     */
    private val playlistHelper = PlaylistCoverUrlBuilder()

    /**
     * Shared as the redirect for PatchProxy.proxy by every method here, including loadItems inside
     * the anonymous Callable.
     */
    companion object {
        @JvmField
        var patchRedirect: ChangeQuickRedirect? = null
    }

    /**
     * Does no mapping itself. The returned Observable runs loadItems on each subscription and
     * emits its list as a single item, and an exception thrown there is delivered as an error.
     */
    override fun convert(entity: BlockListState): Observable<List<ExploreViewData>> {
        val result = PatchProxy.proxy(
            arrayOf(entity),
            this,
            patchRedirect,
            false,
            3572
        )
        if (result.isSupported) {
            return result.result as Observable<List<ExploreViewData>>
        }
        return Observable.fromCallable(object : Callable<List<ExploreViewData>> {

            override fun call(): List<ExploreViewData> {
                return loadItems()
            }

            // Maps each block in order and skips types it does not know. For example, blocks
            // [RadioBlock, an unknown block, PlaylistBlock] give [RadioSection,
            // PlaylistSectionBlock]. A null block list yields an empty list rather than an error.
            fun loadItems(): List<ExploreViewData> {
                val loadResult = PatchProxy.proxy(
                    arrayOf(),
                    this,
                    patchRedirect,
                    false,
                    3562
                )
                if (loadResult.isSupported) {
                    return loadResult.result as List<ExploreViewData>
                }
                // load tab items
                val blocks = entity.blocks
                return if (blocks != null) {
                    val viewDataList = arrayListOf<ExploreViewData>()
                    for (block in blocks) {
                        when (block) {
                            is RadioBlock -> {
                                // Every branch receives entity.eventContext, which may be null.
                                toRadioGroup(
                                    entity,
                                    block,
                                    entity.eventContext
                                )
                            }
                            is PlaylistBlock -> {
                                toPlaylistGroup(block, entity.eventContext)
                            }
                            is TopSongListBlock -> {
                                toChartGroup(entity, block, entity.eventContext)
                            }
                            else -> {
                                // Yields null, so the ?.also below adds nothing for this block.
                                com.bytedance.services.apm.api.a_2.a("not support type")
                                null
                            }
                        }?.also {
                            viewDataList.add(it)
                        }
                    }
                    viewDataList
                } else {
                    emptyList()
                }
            }
        })
    }

    /**
     * Every radio item is built with the same BlockListState, so all their wave states come from
     * one play source.
     */
    private fun toRadioGroup(
        blockListState: BlockListState,
        radioBlock: RadioBlock,
        context: EventContext?
    ): ExploreViewData {
        val result = PatchProxy.proxy(
            arrayOf(blockListState, radioBlock, context),
            this,
            patchRedirect,
            false,
            3571
        )
        if (result.isSupported) {
            return result.result as ExploreViewData
        }
        // Null when the state has no EventContext, and then each radio is handed null below.
        val fixContext = withScene(context, ExploreTabScenes.radioScene)
        val items = radioBlock.data.map {
            // Each radio is given the radio-scene context before its item is built.
            it.withParentContext(fixContext)
            toRadioItem(it, blockListState)
        }
        return RadioSection(
            title = radioBlock.title,
            radios = items
        ).apply {
            // The block's style travels with the section through its data property.
            data = radioBlock.style
        }
    }

    /**
     * A null backgroundColor falls back to Color.WHITE; otherwise the result of its getColor() is
     * used.
     */
    private fun toRadioItem(radio: Radio, blockListState: BlockListState): RadioItemData {
        val result = PatchProxy.proxy(
            arrayOf(radio, blockListState),
            this,
            patchRedirect,
            false,
            3570
        )
        return if (result.isSupported) {
            result.result as RadioItemData
        } else {
            RadioItemData(
                radio = radio,
                title = radio.radioName,
                coverUri = radio.formatIconUrl(),
                backgroundColor = radio.backgroundColor?.getColor() ?: Color.WHITE,
                waveViewState = resolveWaveState(radio, blockListState)
            )
        }
    }

    /**
     * Only the radio equal to the current RadioPlaySource's radio gets a visible wave. For
     * example, with radio A as the play source and playing false, A maps to PAUSE and every other
     * radio to HIDE. A play source that is not a RadioPlaySource hides all waves.
     */
    private fun resolveWaveState(radio: Radio, blockListState: BlockListState): WaveViewState {
        val result = PatchProxy.proxy(
            arrayOf(radio, blockListState),
            this,
            patchRedirect,
            false,
            3563
        )
        return if (result.isSupported) {
            result.result as WaveViewState
        } else {
            val playSource = blockListState.playSource
            if (playSource is RadioPlaySource
                && playSource.radio == radio
            ) {
                if (blockListState.playing) {
                    WaveViewState.PLAYING
                } else {
                    WaveViewState.PAUSE
                }
            } else {
                WaveViewState.HIDE
            }
        }
    }

    private fun toPlaylistGroup(
        block: PlaylistBlock,
        context: EventContext?
    ): ExploreViewData {
        val result = PatchProxy.proxy(
            arrayOf(block, context),
            this,
            patchRedirect,
            false,
            3564
        )
        if (result.isSupported) {
            return result.result as ExploreViewData
        }
        val fixContext = withScene(context, ExploreTabScenes.playlistScene)
        val items = block.data.map {
            it.withParentContext(fixContext)
            // Items built here always get type 0, and their subtitle comes from
            // getSubtitle(false).
            PlaylistViewData(
                playlist = it,
                coverUrl = it.urlCover.getFormatUri(playlistHelper),
                title = it.getTitle(),
                subTitle = it.getSubtitle(false),
                type = 0
            )
        }
        // Unlike the radio and chart builders, this builder also hands the scene context to the
        // section itself.
        return PlaylistSectionBlock(
            title = block.title,
            playlists = items,
            eventContext = fixContext
        ).apply {
            data = block.style
        }
    }

    /**
     * Builds one ChartPagerData per chart. Each chart gets its own event context, which adds the
     * chart id as group id and GroupType.Chart on top of the chart scene.
     */
    private fun toChartGroup(
        blockListState: BlockListState,
        topSongListBlock: TopSongListBlock,
        context: EventContext?
    ): ExploreViewData {
        val result = PatchProxy.proxy(
            arrayOf(blockListState, topSongListBlock, context),
            this,
            patchRedirect,
            false,
            3568
        )
        if (result.isSupported) {
            return result.result as ExploreViewData
        }
        val fixContext = withScene(context, ExploreTabScenes.chartScene)
        val charts = topSongListBlock.charts.map { chart ->
            val groupContext = fixContext.withGroup(chart.id, GroupType.Chart)
            val tracks = chart.tracks.map {
                val track = it.track
                // A track counts as playing when its id equals blockListState.playableId. The flag
                // only chooses the title and subtitle colors.
                val playing = blockListState.playableId == track.id
                // With a null group context, the track is not given a parent context.
                groupContext?.run {
                    it.track.withParentContext(this)
                }
                ChartTrackItem(
                    viewData = ChartTrackData(
                        id = track.id,
                        rankType = it.tag,
                        rankDiff = it.retryCount,
                        trackStatus = track.status,
                        titleColor = track.getTitleColor(playing),
                        subTitleColor = track.getSubTitleColor(playing),
                        title = track.getTitle(),
                        subTitle = track.getSubTitleWithIcon(track.isVipOnly()),
                        coverUrl = track.getCoverUrl()
                    ),
                    track = it.track
                )
            }
            ChartPagerData(
                id = chart.id,
                title = chart.title,
                desc = chart.desc,
                tracks = tracks
            ).apply {
                // The pager gets the same group context that each of its tracks was given above.
                attachEventContext(groupContext)
            }
        }
        return ChartPagerItem(chartPagers = charts)
    }

    /**
     * A null context stays null. Otherwise the scene is set on the EventContext returned by
     * context.clone().
     */
    private fun withScene(context: EventContext?, scene: Scene): EventContext? {
        val result = PatchProxy.proxy(
            arrayOf(context, scene),
            this,
            patchRedirect,
            false,
            3574
        )
        return if (result.isSupported) {
            result.result as EventContext?
        } else {
            context?.let {
                it.clone().apply {
                    sceneName = scene
                }
            }
        }
    }

    /**
     * Mirrors withScene: a null receiver returns null; otherwise the clone gets the group id, with
     * a null id stored as an empty string, and the group type. The receiver goes into PatchProxy's
     * argument array, while this@TabItemMapper is passed as the instance.
     */
    private fun EventContext?.withGroup(groupId: String?, type: GroupType): EventContext? {
        val result = PatchProxy.proxy(
            arrayOf(this, groupId, type),
            this@TabItemMapper,
            patchRedirect,
            false,
            3566
        )
        if (result.isSupported) {
            return result.result as EventContext?
        }
        return this?.let {
            val context = it.clone().apply {
                this.groupId = groupId.orEmpty()
                this.groupType = type
            }
            context
        }
    }
}
