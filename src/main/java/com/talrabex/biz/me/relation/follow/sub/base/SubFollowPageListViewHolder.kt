/*
 * Binds a follow-list row and its action button. A full bind sets visibility, label and background
 * from the item's FollowListViewData and routes button clicks to the adapter listener. A partial
 * bind applies only FollowButtonViewData payloads and changes just the fields they carry.
 */
package com.talrabex.biz.me.relation.follow.sub.base

import android.text.TextUtils
import android.view.View
import android.widget.TextView

import com.talrabex.biz.me.R
import com.talrabex.biz.me.relation.base.RelationViewHolder
import com.talrabex.common.ui.e2v.adapter.AdapterItem
import com.talrabex.common.util.ext.view.gone
import com.talrabex.common.util.ext.view.visible

class SubFollowPageListViewHolder(itemView: View, listener: SubFollowPageListAdapter.SubFollowListListener) : RelationViewHolder(itemView, listener) {
    private val actionBtn = itemView?.findViewById<TextView>(R.id.action_btn)

    override fun bind(position: Int, holderData: AdapterItem) {
        // Items of any other type return before the base bind, so nothing in the row is changed.
        if (holderData !is FollowListItemData) {
            return
        }
        super.bind(position, holderData)
        val viewData = getViewData() ?: return
        if (viewData.followBtnEnable) {
            actionBtn?.visible()
        } else {
            actionBtn?.gone()
        }
        bindFollowButton(viewData.followBtnContent, viewData.followBtnBgRes)
        actionBtn?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // The view data is read when the click happens, not captured from this bind, so a
                // recycled holder reports the item it currently shows.
                getViewData()?.let {
                    (listener as SubFollowPageListAdapter.SubFollowListListener).onFollowClick(it)
                }
            }
        })
    }

    override fun bind(position: Int, holderData: AdapterItem, payloads: List<Any>) {
        super.bind(position, holderData, payloads)
        // Payloads are applied in order, so with several payloads the last non-empty label and
        // non-null background win; a null enable flag leaves visibility unchanged.
        payloads.filterIsInstance<FollowButtonViewData>().forEach {
            it.followBtnEnable?.let { enable ->
                if (enable) {
                    actionBtn?.visible()
                } else {
                    actionBtn?.gone()
                }
            }
            bindFollowButton(it.followBtnContent, it.followBtnBgRes)
        }
    }

    private fun getViewData(): FollowListViewData? {
        val data = holderData
        if (data !is FollowListItemData) {
            return null
        }
        return data.getListViewData() as FollowListViewData
    }

    private fun bindFollowButton(content: String?, btnBgRes: Int?) {
        if (!TextUtils.isEmpty(content)) {
            actionBtn?.text = content
        }
        btnBgRes?.let {
            actionBtn?.setBackgroundResource(it)
        }
    }
}
