package com.talrabex.biz.me.tab.library.fragment

import com.talrabex.common.arch.tea.SceneRegistry
import com.talrabex.common.tea.Page

/**
 * The library tab of another user's home page.
 */
class UserLibraryFragment : BaseLibraryFragment(Page("user"), SceneRegistry.user)
