/*
 * Maps each follow relationship to the label on the follow button. HIDE has an empty label, and
 * both requesting states share one string.
 */
package com.talrabex.biz.me.tab.profile

import com.talrabex.biz.me.R
import com.talrabex.common.util.ext.getString

/**
 * Labels are resolved only once, when the enum is first loaded.
 */
enum class FollowViewState(val content: String) {
    HIDE(""),
    NONE(getString(R.string.me_follow_button_follow)),
    FOLLOWING(getString(R.string.me_follow_button_followed)),
    FOLLOWER(getString(R.string.me_follow_button_follow_back)),
    FOLLOW_EACH_OTHER(getString(R.string.me_follow_button_follow_each)),
    FOLLOW_REQUESTING(getString(R.string.me_follow_button_follow_requesting)),
    FOLLOW_EACH_OTHER_REQUESTING(getString(R.string.me_follow_button_follow_requesting)),
}
