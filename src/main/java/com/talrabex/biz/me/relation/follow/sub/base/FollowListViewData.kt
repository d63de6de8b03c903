/*
 * Holds one follow-list row: the artist id and follow-button state are added to the id, nickname,
 * avatar and secret fields that RelationListViewData keeps.
 */
package com.talrabex.biz.me.relation.follow.sub.base

import com.talrabex.biz.me.relation.base.RelationListViewData
import com.talrabex.common.arch.db.entity.FollowStatus

class FollowListViewData(
    val artistId: String,
    val followBtnEnable: Boolean,
    val followStatus: FollowStatus,
    val followBtnContent: String,
    val followBtnBgRes: Int,
    id: String,
    nickName: String,
    avatar: String,
    secret: Boolean
) : RelationListViewData(id, nickName, avatar, secret)
