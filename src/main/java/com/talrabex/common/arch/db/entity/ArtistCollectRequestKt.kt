package com.talrabex.common.arch.db.entity

/**
 * A follow request of the user to this artist is waiting for an answer.
 */
fun Artist.isCollectRequesting(): Boolean =
    getCollectStatus() == FollowStatus.FOLLOW_REQUEST || getCollectStatus() == FollowStatus.FOLLOW_EACH_OTHER_REQUEST
