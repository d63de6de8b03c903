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
