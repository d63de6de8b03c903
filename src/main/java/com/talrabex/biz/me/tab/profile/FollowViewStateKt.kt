/*
 * Picks the follow button's text colour and background drawable for a state. Both functions split
 * the states into the same two groups: NONE, HIDE and FOLLOWER get the follow style, and every
 * other state gets the followed style.
 */
package com.talrabex.biz.me.tab.profile

import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import com.talrabex.biz.me.R
import com.talrabex.common.util.ext.getColor2

@ColorInt
fun FollowViewState.textColor():Int {
    // There is no else branch, so adding a FollowViewState entry fails to compile until both
    // mappings list it.
    return when (this) {
        FollowViewState.NONE,
        FollowViewState.HIDE,
        FollowViewState.FOLLOWER,
        -> getColor2(R.color.common_bg)

        FollowViewState.FOLLOWING,
        FollowViewState.FOLLOW_EACH_OTHER,
        FollowViewState.FOLLOW_REQUESTING,
        FollowViewState.FOLLOW_EACH_OTHER_REQUESTING,
        -> getColor2(R.color.common_transparent_35)
    }
}


@DrawableRes
fun FollowViewState.backgroundDrawable():Int {
    return when (this) {
        FollowViewState.NONE,
        FollowViewState.HIDE,
        FollowViewState.FOLLOWER,
        -> R.drawable.me_user_profile_follow_bg

        FollowViewState.FOLLOWING,
        FollowViewState.FOLLOW_EACH_OTHER,
        FollowViewState.FOLLOW_REQUESTING,
        FollowViewState.FOLLOW_EACH_OTHER_REQUESTING,
        -> R.drawable.me_user_profile_followed_bg
    }
}
