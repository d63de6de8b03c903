/*
 * Shows one selectable row in a manage list. bindData copies ManageTrackData's selected flag,
 * alpha and colors into the views. A click anywhere on the row only reports the opposite of the
 * current check state to the listener. The check mark and the model change only through
 * setChecked, which updates the checkbox and the bound data's selected flag together.
 */
package com.talrabex.common.arch.widget.track.manage

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.talrabex.common.arch.R
import com.talrabex.common.arch.widget.track.BaseTrackView
import com.talrabex.common.ui.iconfont.CheckIconFontView
import com.talrabex.common.util.ext.dip2px
import com.talrabex.common.util.ext.view.setPaddingEnd
import com.talrabex.common.util.ext.view.setPaddingStart

/*
管理列表View
*/
class ManageTrackView : BaseTrackView<ManageTrackData> {

    companion object {
        private val paddingSize = 15.dip2px()
    }

    private var cbSelect: CheckIconFontView? = null
    private var listener: OnCheckedChangeListener? = null

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(
        context, attrs, defStyle
    )

    override fun getLayoutId(): Int = R.layout.arch_track_view_manage

    /**
     * Writing mData.selected keeps the model in step, so a later bindData with the same data shows
     * the same state.
     */
    fun setChecked(check:Boolean) {
        cbSelect?.setChecked(check)
        mData?.selected = check
    }

    fun setOnCheckedChangeListener(listener: OnCheckedChangeListener) {
        this.listener = listener
    }

    override fun initViews() {
        setPaddingStart(paddingSize)
        setPaddingEnd(paddingSize)
        super.initViews()
        cbSelect = findViewById(R.id.arch_cb_select)
        setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (v == null) return
                // A missing checkbox counts as unchecked, so a click then reports true. The check
                // mark itself is not changed here.
                val check = !(cbSelect?.isChecked() ?: false)
                listener?.onCheckedChanged(check)
            }
        })
    }


    override fun bindData(data: ManageTrackData) {
        super.bindData(data)
        cbSelect?.apply {
            setChecked(data.selected)
            // The checkbox fades with the rest of the row's content.
            alpha = data.contentAlpha
        }
        mTvTitle?.setTextColor(data.titleColor)
        mTvSubTitle?.setTextColor(data.subTitleColor)
    }

    /** 选中状态变更监听器 */
    interface OnCheckedChangeListener {
        fun onCheckedChanged(check: Boolean)
    }
}
