/*
 * Holds the report menu as a main-thread LiveData list. refresh asks the subclass for its
 * ReportOption list, maps each option through ReportMenuItemMapper and publishes the result, which
 * BaseReportDialogFragment observes.
 */
package com.talrabex.biz.report.ui

import com.talrabex.biz.report.ui.define.ReportOption
import com.talrabex.biz.report.ui.menu.ReportMenuItem
import com.talrabex.biz.report.ui.menu.ReportMenuItemMapper
import com.talrabex.common.arch.page.BaseViewModel
import com.talrabex.common.arch.page.MainThreadLiveData

/**
 * 举报菜单视图模型
 * 管理举报原因选项的数据展示
 */
abstract class ReportMenuViewModel : BaseViewModel() {

    /** 菜单项数据LiveData */
    private val liveData = MainThreadLiveData<List<ReportMenuItem>>()

    val menuItems: MainThreadLiveData<List<ReportMenuItem>> get() = liveData

    /**
     * 刷新菜单项数据
     * 触发重新加载举报选项列表
     */
    fun refresh() {
        loadItems()
    }

    abstract fun getReportReasons(): List<ReportOption>

    /**
     * 加载菜单项数据
     * 将举报原因枚举转换为UI显示的菜单项
     */
    private fun loadItems() {
        // map keeps the order, so the menu shows reasons in the order getReportReasons returns
        // them. An empty reason list publishes an empty menu rather than nothing.
        liveData.setValueOnMainThread(getReportReasons().map { reason ->
            ReportMenuItemMapper.toMenuItem(reason)
        })
    }
}
