/*
 * Renders one MenuHolderData row into the explore_menu_item layout and forwards taps to a
 * MenuItemClickListener. bindItem prefers spannableTitle over titleResId and sets the icon from a
 * text resource. It then applies colors, forcing common_base6 for the follow and unfollow artist
 * entries regardless of the data's colors.
 */
package com.talrabex.biz.explore.menu.holder

import android.view.ViewGroup
import android.widget.TextView
import com.talrabex.biz.explore.R
import com.talrabex.biz.explore.menu.MenuItem
import com.talrabex.biz.explore.menu.MenuItem.TrackMenuHelper
import com.talrabex.common.ui.e2v.adapter.AdapterItem
import com.talrabex.common.ui.e2v.adapter.ItemViewHolder
import com.talrabex.common.ui.iconfont.IconFontView
import com.talrabex.common.util.ext.getColor2
import com.talrabex.common.util.ext.view.inflate

class MenuViewHolder(
    parent: ViewGroup,
    private val mListener: MenuItemClickListener
) : ItemViewHolder(parent.inflate(R.layout.explore_menu_item, false)) {
    private val titleView: TextView = itemView.findViewById(R.id.explore_tv_action_title)
    private val iconView: IconFontView = itemView.findViewById(R.id.explore_ifv_action_icon)

    override fun bindItem(position: Int, holderData: AdapterItem) {
        // Items of any other type are skipped, so a recycled view keeps whatever it showed last.
        if (holderData !is MenuHolderData) return

        if (holderData.spannableTitle != null) {
            titleView.text = holderData.spannableTitle
        } else {
            titleView.setText(holderData.titleResId)
        }
        iconView.setText(holderData.iconResId)

        // follow/unfollow artist entries always use the dimmed color
        val isFollowArtist = holderData.action == TrackMenuHelper.followArtistItem
                || holderData.action == TrackMenuHelper.unfollowArtistItem
        val titleColorId = getColor2(
            if (isFollowArtist) R.color.common_base6
            else holderData.titleColorId
        )
        val iconColorId = getColor2(
            if (isFollowArtist) R.color.common_base6
            else holderData.iconColorId
        )

        // Colors are set on every bind, so a recycled view never carries over another row's
        // colors.
        titleView.setTextColor(titleColorId)
        iconView.setTextColor(iconColorId)

        // The listener is replaced on each bind and captures the bind-time position and action,
        // not the position at tap time.
        itemView.setOnClickListener {
            mListener.onItemClick(position, holderData.action)
        }
    }

    interface MenuItemClickListener {
        fun onItemClick(position: Int, data: MenuItem)
    }
}
