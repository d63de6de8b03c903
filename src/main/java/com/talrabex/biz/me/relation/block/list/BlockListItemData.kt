/*
 * Block-list row model: the shared relation fields plus artistID and the blockedByMe flag that
 * drives the row's button.
 */
package com.talrabex.biz.me.relation.block.list

import com.talrabex.biz.me.relation.base.RelationListViewData

class BlockListItemData(
    id: String,
    nickName: String,
    avatar: String,
    secret: Boolean,
    val artistID: String,
    val blockedByMe : Boolean
): RelationListViewData(id, nickName, avatar, secret)
