/*
 * Back-stack operations of a navigator for nested sub-pages.
 */
package com.talrabex.common.arch.navigation

/**
 * 二级导航
 */
interface SubPageNavigator : Navigator {

    /** 弹出二级页面 */
    fun popFragment(): Boolean
    fun popAllPendingExitFragment()
    fun popToPendingId()
}
