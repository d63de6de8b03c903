/*
 * Carries a row's follow-button state (enabled flag, label, background resource) plus the base
 * user id, avatar and nickname; every button field is nullable, so a partial update can omit any
 * of them.
 */
package com.talrabex.biz.me.relation.follow.sub.base

import com.talrabex.biz.me.relation.base.RelationUserData
import com.talrabex.common.arch.db.entity.FollowStatus

class FollowButtonViewData(val followBtnEnable: Boolean?,
                                private val followStatus: FollowStatus?,
                                val followBtnContent: String?,
                                val followBtnBgRes: Int?,
                                id: String?,
                                thumbAvatarUrl: String?,
                                nickname: String?) : RelationUserData(id, thumbAvatarUrl, nickname) {}
