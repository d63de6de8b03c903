package com.talrabex.common.arch.db.entity

/**
 * The user's follow relation to this artist.
 */
fun Artist.getCollectStatus(): FollowStatus = FollowStatus.fromValue(myArtistState.followStatus)

/**
 * A user with an artist id is also an artist.
 */
fun User.isArtistUser(): Boolean = artistId.isNotEmpty()

/**
 * The signed-in user, or null when signed out.
 */
val currentUser: User?
    get() = getCurrentUser()

fun getLoginUser(): User? = getCurrentUser()

/** Whether the user follows this artist (one way or both ways). */
fun Artist.isCollect(): Boolean = getCollectStatus().let { it == FollowStatus.FOLLOWING || it == FollowStatus.FOLLOW_EACH_OTHER }

val Artist.isCollect: Boolean
    @JvmName("isCollectValue") get() = isCollect()

/** An artist that is also a user of the app. */
fun Artist.isUser(): Boolean = userInfo != null

val Artist.isUser: Boolean
    @JvmName("isUserValue") get() = isUser()
