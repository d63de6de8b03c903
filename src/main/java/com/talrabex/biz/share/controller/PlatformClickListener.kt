package com.talrabex.biz.share.controller

import android.view.View

/**
 * PlatformViewHolder calls this with the clicked row view and its item.
 */
interface PlatformClickListener {
    /**
     * Callback method which is invoked when the user clicks on an list item in the list
     */
    fun onItemClick(view: View, item: PlatformViewItem)
}
