// Stand-in for the CJPay SDK framework (a billing service, not rebuilt): the real-name authorisation page. It
// asks the pay server to authorise the user's real name for the host; the server can't be
// reached here, so the page shows why and ends with AUTH_FAILED. Closing it ends with AUTH_CANCEL.
package com.android.ttcjpaysdk.base.auth.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.android.ttcjpaysdk.base.auth.CJPayRealNameAuthService
import com.android.ttcjpaysdk.base.auth.R
import com.android.ttcjpaysdk.base.auth.activity.CJPayRealNameAuthActivity
import com.android.ttcjpaysdk.base.auth.utils.CJPayAuthLogUtils
import com.android.ttcjpaysdk.base.auth.wrapper.CJPayRealNameAuthWrapper
import com.android.ttcjpaysdk.base.network.CJPayNetworkManager
import com.android.ttcjpaysdk.base.network.ICJPayCallback
import com.android.ttcjpaysdk.base.utils.CJPayParamsUtils
import com.android.ttcjpaysdk.ttcjpayapi.TTCJPayRealNameAuthCallback
import org.json.JSONObject

class CJPayRealNameAuthFragment : Fragment() {
    lateinit var realNameAuthWrapper: CJPayRealNameAuthWrapper

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.cj_pay_fragment_real_name_auth, container, false)
        realNameAuthWrapper = CJPayRealNameAuthWrapper(view).apply {
            setAuthTitle(getString(R.string.cj_pay_real_name_auth_title))
            setOnCloseClickListener(object : CJPayRealNameAuthWrapper.OnCloseClickListener {
                override fun onCloseClick() {
                    CJPayAuthLogUtils.logPageClose()
                    end(TTCJPayRealNameAuthCallback.AuthResult.AUTH_CANCEL)
                }
            })
            setOnRejectClickListener(object : CJPayRealNameAuthWrapper.OnRejectClickListener {
                override fun onRejectClick() {
                    CJPayAuthLogUtils.logNotMeClick()
                    showErrorDialog("") { _, _ -> end(TTCJPayRealNameAuthCallback.AuthResult.AUTH_CANCEL) }
                }
            })
            setOnNextStepClickListener(object : CJPayRealNameAuthWrapper.OnNextStepClickListener {
                override fun onNextStepClick() {
                    CJPayAuthLogUtils.logNextStep()
                    authorize()
                }
            })
        }
        CJPayAuthLogUtils.logPageShow()
        return view
    }

    private fun authorize() {
        val method = "bytepay.member_product.authorize_real_name"
        val url = CJPayParamsUtils.getHttpUrl(method, CJPayParamsUtils.HostAPI.BDPAY)
        val body = JSONObject().put("scene", activity?.intent?.getStringExtra(CJPayRealNameAuthActivity.KEY_SCENE) ?: "")
        CJPayNetworkManager.postForm(url, CJPayParamsUtils.getHttpData(method, body.toString(), null, null),
            CJPayParamsUtils.getNetHeaderData(url, method, null), object : ICJPayCallback {
                override fun onResponse(json: JSONObject) {
                    val response = json.optJSONObject("response")
                    if (response?.optString("code") == "MP000000") end(TTCJPayRealNameAuthCallback.AuthResult.AUTH_SUCCESS)
                    else fail(response?.optString("msg"))
                }

                override fun onFailure(json: JSONObject) = fail(json.optString("error_message"))
            })
    }

    private fun fail(message: String?) {
        if (!isAdded) return
        realNameAuthWrapper.showTipDialog(if (message.isNullOrEmpty()) getString(R.string.cj_pay_network_error) else message) { _, _ ->
            end(TTCJPayRealNameAuthCallback.AuthResult.AUTH_FAILED)
        }
    }

    private fun end(result: TTCJPayRealNameAuthCallback.AuthResult) {
        CJPayRealNameAuthService.realNameAuthCallback?.onAuthResult(result)
        executeTranslateAnimation(false)
    }

    /** Shows the page, or closes it and its host. */
    fun executeTranslateAnimation(isShow: Boolean) {
        if (isShow) view?.visibility = View.VISIBLE else activity?.finish()
    }
}
