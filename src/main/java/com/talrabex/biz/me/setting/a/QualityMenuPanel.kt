/*
 * Shows a bottom action sheet that lets the user pick one audio quality option from a list. The
 * base sheet calls createItemView for each row; that method inflates the row, binds it with
 * bindItemView and caches it in menuViews by index. Tapping a row clears the selected flag on
 * every item, marks the tapped one, rebinds all cached rows through updateViews and then passes
 * the item to the listener. The dialog's title, theme and close icon come from menuConfig, which
 * the option getter returns.
 */
package com.talrabex.biz.me.setting.a

import com.talrabex.biz.me.R
import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.talrabex.common.arch.playable.AudioQuality
import com.talrabex.common.config.ConfigOption
import com.talrabex.common.ui.actionsheet.ActionSheetDialog
import com.talrabex.common.ui.actionsheet.ActionSheetTheme
import com.talrabex.common.ui.actionsheet.menu.BaseMenuSheet
import com.talrabex.common.ui.actionsheet.menu.MenuItem
import com.talrabex.common.ui.iconfont.IconFontView
import com.talrabex.common.util.ext.getColor2
import com.talrabex.common.util.ext.getString4
import com.talrabex.common.util.ext.view.setVisible

class QualityMenuPanel(
    mContext: Context,
    mMenuItems: List<QualityMenuItem>,
    mOnMenuSelectedListener: (QualityMenuItem) -> Unit
) : BaseMenuSheet<QualityMenuPanel.QualityMenuItem>(mContext, mMenuItems, mOnMenuSelectedListener) {
    /**
     * The same Options instance is returned on every read, because menuConfig is built once when
     * the panel is constructed.
     */
    override val option: ActionSheetDialog.Options
        get() = menuConfig

    override fun buildAndShow() {
        super.buildAndShow()
        // Runs after the base builds the dialog, so the title click handler is attached to the
        // dialog that is already showing; if getDialog returns null, no handler is attached.
        getDialog()?.setTitleClickListener(dismissListener)
    }

    // Item views by index, rebound whenever the selection changes
    private val menuViews = mutableMapOf<Int, View>()

    /**
     * The selected flag is changed in place by the row click handler, so the items in mMenuItems
     * hold the selection state that updateViews reads.
     */
    class QualityMenuItem(
        private val option: ConfigOption<AudioQuality>,
        private var selected: Boolean
    ) :
        MenuItem {
        fun getOption() = option

        fun setSelected(selected: Boolean) {
            this.selected = selected
        }

        fun isSelected() = this.selected
    }

    private val dismissListener = object : ActionSheetDialog.TitleClickListener {
        override fun onTitleClick() {
            getDialog()?.dismiss()
        }
    }

    /**
     * The sheet has no cancel row. Its theme uses a white background, a rounded dialog drawable,
     * #333333 text and the common_base2 color. The close iconfont is set as the right-hand title
     * text.
     */
    private val menuConfig = ActionSheetDialog.Options(
        getString4(R.string.me_setting_online_audio_quality),
        showCancel = false,
        hasTitleBackground = true,
        theme = ActionSheetTheme(
            Color.parseColor("#FFFFFF"),
            R.drawable.widget_bg_common_dialog_with_radius,
            Color.parseColor("#333333"),
            getColor2(R.color.common_base2)
        ),
        rightTextRes = R.string.iconfont_action_close
    )

    /**
     * Each cached view is paired with mMenuItems[index], the index it was created under, so the
     * item list must keep its order while the sheet is open. Only rows that have already been
     * created are rebound.
     */
    private fun updateViews() {
        for (entry in menuViews.entries) {
            bindItemView(entry.value, mMenuItems[entry.key])
        }
    }

    /**
     * Every lookup is null-safe, so a layout that lacks one of these views skips that part. For
     * example, a selected AUTO item gets common_base2 title color, the selected icon and the auto
     * subtitle.
     */
    private fun bindItemView(convertView: View, menu: QualityMenuItem): View {
        convertView.findViewById<TextView>(R.id.tv_quality_title)?.run {
            text = menu.getOption().label
            if (menu.isSelected()) {
                setTextColor(getColor2(R.color.common_base2))
            } else {
                setTextColor(getColor2(R.color.common_base5))
            }
        }

        convertView.findViewById<IconFontView>(R.id.me_ic_quality)?.run {
            if (menu.isSelected()) {
                setText(R.string.iconfont_metab_seletced)
            } else {
                setText(R.string.iconfont_metab_unselected)
            }
        }

        // The VIP badge is hidden for every quality.
        convertView.findViewById<TextView>(R.id.tv_vip)?.run {
            setVisible(false)
        }

        convertView.findViewById<TextView>(R.id.me_quality_subtitle)?.run {
            // Only EXCELLENT and AUTO show a subtitle; any other value hides it explicitly, so a
            // rebound row shows no stale subtitle.
            when (menu.getOption().value) {
                AudioQuality.EXCELLENT -> {
                    text = getString4(R.string.me_setting_excellent_quality_subtitle)
                    setVisible(true)
                }
                AudioQuality.AUTO -> {
                    text = getString4(R.string.me_setting_auto_quality_subtitle)
                    setVisible(true)
                }
                else -> {
                    setVisible(false)
                }
            }
        }

        return convertView
    }

    override fun createItemView(index: Int, menu: QualityMenuItem): View {
        // The row is inflated without a parent, so the inflater does not apply the root element's
        // layout params.
        val menuLinearLayout = LayoutInflater.from(mContext).
            inflate(R.layout.me_setting_play_quality_item, null)

        bindItemView(menuLinearLayout, menu)
        menuLinearLayout.setOnClickListener {
            // Clearing every item before marking the tapped one leaves exactly one item selected
            // after each tap.
            for (item in mMenuItems) {
                item.setSelected(false)
            }
            menu.setSelected(true)
            // The rows are rebound before the listener runs, so they already show the new
            // selection when the listener is called.
            updateViews()
            mOnMenuSelectedListener.invoke(menu)
        }
        // Creating a row again for the same index replaces the cached view, so updateViews rebinds
        // only the latest one.
        menuViews[index] = menuLinearLayout
        return menuLinearLayout
    }
}
