/*
 * Base RecyclerView holder whose bind and recycle hooks do nothing by default, so subclasses
 * override only what they need.
 */
package com.talrabex.biz.comment.legacy

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import kotlinx.android.extensions.LayoutContainer

abstract class BaseViewHolder protected constructor(itemView: View) : RecyclerView.ViewHolder(itemView), LayoutContainer {
    open fun onBind() = Unit
    open fun onRecycle() = Unit

    companion object {
    }
}
