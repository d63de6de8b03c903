/*
 * Prepares a titled loading page with no back button. init sizes the root view, attaches a loading
 * wrapper to the loading layout, hides the back view and sets the title. showLoading later makes
 * both loading views visible, and nothing here hides them again.
 */
package com.android.ttcjpaysdk.thirdparty.counter.wrapper

import android.view.View

import com.android.ttcjpaysdk.base.framework.BaseWrapper
import com.android.ttcjpaysdk.base.ui.CJPayNewLoadingWrapper
import com.android.ttcjpaysdk.base.utils.CJPayBasicUtils
import com.android.ttcjpaysdk.thirdparty.counter.R

import android.widget.ImageView
import android.widget.TextView

class PreBioGuideWrapper(view: View) : BaseWrapper(view) {

    private val tvTitle: TextView = view.findViewById(R.id.cj_pay_middle_title)
    private val backView: ImageView = view.findViewById(R.id.cj_pay_back_view)
    private val loadingLayout: View = view.findViewById(R.id.cj_pay_loading_layout)
    private val loadingView: View = view.findViewById(R.id.cj_pay_loading_view)

    fun init(height: Int) {
        setHeightInPx(height)
        // The wrapper instance is not kept, so any setup it does must happen in its constructor.
        CJPayNewLoadingWrapper(loadingLayout)

        backView.visibility = View.GONE

        tvTitle.text = context.resources.getString(R.string.cj_pay_dy_pay)
    }

    /**
     * The height goes through dipToPX, so it is read as dp: 400 becomes 400dp in pixels. A null
     * rootView or null layoutParams leaves the size unchanged.
     */
    fun setHeightInPx(height: Int) {
        rootView?.let {
            // a height of 520 keeps the layout's own height
            (if (height == 520) {
                null
            } else {
                height
            })?.let { heightDp ->
                it.layoutParams?.height =
                        CJPayBasicUtils.dipToPX(context, heightDp.toFloat())
            }
        }
    }

    fun showLoading() {
        loadingLayout.visibility = View.VISIBLE
        loadingView.visibility = View.VISIBLE
    }
}
