package com.talrabex.biz.me.tab.profile

/**
 * Where a profile header shows: the signed-in user's me tab, another user's home page, or an
 * artist user's home page (with its musician tab).
 */
enum class SceneType {
    ME_TAB,
    GUEST_MODE_USER,
    GUEST_MODE_MUSICIAN
}
