package com.talrabex.biz.me.relation.base

/** A user row of a relation list (following, fans, blocked). */
open class RelationListViewData(
    val id: String,
    val nickName: String,
    val avatar: String,
    val secret: Boolean
) {
    val userId: String get() = id
}

/** The user fields of a row that changed, handed to the holder as a payload. */
open class RelationUserData(val id: String?, val thumbAvatarUrl: String?, val nickname: String?)
