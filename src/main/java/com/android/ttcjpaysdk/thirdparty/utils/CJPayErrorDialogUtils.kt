/*
 * Builds click listeners for error-dialog buttons that run a caller's callback, may dismiss the
 * dialog, and then act on the host activity according to a numeric action code. Some actions write
 * a result code into the shared CJPayCallBackCenter singleton before backing out of the activity.
 * One opens an H5 page through the service manager, and one routes to customer service with a
 * host-info object built from the given ids.
 */
package com.android.ttcjpaysdk.thirdparty.utils

import android.app.Activity
import android.view.View
import com.android.ttcjpaysdk.base.CJPayCallBackCenter
import com.android.ttcjpaysdk.base.CJPayHostInfo
import com.android.ttcjpaysdk.base.service.CJPayServiceManager
import com.android.ttcjpaysdk.base.service.ICJPayH5Service
import com.android.ttcjpaysdk.base.service.bean.H5ParamBuilder
import com.android.ttcjpaysdk.base.ui.Utils.ErrorDialogUtil
import com.android.ttcjpaysdk.base.ui.dialog.CJPayCommonDialog
import com.android.ttcjpaysdk.base.utils.CJPayParamsUtils

object CJPayErrorDialogUtils {

    /**
     * The returned listener captures all the arguments, and each step is null-tolerant. When
     * activity is null, only the callback and the dismissal happen.
     */
    @JvmStatic
    fun getErrorClickListener(action: Int, dialog: CJPayCommonDialog?, activity: Activity?, merchantId: String?,
                              appId: String?, onErrorDialogBtnClick: View.OnClickListener?): View.OnClickListener {
        return object : View.OnClickListener {
            override fun onClick(v: View?) {
                // The caller's callback runs first, before dismissal and any navigation, so it
                // still sees the dialog and activity in their earlier state.
                onErrorDialogBtnClick?.onClick(v)
                if (ErrorDialogUtil.shouldDialogCloseOnClick(action)) {
                    dialog?.dismiss()
                }

                activity?.let {
                    when (action) {
                        1 -> {
                            // Sets result code 104 on the shared callback center, carries the
                            // current pay result's callBackInfo onto it, and then backs out of the
                            // activity.
                            CJPayCallBackCenter.getInstance().setResultCode(104).callBackInfo = CJPayCallBackCenter.getInstance().getPayResult().callBackInfo
                            it.onBackPressed()
                        }
                        2 -> {
                            it.onBackPressed()
                        }
                        3 -> {
                            CJPayCallBackCenter.getInstance().setResultCode(113).callBackInfo = CJPayCallBackCenter.getInstance().getPayResult().callBackInfo
                            it.onBackPressed()
                        }
                        6 -> {
                            val url = CJPayParamsUtils.getBDServerDomain() + "/usercenter/setpass/guide?merchant_id="+merchantId+"&app_id="+appId
                            val iH5Service = CJPayServiceManager.getInstance().getIService<ICJPayH5Service>(ICJPayH5Service::class.java)
                            iH5Service?.startH5(H5ParamBuilder().setContext(it).setUrl(url))
                        }
                        // Action 4 does no navigation; only the callback and the optional
                        // dismissal apply.
                        4 -> {
                        }
                        5 -> {
                            it.onBackPressed()
                        }
                        13 -> {
                            val mCJPayHostInfo = CJPayHostInfo().apply {
                                this.appId = appId
                                this.merchantId = merchantId
                            }

                            ErrorDialogUtil.goCustomerService(it, mCJPayHostInfo)
                        }
                        else -> {
                            // Any action not listed sets result code 104 only when no pay result
                            // is recorded yet, so an existing result is kept. The activity is
                            // backed out either way.
                            if (CJPayCallBackCenter.getInstance().payResult == null) {
                                CJPayCallBackCenter.getInstance().setResultCode(104).callBackInfo = CJPayCallBackCenter.getInstance().getPayResult().callBackInfo
                            }
                            it.onBackPressed()
                        }
                    }
                }
            }
        }
    }

}
