package com.talrabex.common.arch.db.entity

import com.talrabex.common.util.ext.getColor2
import com.talrabex.common.util.ext.getString4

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

/**
 * An artist backed by a user account: its user's home page stands for it.
 */
fun Artist.isUser(): Boolean = userInfo != null

/**
 * Followed, alone or both ways, as the collect sync counts it.
 */
fun Artist.isCollect(): Boolean = getCollectStatus().isCollect()

fun FollowStatus.isCollect(): Boolean = this == FollowStatus.FOLLOWING || this == FollowStatus.FOLLOW_EACH_OTHER

/**
 * The artist page's follow button: its word and its text colour for this status.
 */
fun FollowStatus.toArtistBtnContent(): String =
    (if (isCollect()) com.talrabex.common.arch.R.string.me_follow_button_followed else com.talrabex.common.arch.R.string.explore_artist_menu_follow).getString4()

fun FollowStatus.toFollowTextColor(): Int =
    (if (isCollect()) com.talrabex.common.arch.R.color.common_base4 else com.talrabex.common.arch.R.color.common_base1).getColor2()

val Artist.isCollect: Boolean
    @JvmName("isCollectValue") get() = isCollect()

val Artist.isUser: Boolean
    @JvmName("isUserValue") get() = isUser()

/** The follow button's word for this status, as the artist page gives it. */
fun FollowStatus.toBtnContent(): String = toArtistBtnContent()

/** An artist whose user account keeps its profile private (it can't be followed from a list). */
val Artist.isSecret: Boolean
    get() = userInfo?.secret == true
