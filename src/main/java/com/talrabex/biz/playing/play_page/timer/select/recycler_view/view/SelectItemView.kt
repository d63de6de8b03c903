/*
 * Text view for one choice in the selection row, shown as selected or not according to the data
 * bound to it. Every constructor runs initView, giving centered text at a fixed pixel size.
 * bindData sets size, background, color and text in full. bindPayload changes only the fields a
 * builder carries and leaves the rest as they were.
 */
package com.talrabex.biz.playing.play_page.timer.select.recycler_view.view

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import androidx.appcompat.widget.AppCompatTextView
import com.talrabex.biz.playing.R
import com.talrabex.biz.playing.play_page.timer.select.data.SelectItemViewData
import com.talrabex.common.util.ext.dimensionPixelSize

/**
 * 自定义View，用于展示选中或未选中两种状态
 */
internal class SelectItemView : AppCompatTextView {

    constructor(context: Context) : super(context) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initView()
    }

    private fun initView() {
        setTextSize(TypedValue.COMPLEX_UNIT_PX, dimensionPixelSize(R.dimen.text_size_14).toFloat())
        gravity = Gravity.CENTER
    }

    fun bindData(selectItemViewData: SelectItemViewData) {
        // Size is applied only when layout params already exist, as the adapter sets them on
        // creation. A view without params keeps its default size.
        val layoutParams = layoutParams?.apply {
            width = selectItemViewData.width
            height = selectItemViewData.height
        }
        layoutParams?.let {
            setLayoutParams(it)
        }
        // A null background resource clears the background, so a reused view does not keep an
        // earlier item's highlight.
        if (selectItemViewData.backgroundRes != null) {
            setBackgroundResource(selectItemViewData.backgroundRes)
        } else {
            background = null
        }

        setTextColor(selectItemViewData.textColor)
        text = selectItemViewData.text
    }

    fun bindPayload(payload: SelectItemViewData.Builder) {
        val width = payload.newWidth
        val height = payload.newHeight
        if (width != null || height != null) {
            // Assigning the params back is what makes the view request a new layout for the
            // changed size.
            val layoutParams = layoutParams.apply {
                width?.let { this.width = it }
                height?.let { this.height = it }
            }
            setLayoutParams(layoutParams)
        }

        // Null builder fields mean no change. Unlike bindData, a payload cannot clear the
        // background.
        payload.newBgRes?.also {
            setBackgroundResource(it)
        }

        payload.newTextColor?.also {
            setTextColor(it)
        }

        payload.newText?.also {
            text = it
        }
    }
}
