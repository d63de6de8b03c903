/*
 * Supplies the view holders for a horizontal list of "more" actions and picks a layout from an
 * ActionType ordinal. The inherited ItemListAdapter binds MoreActionItem data into them. Every
 * holder gets the same ExtendedActionListener, so all clicks reach one receiver.
 */
package com.talrabex.biz.playing.more.actions.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.talrabex.biz.playing.R as PlayingResources
import com.talrabex.biz.playing.more.actions.adapter.viewholder.ActionViewHolder
import com.talrabex.biz.playing.more.actions.adapter.viewholder.ExtendedActionListener
import com.talrabex.biz.playing.more.actions.adapter.viewholder.SleepTimeViewHolder
import com.talrabex.biz.playing.more.actions.data.ActionType
import com.talrabex.biz.playing.more.actions.data.MoreActionItem
import com.talrabex.common.ui.e2v.adapter.ItemListAdapter
import com.talrabex.common.util.ext.view.inflate

class ActionAdapter(private val mListener: ExtendedActionListener) : ItemListAdapter<MoreActionItem, ActionViewHolder>() {

    /**
     * Hands the work to the typed factory below, so callers that need an ActionViewHolder can
     * create one without a cast.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return createActionViewHolder(parent, viewType)
    }

    fun createActionViewHolder(parent: ViewGroup, viewType: Int): ActionViewHolder {
        // View types are matched against ActionType ordinals, so whatever view type the list
        // supplies for an item must be that ordinal.
        val holder = when (viewType) {
            ActionType.DOWNLOAD.ordinal, ActionType.REPORT.ordinal, ActionType.HIDE.ordinal,
            ActionType.VIEW_ALBUM.ordinal, ActionType.VIEW_ARTIST.ordinal -> {
                ActionViewHolder(
                    parent.inflate(PlayingResources.layout.playing_more_dialog_action_view, false),
                    mListener
                )
            }
            // The sleep timer has its own layout, which adds a subtitle view that
            // SleepTimeViewHolder fills in.
            ActionType.SLEEP_TIME.ordinal -> {
                SleepTimeViewHolder(
                    parent.inflate(
                        PlayingResources.layout.playing_more_dialog_sleep_time_action,
                        false
                    ),
                    mListener
                )
            }
            else -> {
                // Any ordinal without a branch fails here, so a new ActionType that appears in the
                // list needs a case above.
                throw IllegalArgumentException("Wrong view type: $viewType")
            }
        }
        return holder
    }
}
