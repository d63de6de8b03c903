/*
 * Maps a discover network response to a BlockListState of UI blocks. convert stores the response
 * log id on the event context, then sends each top-level block to one of three builders by its
 * type string. Each builder keeps only inner blocks of its expected inner type, turns their
 * resources into entities, attaches the response status info to each one and copies the block
 * style. The top-list builder makes one chart per top-list inner block.
 */
package com.talrabex.biz.explore.tab.discover

import com.bytedance.services.apm.api.a_2
import com.talrabex.biz.explore.tab.e2v.block.Block
import com.talrabex.biz.explore.tab.e2v.block.BlockListState
import com.talrabex.biz.explore.tab.e2v.block.ChartDataEntity
import com.talrabex.biz.explore.tab.e2v.block.PlaylistBlock
import com.talrabex.biz.explore.tab.e2v.block.RadioBlock
import com.talrabex.biz.explore.tab.e2v.block.TopSongListBlock
import com.talrabex.biz.explore.tab.net.DiscoverBlock
import com.talrabex.biz.explore.tab.net.DiscoverResponse
import com.talrabex.common.arch.db.entity.Playlist
import com.talrabex.common.arch.db.entity.Radio
import com.talrabex.common.arch.net.RequestContext
import com.talrabex.common.arch.net.ResponseInfo
import com.talrabex.common.tea.EventContext

object DiscoverResponseMapper {

    fun convert(
        response: DiscoverResponse,
        context: EventContext?
    ): BlockListState {

        val statusInfo = response.statusInfo

        // With a null context the log id is dropped, and the state gets a null context.
        context?.requestId = statusInfo.logId

        // A null block list stays null. Unknown types become null and mapNotNull drops them, so
        // blocks typed radio, unknown, playlist give two blocks in that order.
        val blocks = response.blocks?.mapNotNull { block ->
            val item: Block? = when (block.type) {
                "discover_feed_radio" -> buildRadioBlock(block, statusInfo)
                "discover_top_song_list" -> buildTopListBlock(block, statusInfo)
                "discover_feed_playlist" -> buildPlaylistBlock(block, statusInfo)
                else -> {
                    a_2.a("not support discover block type!")
                    null
                }
            }
            item
        }

        return BlockListState(blocks, context)
    }

    private fun buildRadioBlock(block: DiscoverBlock, statusInfo: ResponseInfo): RadioBlock {
        val title = block.title.orEmpty()
        val radios = mutableListOf<Radio>()
        // Only discover_radio inner blocks add radios, and resources whose entity is not a Radio
        // are skipped. A null inner list gives an empty block, and the style is null when the
        // block has none.
        block.innerBlock?.forEach { innerBlock ->
            if (innerBlock.type == "discover_radio") {
                innerBlock.resources?.forEach { resource ->
                    val radio = resource.toEntity() as? Radio
                    radio?.attachRequestInfo(statusInfo)
                    radio?.let { radios.add(it) }
                }
            }
        }
        val radioBlock = RadioBlock(title, radios)
        radioBlock.style = block.blockStyle?.style
        return radioBlock
    }

    private fun buildPlaylistBlock(block: DiscoverBlock, statusInfo: ResponseInfo): PlaylistBlock {
        val title = block.title.orEmpty()
        val radios = mutableListOf<Playlist>()
        // Same filtering as the radio builder, but for discover_playlist inner blocks and Playlist
        // entities.
        block.innerBlock?.forEach { innerBlock ->
            if (innerBlock.type == "discover_playlist") {
                innerBlock.resources?.forEach { resource ->
                    val playlist = resource.toEntity() as? Playlist
                    playlist?.attachRequestInfo(statusInfo)
                    playlist?.let { radios.add(it) }
                }
            }
        }
        val playlistBlock = PlaylistBlock(title, radios)
        playlistBlock.style = block.blockStyle?.style
        return playlistBlock
    }

    private fun buildTopListBlock(block: DiscoverBlock, statusInfo: ResponseInfo): TopSongListBlock {
        // Each top-list inner block becomes one chart, other inner types are dropped, and a null
        // inner list gives no charts.
        val charts = block.innerBlock?.mapNotNull { innerBlock ->
            when (innerBlock.type) {
                "discover_track_top_list" -> {
                    // Resources that do not map to a RequestContext are dropped. Status info is
                    // attached only when the track is not null. Missing resources give an empty
                    // track list, and a missing id, title or description becomes an empty string.
                    val tracks = innerBlock.resources?.mapNotNull { resource ->
                        val item = resource.toEntity() as? RequestContext
                        item?.track?.attachRequestInfo(statusInfo)
                        item
                    } ?: emptyList()
                    ChartDataEntity(innerBlock.innerBlockId.orEmpty(), innerBlock.title.orEmpty(), innerBlock.desc.orEmpty(), tracks)
                }
                else -> null
            }
        } ?: emptyList()

        val topListBlock = TopSongListBlock(charts)
        topListBlock.style = block.blockStyle?.style
        return topListBlock
    }
}
