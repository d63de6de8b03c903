/*
 * Describes one row of the follow/fans list for list diffing. Two items count as the same only
 * when both are FollowListItemData and the base check agrees. Their contents match when the base
 * fields and the follow-button fields agree. The change payload packs only the button fields that
 * changed, plus the user's id, avatar and nickname.
 */
package com.talrabex.biz.me.relation.follow.sub.base

import com.talrabex.biz.me.relation.base.RelationListItemData
import com.talrabex.biz.me.relation.base.RelationUserData
import com.talrabex.biz.me.relation.base.UserType
import com.talrabex.common.ui.e2v.diff.DiffItem

/**
 * The user type's ordinal is passed up as the view type, which the list adapter maps back to a
 * view holder.
 */
class FollowListItemData(
    viewData: FollowListViewData,
    userType: UserType
) : RelationListItemData(viewData, userType.ordinal) {

    override fun isSameItem(oldData: DiffItem): Boolean {
        return if (oldData !is FollowListItemData) {
            false
        } else {
            super.isSameItem(oldData)
        }
    }

    override fun hasSameContent(oldData: DiffItem): Boolean {
        if (oldData !is FollowListItemData) {
            return false
        }

        // The constructor only takes FollowListViewData, so both casts hold for
        // FollowListItemData.
        val thisData = viewData as FollowListViewData
        val oldThisData = oldData.viewData as FollowListViewData

        return super.hasSameContent(oldData)
                && thisData.followStatus == oldThisData.followStatus
                && thisData.followBtnContent == oldThisData.followBtnContent
                && thisData.followBtnBgRes == oldThisData.followBtnBgRes
                && thisData.followBtnEnable == oldThisData.followBtnEnable
                && thisData.artistId == oldThisData.artistId
    }

    override fun payloadFrom(i: Int, oldData: DiffItem): Any? {
        if (oldData !is FollowListItemData) {
            return null
        }
        // The base payload must be a RelationUserData; anything else makes this cast throw.
        val relationUserData = super.payloadFrom(i, oldData) as RelationUserData

        val oldDataViewData = oldData.viewData as FollowListViewData
        val thisDataViewData = viewData as FollowListViewData
        // Each button field is set only when it changed and is null otherwise; for example, an old
        // status A and a new status B give B, while equal statuses give null.
        val isFollowBtnEnable = if (oldDataViewData.followBtnEnable != thisDataViewData.followBtnEnable) thisDataViewData.followBtnEnable else null
        val followStatus = if (oldDataViewData.followStatus != thisDataViewData.followStatus) thisDataViewData.followStatus else null
        val followBtnContent = if (oldDataViewData.followBtnContent != thisDataViewData.followBtnContent) thisDataViewData.followBtnContent else null
        val followBtnBgRes = if (oldDataViewData.followBtnBgRes != thisDataViewData.followBtnBgRes) thisDataViewData.followBtnBgRes else null

        return FollowButtonViewData(
            isFollowBtnEnable,
            followStatus,
            followBtnContent,
            followBtnBgRes,
            relationUserData.id,
            relationUserData.thumbAvatarUrl,
            relationUserData.nickname
        )
    }
}
