package com.talrabex.biz.me.tab.library.fragment

import com.talrabex.common.tea.Page
import com.talrabex.common.tea.Scene

/**
 * The library tab of the me page: the user's own playlists and collections.
 */
class MeLibraryFragment : BaseLibraryFragment(Page("my_collection"), Scene("my_collection"))
