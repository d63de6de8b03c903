/*
 * Runs the guide step that turns on no-password payment: the button starts the open request
 * through the presenter, and the base class routes the answer back here. needToast and payAfterUse
 * are read only when views are built, so they must be set before that; payAfterUse picks which
 * success string the wrapper gets. On success the server's result text is toasted and the button
 * label may change. On an error code or a failed request the button is disabled and the page
 * closes after 2000 ms.
 */
package com.android.ttcjpaysdk.thirdparty.counter.fragment

import android.os.Bundle
import android.view.View
import com.android.ttcjpaysdk.base.utils.CJPayBasicUtils
import com.android.ttcjpaysdk.thirdparty.counter.R
import com.android.ttcjpaysdk.thirdparty.counter.presenter.BdPayWithoutPwdPresenter
import com.android.ttcjpaysdk.thirdparty.counter.wrapper.PasswordFreeGuideWrapper
import com.android.ttcjpaysdk.thirdparty.counter.wrapper.PasswordRelatedGuideWrapper
import com.android.ttcjpaysdk.thirdparty.data.CJPayWithoutPwdResponse

class CJPayPasswordFreeGuideFragment : CJPayPasswordRelatedGuideFragment() {
    var needToast: Boolean = false

    var payAfterUse: Boolean = false

    /**
     * Replaces the empty base initViews. If initGuideWrapper returned some other wrapper type, the
     * cast yields null and nothing is filled in.
     */
    override fun initViews(contentView: View, savedInstanceState: Bundle?) {
        (guideWrapper as? PasswordFreeGuideWrapper)?.initViews(
            responseBean,
            needToast, if (payAfterUse)R.string.cj_pay_order_succeed else R.string.cj_pay_succeed
        )
    }

    override fun initGuideWrapper(contentView: View): PasswordRelatedGuideWrapper {
        return PasswordFreeGuideWrapper(contentView.findViewById(R.id.pwd_related_guide_root_view)).apply {
            setActionCallback(clickAction)
        }
    }

    override fun onBtnExecute() {
        getWithoutPwdPresenter()?.openPayWithoutPwd()
    }

    override fun doResultSuccess(result: CJPayWithoutPwdResponse) {
        // The toast lasts 3000 ms, but the base class has already scheduled the page to close 2000
        // ms after this call.
        CJPayBasicUtils.displayToast(activity, result.nopwd_open_result, 3000)
        // The button text is kept unless the response carries a non-empty replacement.
        if (!result.nopwd_button_text.isNullOrEmpty()) guideWrapper?.updateBtnContent(result.nopwd_button_text)
    }

    override fun doResultFailWithCode(result: CJPayWithoutPwdResponse) {
        CJPayBasicUtils.displayToast(activity, result.nopwd_open_result)
        // Taps are ignored from here on, so the button cannot start another request while the page
        // waits to close.
        enableClick = false
        delayClosePage(2000)
    }

    override fun getGuideType(): String {
        return "open"
    }

    /**
     * The base version hides loading, toasts and logs only while the activity is alive. The
     * disable and delayed close below run in every case.
     */
    override fun onPasswordFreeFail(errorCode: String?, errorMessage: String?) {
        super.onPasswordFreeFail(errorCode, errorMessage)
        enableClick = false
        delayClosePage(2000)
    }
}
