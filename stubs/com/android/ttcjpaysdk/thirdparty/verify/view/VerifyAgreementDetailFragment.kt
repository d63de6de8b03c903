// Stand-in for the CJPay SDK framework (a billing service, not rebuilt): an agreement's page: its title and address (no web page is opened in this build).
package com.android.ttcjpaysdk.thirdparty.verify.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.android.ttcjpaysdk.thirdparty.verify.base.VerifyBaseFragment

class VerifyAgreementDetailFragment : VerifyBaseFragment() {
    private var url: String? = null
    private var title: String? = null

    fun setAgreementInfo(url: String?, title: String?) {
        this.url = url
        this.title = title
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        LinearLayout(inflater.context).apply {
            orientation = LinearLayout.VERTICAL
            isClickable = true
            setBackgroundColor(0xFFFFFFFF.toInt())
            addView(TextView(context).apply { text = title })
            addView(TextView(context).apply { text = url })
        }

    override fun getContentViewLayoutId() = 0
    override fun bindViews(contentView: View) {}
    override fun initViews(contentView: View, savedInstanceState: Bundle?) {}
    override fun initActions(contentView: View) {}
    override fun initData() {}
    override fun inOrOutWithAnimation(isAnimated: Boolean, isShow: Boolean) {}
}
