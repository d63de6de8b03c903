package com.talrabex.biz.me.tab.message

import com.talrabex.common.arch.page.fragment.BaseFragment
import com.talrabex.common.arch.page.fragment.FragmentComponent

/**
 * The me tab's entrance to the message center. The tree holds no message center page or layout
 * for it, so it shows nothing.
 */
class UnreadMessageEntrance(private val host: BaseFragment) : FragmentComponent
