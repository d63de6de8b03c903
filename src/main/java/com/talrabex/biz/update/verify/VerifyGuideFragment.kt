/*
 * Shows the beta test guide, where the user must tick a protocol check icon before the next button
 * opens the invite code page. Tapping the protocol row flips the icon, and the protocol text
 * carries a clickable span that opens a hybrid page for the agreement path.
 */
package com.talrabex.biz.update.verify

import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView
import com.talrabex.biz.hybrid.HybridServiceLocator
import com.talrabex.biz.hybrid.toDeepLinkUri
import com.talrabex.biz.hybrid.toWebUrl
import com.talrabex.biz.update.R
import com.talrabex.common.arch.navigation.getNavigator
import com.talrabex.common.arch.page.fragment.BaseFragment
import com.talrabex.common.arch.toast.ToastHelper
import com.talrabex.common.tea.Page
import com.talrabex.common.ui.iconfont.CheckIconFontView
import com.talrabex.common.util.ext.getColor2
import com.talrabex.common.util.ext.getString4
import com.talrabex.common.util.ext.view.setThrottledClickListener

class VerifyGuideFragment : BaseFragment(Page("verify_guide")) {

    private var protocolRow: View? = null
    private var checkIcon: CheckIconFontView? = null
    private var protocolLabel: View? = null
    private var nextButton: View? = null
    // 协议文字的TextView
    private var protocolText: TextView? = null

    override fun getContentLayoutId() = R.layout.outertest_fragment_verify_guide

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView(view)
    }

    private fun initView(view: View) {
        protocolRow = view.findViewById(R.id.outertest_ll_protocol_get_it)
        checkIcon = view.findViewById(R.id.outertest_civ_protocol_get_it)
        protocolLabel = view.findViewById(R.id.outertest_tv_protocol_get_it)
        nextButton = view.findViewById(R.id.outertest_fl_next)
        // 点击协议行可勾选/取消勾选复选框
        protocolRow?.setOnClickListener {
            // A missing icon reads as unchecked, and the toggle is then skipped.
            val checked = checkIcon?.isChecked() ?: false
            checkIcon?.setChecked(!checked)
        }
        // 点击下一步时，若未勾选协议则toast提醒，勾选后进入邀请码页
        nextButton?.setThrottledClickListener {
            // Treats a missing icon as unchecked.
            if (checkIcon?.isChecked() != true) {
                ToastHelper.showToast(R.string.outertest_guide_please_read_and_check_protocol)
            } else {
                // Only reached once the icon reports checked.
                getNavigator()?.navigate(R.id.outertest_input_code)
            }
        }
        initProtocolText(view)
    }

    // 设置协议文字
    private fun initProtocolText(view: View) {
        // Looks up the same view id as protocolLabel.
        protocolText = view.findViewById(R.id.outertest_tv_protocol_get_it)
        val protocolTextHint = getString4(R.string.outertest_guide_protocol_get_it)

        val protocolSpan = SpannableStringBuilder(protocolTextHint)
        val span: ClickableSpan = (object : ClickableSpan() {
            override fun onClick(widget: View) {
                // Without a navigator the tap does nothing.
                val nav = this@VerifyGuideFragment.getNavigator() ?: return
                // The path is first made into a web URL, then into a deep link, before the hybrid
                // service opens it on the current navigator.
                val uri = "/beta-tester-agreement".toWebUrl().toDeepLinkUri()
                HybridServiceLocator.getHybridServices()?.openHybridFragment(nav, uri)
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                // The link is drawn in the brand colour with no underline.
                ds.color = getColor2(R.color.common_brand)
                ds.isUnderlineText = false
            }
        })

        // Only the characters from index 8 to the end are clickable; inclusive flags let text
        // inserted at either edge join the span.
        protocolSpan.setSpan(span, 8, protocolSpan.length, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
        // LinkMovementMethod is what routes taps to the ClickableSpan; without it the link never
        // fires.
        protocolText?.movementMethod = LinkMovementMethod.getInstance()
        protocolText?.text = protocolSpan
        // A transparent highlight hides the pressed background on the link.
        protocolText?.highlightColor = getColor2(R.color.color_transparent)
    }
}
