/*
 * Shows a bottom action sheet from a fixed layout, places a caller-supplied content view inside
 * it, and styles the title bar, root background and cancel button from an Options object. The
 * initViews override runs the setup steps in a fixed sequence and then attaches an optional
 * dismiss listener. Each step looks up its views through the dialog window and returns quietly if
 * the window or a view is missing. The companion show helper builds a vertical list of centred
 * text rows, one per item, that report their index and close the sheet. Clicks on the subtitle and
 * on the right icon both go to one title listener, which may be set at any time.
 */
package com.talrabex.common.ui.actionsheet

import android.content.Context
import android.content.DialogInterface
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.talrabex.common.ui.R
import com.talrabex.common.ui.iconfont.IconFontView
import com.talrabex.common.ui.util.ViewUtils
import com.talrabex.common.util.ext.dip2px

class ActionSheetDialog(context: Context, private val mContentView: View, private val mOptions: Options) : BaseActionSheetDialog(context) {

    companion object {

        /**
         * Each item becomes one TextView row, so an empty list yields a sheet with only the cancel
         * button. The Options have no title or subtitle, so the title container is hidden even
         * though a title background is requested.
         */
        fun show(context: Context, items: List<String>, theme: ActionSheetTheme, callback: (Int) -> Unit) {
            val containerLayout = LinearLayout(context)
            containerLayout.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            containerLayout.orientation = LinearLayout.VERTICAL
            // The dialog is created before the rows because each row's click lambda captures
            // actionDialog; the rows are then added to the same containerLayout instance the
            // dialog already holds.
            val actionDialog = ActionSheetDialog(context, containerLayout, Options(showCancel = true, hasTitleBackground = true, theme = theme))
            items.forEachIndexed { i, str ->
                val itemView = TextView(context)
                itemView.text = str
                itemView.setTextColor(theme.cancelTextColor)
                itemView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.resources.getDimension(R.dimen.text_size_16))
                itemView.gravity = Gravity.CENTER
                itemView.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, context.resources.getDimensionPixelOffset(R.dimen.ui_action_sheet_vertical_selection_item_height))
                itemView.setOnClickListener {
                    // The callback runs before dismissal, with i the row's zero-based position,
                    // e.g. the third item reports 2.
                    callback(i)
                    actionDialog.dismiss()
                }
                containerLayout.addView(itemView)
            }
            // The sheet is shown only after every row has been added to the container.
            actionDialog.show()
        }
    }

    /**
     * Subtitle visibility needs both this flag and a non-null subTitle.
     */
    private var subTitleEnabled = true
    /**
     * Stays null until setTitleClickListener is called, and the click handlers use a safe call, so
     * earlier clicks do nothing.
     */
    private var titleClickListener: TitleClickListener? = null

    /**
     * rightTextRes uses Int.MAX_VALUE to mean no right icon, and titleBarHeight is passed through
     * dip2px before it becomes the title container's layout height.
     */
    class Options(
        val title: String? = null,
        val showCancel: Boolean = true,
        val hasTitleBackground: Boolean = false,
        val theme: ActionSheetTheme = ActionSheetTheme.dark(),
        val subTitle: String? = null,
        val rightTextRes: Int = Int.MAX_VALUE,
        val titleBarHeight: Float = 60f,
        val dismissListener: DialogInterface.OnDismissListener? = null
    )

    override fun getLayoutResId(): Int {
         return R.layout.ui_action_sheet
    }


    /**
     * The title bar is configured first, then the content view is inserted, then the root
     * background and cancel button are styled.
     */
    override fun initViews() {
        super.initViews()
        setupBottomSheetBehavior()
        initBottomSheet()
        bindCancelButton()
        setupCancelButton()
        val dismissListener = mOptions.dismissListener
        if (dismissListener != null) {
            // The caller's listener is wrapped in a forwarding object, and only when one was
            // supplied, so no listener is set when dismissListener is null.
            setOnDismissListener(object :DialogInterface.OnDismissListener{
                override fun onDismiss(di: DialogInterface?) {
                    dismissListener.onDismiss(di)
                }
            })
        }
    }

    private fun initBottomSheet() {
        // If the window or the content frame is missing, the content view is never added and
        // nothing reports it.
        window?.findViewById<ViewGroup>(R.id.ui_fl_action_sheet_content)?.addView(this.mContentView)
    }

    private fun bindCancelButton() {
        // The root layout takes theme.contentBackground, which holds a drawable resource id and
        // not a colour.
        val rootLayout = window?.findViewById<View>(R.id.ui_action_sheet_root_layout) ?: return
        val resources = context.resources
        rootLayout.background = resources.getDrawable(mOptions.theme.contentBackground)
    }

    private fun setupBottomSheetBehavior() {
        //标题部分
        val rlTitleContainer = window?.findViewById<ViewGroup>(R.id.ui_rv_title_container) ?: return
        val tvTitle = window?.findViewById<TextView>(R.id.ui_tv_title) ?: return
        val tvSubTitle = window?.findViewById<TextView>(R.id.ui_tv_sub_title) ?: return
        val ivRightIcon = window?.findViewById<IconFontView>(R.id.ui_ifv_right_icon) ?: return
        //设置高度
        rlTitleContainer.layoutParams.height = mOptions.titleBarHeight.dip2px()
        //还有title 需要展示
        ViewUtils.setVisible(rlTitleContainer, mOptions.subTitle != null || mOptions.title != null)
        //是否设置背景
        val titleBackground = if (mOptions.hasTitleBackground) {
                // When hasTitleBackground is false, null is assigned, which clears any background
                // the layout gave the container.
                context.resources.getDrawable(R.drawable.bg_action_bar_title)
            } else null
        rlTitleContainer.background = titleBackground
        //标题颜色
        val textColor = mOptions.theme.titleTextColor
        tvTitle.text = mOptions.title
        // A null title leaves the title text empty and hides it.
        ViewUtils.setVisible(tvTitle, mOptions.title != null)
        tvTitle.setTextColor(textColor)
        //子标题
        tvSubTitle.text = mOptions.subTitle
        tvSubTitle.setTextColor(textColor)
        ViewUtils.setVisible(tvSubTitle, mOptions.subTitle != null && subTitleEnabled)
        // The subtitle and the right icon share one title listener, so callers cannot tell which
        // was tapped.
        tvSubTitle.setOnClickListener {
            titleClickListener?.onTitleClick()
        }
        //右侧按钮
        ViewUtils.setVisible(ivRightIcon, mOptions.rightTextRes != Int.MAX_VALUE)
        ivRightIcon.setTextColor(textColor)
        if (mOptions.rightTextRes != Int.MAX_VALUE) {
            ivRightIcon.text = context.getString(mOptions.rightTextRes)
        }
        ivRightIcon.setOnClickListener {
            titleClickListener?.onTitleClick()
        }
    }

    private fun setupCancelButton() {
        val tvActionSheetCancel = window?.findViewById<TextView>(R.id.ui_tv_action_sheet_cancel) ?: return
        // The cancel button is styled whether or not it is shown, and its visibility is set last.
        tvActionSheetCancel.setBackgroundColor(mOptions.theme.cancelBgColor)
        tvActionSheetCancel.setTextColor(mOptions.theme.cancelTextColor)
        ViewUtils.setVisible(tvActionSheetCancel, mOptions.showCancel)
    }

    /**
     * The click handlers read the field at click time, so this works whether it is called before
     * or after the dialog is shown.
     */
    fun setTitleClickListener(listener: TitleClickListener) {
        this.titleClickListener = listener
    }

    interface TitleClickListener {
        fun onTitleClick()
    }
}
