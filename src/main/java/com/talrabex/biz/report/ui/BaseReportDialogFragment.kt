/*
 * Shows a sheet listing report reasons and sends a tapped reason either to a notice dialog or to
 * the web report page. A subclass supplies the ReportMenuViewModel through initEventContext.
 * onViewCreated stores that model, binds the fixed title and attaches a ReportMenuAdapter to the
 * RecyclerView, then observes menuItems and hands each non-null list to the adapter. Taps come
 * back through reasonListener to handleReason. KError and KIssue show a one-button CommonDialog
 * and close the sheet. Every other option reads the ReportInfo argument and passes it, with the
 * option, to ReportNavigator.openReport.
 */
package com.talrabex.biz.report.ui

import android.app.Dialog
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.talrabex.biz.report.R
import com.talrabex.biz.report.info.ReportInfo
import com.talrabex.biz.report.ui.define.ReportOption
import com.talrabex.biz.report.ui.menu.ReportMenuAdapter
import com.talrabex.common.arch.page.fragment.dialog.BaseDialogFragment
import com.talrabex.common.arch.util.observeNotNull
import com.talrabex.common.ui.actionsheet.EmptyActionSheetDialog
import com.talrabex.common.ui.alert.CommonDialog
import com.talrabex.common.util.ext.getString4

/**
 * 举报功能基类Fragment
 * 提供举报列表的通用UI和逻辑，包括：
 * - 举报选项列表展示
 * - RecyclerView适配器管理
 * - 举报选项点击事件处理
 * - 举报详情页跳转
 *
 * 子类需提供：
 * - 举报选项列表数据源
 */
abstract class BaseReportDialogFragment : BaseDialogFragment() {

    /** 举报菜单ViewModel，管理举报选项数据 */
    private var viewModel: ReportMenuViewModel? = null

    /** 举报菜单列表适配器 */
    private var adapter: ReportMenuAdapter? = null

    override fun getLayoutId(): Int {
        return R.layout.report_menu
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return EmptyActionSheetDialog(requireContext())
    }

    /**
     * 视图创建完成后的初始化
     * 初始化ViewModel、设置视图、观察数据变化
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // viewModel is assigned first because observeMenuItems reads it through a safe call, so a
        // null model would mean no observer is registered. setupViews runs before observing so the
        // adapter exists when a list arrives; otherwise adapter?.setItems would drop that list.
        initViewModel()
        setupViews(view)
        observeMenuItems()
    }

    /**
     * 初始化ViewModel
     * ViewModel由子类提供
     */
    private fun initViewModel() {
        viewModel = initEventContext()
    }

    /**
     * 设置视图
     * 绑定标题和配置列表
     */
    private fun setupViews(view: View) {
        bindTitle(view)
        setupMenuList(view)
    }

    /**
     * 绑定标题文本
     */
    private fun bindTitle(view: View) {
        val titleTextView = view.findViewById<TextView>(R.id.report_tv_menu_title)
        titleTextView.text = getString4(getTitleRes())
    }

    /**
     * 设置菜单列表
     * 配置RecyclerView的适配器和布局管理器
     */
    private fun setupMenuList(view: View) {
        val recyclerView = view.findViewById<RecyclerView>(R.id.report_rv_menu_items)
        // reasonListener is a property set when the fragment is constructed, so it is already
        // non-null here even though it is declared further down.
        adapter = ReportMenuAdapter(reasonListener)
        recyclerView.adapter = adapter
        recyclerView.layoutManager = androidx.recyclerview.widget.LinearLayoutManager(context)
    }

    /**
     * 观察菜单项数据变化
     * 当ViewModel中的数据更新时，自动更新列表显示
     */
    private fun observeMenuItems() {
        // The observer uses this fragment as its lifecycle owner. The list stays empty until the
        // view model publishes items, which ReportMenuViewModel does only through refresh.
        viewModel?.menuItems?.observeNotNull(this) { menuItems ->
            adapter?.setItems(menuItems)
        }
    }

    /**
     * 获取标题资源ID
     *
     * @return 标题文本资源ID
     */
    private fun getTitleRes(): Int {
        return R.string.report_menu_title
    }

    /**
     * 初始化事件上下文
     * 子类必须实现此方法来提供ViewModel
     *
     * @return 创建好的ReportMenuViewModel实例
     */
    abstract fun initEventContext(): ReportMenuViewModel

    /**
     * 处理举报原因选择
     * 根据举报原因类型决定处理方式：
     * - KError/KIssue：显示音乐举报对话框并关闭当前弹窗
     * - 其他原因：跳转到举报详情页
     *
     * @param reasonOption 用户选择的举报原因
     */
    private fun handleReason(reasonOption: ReportOption) {
        when (reasonOption) {
            // The notice is shown before dismiss is called. If activity is null, no notice
            // appears, but the sheet still closes.
            ReportOption.KError, ReportOption.KIssue -> {
                // 音乐相关举报显示特殊对话框
                showMusicReportDialog()
                dismiss()
            }
            else -> {
                // 其他举报原因跳转到详情页
                addDismissCallbackAndHide {
                    // The ReportInfo is read from the arguments under report_info only when this
                    // callback runs. It then goes, with the chosen option, to the URL builder.
                    val arg = arguments?.get("report_info") as ReportInfo
                    ReportNavigator.openReport(reasonOption, arg)
                }
            }
        }
    }

    /**
     * 显示音乐举报对话框
     */
    private fun showMusicReportDialog() {
        activity?.let { activity ->
            CommonDialog.Builder(activity)
                .setTitle(R.string.report_music_dialog_title)
                .setMessage(R.string.report_music_dialog_content)
                .setPositiveButton(R.string.report_music_dialog_confirm, DismissClickListener)
                .build()
                .show()
        }
    }

    // Listeners
    /**
     * 举报原因点击监听器
     * 响应用户对举报选项的点击操作
     */
    private val reasonListener = object : ReportMenuAdapter.ReasonListener {
        // position is ignored; the handling depends only on the chosen option.
        override fun onReasonClick(position: Int, reasonOption: ReportOption) {
            handleReason(reasonOption)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
