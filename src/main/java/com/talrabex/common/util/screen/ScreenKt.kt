package com.talrabex.common.util.screen

import com.talrabex.common.util.ScreenUtil

/** The screen's width in pixels. */
val screenWidth: Int
    get() = ScreenUtil.getScreenWidth()
