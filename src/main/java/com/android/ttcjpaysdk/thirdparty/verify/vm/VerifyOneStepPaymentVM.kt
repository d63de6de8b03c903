/*
 * Runs the no-password ("one-step") payment verification step. firstStart either sends a trade
 * confirm at once, when the params or a stored per-user, per-merchant choice say to skip user
 * confirmation, or pushes a VerifyOneStepPayFragment whose actions come back through
 * oneStepPayActionListener. Confirm results arrive through the onConfirm* overrides, which stop
 * loading and report to the host's OnOneStepPaymentListener. The fields checkboxSelected,
 * isSkipUserConfirm and isKeepDialog shape every confirm request and the type reported by
 * tradeConfirmStart. The listener must be set before firstStart, because the skip path sends its
 * request at once and unset listeners receive no start notice.
 */
package com.android.ttcjpaysdk.thirdparty.verify.vm

import android.app.Activity
import android.text.TextUtils
import com.android.ttcjpaysdk.base.CJPayHostInfo
import com.android.ttcjpaysdk.base.SourceManager
import com.android.ttcjpaysdk.base.framework.BaseActivity
import com.android.ttcjpaysdk.base.ui.Utils.CJPayOneStepSharedPrefUtils
import com.android.ttcjpaysdk.base.ui.data.CJPayButtonInfo
import com.android.ttcjpaysdk.base.ui.data.CJPayNoPwdPayInfo
import com.android.ttcjpaysdk.base.ui.data.CJPayPayInfo
import com.android.ttcjpaysdk.base.ui.dialog.showSafely
import com.android.ttcjpaysdk.base.utils.CJPayEncryptUtil
import com.android.ttcjpaysdk.base.utils.CJPaySharedPrefUtils
import com.android.ttcjpaysdk.thirdparty.data.CJPayTradeConfirmResponseBean
import com.android.ttcjpaysdk.thirdparty.verify.CJPayVerifyConstant
import com.android.ttcjpaysdk.thirdparty.verify.R
import com.android.ttcjpaysdk.thirdparty.verify.base.VerifyBaseFragment
import com.android.ttcjpaysdk.thirdparty.verify.base.VerifyBaseManager
import com.android.ttcjpaysdk.thirdparty.verify.base.VerifyBaseVM
import com.android.ttcjpaysdk.thirdparty.verify.base.VerifyVMContext
import com.android.ttcjpaysdk.thirdparty.verify.utils.UploadEventUtils
import com.android.ttcjpaysdk.thirdparty.verify.view.VerifyOneStepPayFragment
import com.android.ttcjpaysdk.thirdparty.verify.view.wrapper.CJPayOneStepPaymentKeepDialog
import org.json.JSONObject

class VerifyOneStepPaymentVM(context: VerifyVMContext) : VerifyBaseVM(context) {
    private var oneStepPayFragment: VerifyOneStepPayFragment? = null
    /**
     * Sent as "selected_tips_checkbox" with every confirm request. It becomes true only when the
     * user ticks the box in the half-page style (2) or the old dialog, or when the skip path finds
     * a stored choice whose upload marker is not yet set.
     */
    private var checkboxSelected = false
    private var hasMask = false
    /**
     * Reset at each firstStart and set only on the skip path. tradeConfirmStart checks it before
     * isKeepDialog, so it wins when both are true.
     */
    private var isSkipUserConfirm = false
    private var oneStepKeepDialog: CJPayOneStepPaymentKeepDialog? = null
    /**
     * Set when the user chooses to pay from the retention dialog. Once set, later
     * tradeConfirmStart calls report the keep-dialog type unless isSkipUserConfirm is true.
     */
    private var isKeepDialog = false

    /**
     * Evaluated once, at construction, from the verifyParams present then. Both half-screen
     * variants map to NEW_HALF_PAGE and everything else to DEFAULT.
     */
    var oneStepPayLoadingType = if (isOldHalfScreenPage() || isNewHalfScreenPage()) {
        CJPayVerifyConstant.OneStepPayMethods.NEW_HALF_PAGE.type
    } else {
        CJPayVerifyConstant.OneStepPayMethods.DEFAULT.type
    }

    /**
     * popType, recCheckType and activityLabel are analytics values. They stay "" on the skip path,
     * because initUploadEventData runs only when the fragment is shown.
     */
    private var popType = ""
    private var recCheckType = ""
    private var activityLabel = ""

    override fun firstStart(type: Int, inAnim: Int, outAnim: Int, mHasMask: Boolean) {
        // Calls meant for another verify type, or calls with no context, are ignored, so the other
        // VMs can share the same start call.
        if (type != VerifyBaseManager.VERIFY_TYPE_ONE_STEP_PAYMENT || vmContext.mContext == null) {
            return
        }

        SourceManager.setSource("验证-免密支付")
        vmContext.setCheckName("免密")
        hasMask = mHasMask
        // Cleared before the decision so a repeated start does not inherit the previous run's
        // mode.
        isSkipUserConfirm = false

        if (isSkipUserConfirm()) {
            // checkUploadedDialogSP is true while the counter's marker is not "uploaded".
            // checkDialogSP(true) reads the stored choice whatever the dialog style. The checkbox
            // is reported once, and the marker is then written so the next skip-path start does
            // not report it again.
            if (checkUploadedDialogSP() && checkDialogSP(true)) {
                checkboxSelected = true
                saveUploadedDialogSP("uploaded")
            }
            isSkipUserConfirm = true
            uploadEventSkipConfirm()
            noPwdRequest()
            // No fragment is shown on this path, so the first-page-show monitor is fired here
            // instead of from onFirstFrame.
            vmContext.mMonitorManager.doFirstPageShow("免密")
        } else {
            // Both dialog styles open without animation, and the other styles use the caller's in
            // and out animations.
            if (isOldDialog() || isNewDialog()) {
                vmContext.startFragment(createFragment() as VerifyBaseFragment, true, VerifyBaseManager.START_ANIM_NONE, VerifyBaseManager.START_ANIM_NONE, hasMask)
            } else {
                vmContext.startFragment(createFragment() as VerifyBaseFragment, true, inAnim, outAnim, hasMask)
            }
            initUploadEventData()
        }
    }

    /**
     * Four independent triggers, checked in order, and any one of them skips the confirm page.
     * Without forceCheck, checkDialogSP consults the stored choice only for the old dialog.
     * Example: style 0, showNoPwdButton 0, stored choice true gives true.
     */
    private fun isSkipUserConfirm(): Boolean {
        val verifyParams = vmContext.verifyParams
        val noPwdPayParams = verifyParams?.noPwdPayParams
        if (verifyParams != null && noPwdPayParams != null && noPwdPayParams.skipNoPwdConfirm) {
            return true
        }
        if (vmContext.verifyParams?.noPwdPayParams?.noPwdPayStyle == 1) {
            return true
        }
        if (vmContext.verifyParams?.noPwdPayParams?.showNoPwdButton == 1) {
            return true
        }
        if (checkDialogSP()) {
            return true
        }
        return false
    }

    /**
     * Returns false for every response, so this VM never claims a response at the intercept stage.
     */
    override fun onConfirmIntercept(response: CJPayTradeConfirmResponseBean, preVM: VerifyBaseVM): Boolean {
        return false
    }

    override fun onConfirmResponse(response: CJPayTradeConfirmResponseBean): Boolean {
        setQueryConnecting(false)
        // Any code other than these two counts as a failure: loading clears after 300 ms, the
        // dialog styles pop their page, and the host gets an empty message.
        if ("CD000000" != response.code && "GW400008" != response.code) {
            oneStepPayFragment?.processLoadingDelay(false, 300L)
            if (isOldDialog() || isNewDialog()) {
                vmContext?.mStack?.doPopRightNow()
            }
            oneStepPaymentListener?.onTradeConfirmFailed("")
        }
        // Checked separately from the code test. A rejected response that also carries
        // button_status "1" first reports the failure and then handles the button info, returning
        // true.
        if (response.button_info != null && "1" == response.button_info.button_status) {
            processConfirmButtonInfo(response.button_info)
            return true
        }
        return false
    }

    override fun onConfirmFailed() {
        vmContext.mContext ?: return
        oneStepPayFragment?.processLoading(false)
        setQueryConnecting(false)
        // Reports the localized network-error text, since no response body exists here.
        oneStepPaymentListener?.onTradeConfirmFailed(vmContext.mContext.resources.getString(R.string.cj_pay_network_error))
    }

    override fun onConfirmDefault(response: CJPayTradeConfirmResponseBean) {
        oneStepPaymentListener?.onTradeConfirmFailed(response.msg)
    }

    /**
     * Re-sends a confirm with the caller's params plus the current checkbox value, and then
     * notifies the start.
     */
    override fun doConfirmAgain(params: JSONObject) {
        params.put("selected_tips_checkbox", checkboxSelected)
        vmContext.mMode.doTradeConfirm(params, this)
        tradeConfirmStart()
    }

    private fun noPwdRequest() {
        if (vmContext.mContext == null) {
            return
        }
        val params = JSONObject()
        params.put("selected_tips_checkbox", checkboxSelected)
        // The flag is raised before the request so that onConfirm ignores repeated taps until a
        // response or failure clears it.
        setQueryConnecting(true)
        tradeConfirmStart()
        vmContext.mMode.doTradeConfirm(params, this)
    }

    override fun needCloseVerifyWhenCancel(): Boolean {
        // Closes the whole verify flow on cancel only for the front counter.
        return vmContext.verifyParams.mIsFront
    }

    override fun getPageHeight(): Int {
        // Style 2, the half-screen page, asks for a fixed height of 365. Every other style returns
        // 0.
        return if (vmContext.verifyParams?.noPwdPayParams?.noPwdPayStyle == 2) {
            365
        } else {
            0
        }
    }

    /**
     * Read-only view handed to the fragment. Each getter reads verifyParams when it is called and
     * falls back to false, "", 0 or null when a level is missing.
     */
    private val oneStepParams: GetParams = object : GetParams {
        override fun isFrontCounter(): Boolean {
            return vmContext?.verifyParams?.mIsFront ?: false
        }

        override fun isLiveCounter(): Boolean {
            return vmContext?.verifyParams?.noPwdPayParams?.isLiveCounter() ?: false
        }

        override fun getMerchantId(): String {
            return vmContext?.verifyParams?.requestParams?.merchantId ?: ""
        }

        override fun getTradeNo(): String {
            return vmContext?.verifyParams?.noPwdPayParams?.tradeNo ?: ""
        }

        override fun getPayInfo(): CJPayPayInfo? {
            return vmContext?.verifyParams?.noPwdPayParams?.payInfo
        }

        override fun getOneStepPayParams(): CJPayNoPwdPayInfo? {
            return vmContext?.verifyParams?.noPwdPayParams?.noPwdPayInfo
        }

        override fun getOneStepPayStyle(): Int {
            return vmContext?.verifyParams?.noPwdPayParams?.noPwdPayStyle ?: 0
        }

        override fun getSkipNoPwdConfirm(): Boolean {
            return vmContext?.verifyParams?.noPwdPayParams?.skipNoPwdConfirm ?: false
        }

        override fun getShowNoPwdButton(): Int {
            return vmContext?.verifyParams?.noPwdPayParams?.showNoPwdButton ?: 0
        }
    }

    /**
     * Bridges fragment events to this VM. The analytics button codes used are "0" close, "1"
     * confirm, "2" and "3" checkbox on and off, and "4" downgrade.
     */
    private val oneStepPayActionListener = object : VerifyOneStepPayFragment.OnOneStepPayActionListener {
        override fun onPayWithDowngrade(result: String?) {
            payWithDegrade(result)
            uploadEventWhenClick("4")
        }

        override fun onConfirm() {
            // Taps made while a request is in flight are dropped.
            if (!isQueryConnecting() && vmContext != null) {
                noPwdRequest()
                uploadEventWhenClick("1")
            }
        }

        override fun onShow(discountText: String) {
            activityLabel = discountText
            uploadEventWhenShow()
        }

        override fun onCheckStatus(status: Boolean) {
            // The stored preference receives the raw status. The value sent to the server is true
            // only for style 2 or the old dialog. Example: new dialog with the box ticked sends
            // false.
            checkboxSelected = status && (oneStepParams.getOneStepPayStyle() == 2 || isOldDialog())
            saveDialogSP(status)
            if (status) {
                uploadEventWhenClick("2")
            } else {
                uploadEventWhenClick("3")
            }
        }

        override fun onLeftCloseClicked() {
            // The fragment is popped first, so the retention dialog, if any, appears over the
            // underlying page. isShowKeepDialog also records the trade as shown.
            vmContext?.mStack?.doPopRightNow()
            if (isShowKeepDialog()) {
                showKeepDialog()
            } else {
                oneStepPaymentListener?.onTradeCancel()
            }
            uploadEventWhenClick("0")
        }

        override fun onFirstFrame() {
            vmContext.mMonitorManager.doFirstPageShow("免密")
        }
    }

    /**
     * Each call builds a new fragment and replaces the held reference. Params and the listener are
     * attached before the fragment is started.
     */
    private fun createFragment(): VerifyOneStepPayFragment {
        oneStepPayFragment = VerifyOneStepPayFragment()
        oneStepPayFragment?.setParams(oneStepParams)
        oneStepPayFragment?.setOnOneStepPayActionListener(oneStepPayActionListener)
        return oneStepPayFragment!!
    }

    fun setOnOneStepPaymentListener(listener: OnOneStepPaymentListener?) {
        oneStepPaymentListener = listener
    }

    private fun processConfirmButtonInfo(button_info: CJPayButtonInfo) {
        vmContext.mContext ?: return
        // Button type "4" forwards page_desc as a plain failure. Any other type opens an error
        // dialog, which requires the context to be a BaseActivity.
        if ("4" == button_info.button_type) {
            oneStepPaymentListener?.onTradeConfirmFailed(button_info.page_desc)
        } else {
            showErrorDialog(vmContext.mContext as BaseActivity, button_info)
        }
    }

    private fun payWithDegrade(result: String?) {
        // "1" goes to fingerprint. "0", null and any other value go to password. A live counter in
        // either dialog style slides right-to-left, and everything else slides down-up.
        when (result) {
            //指纹
            "1" -> {
                gotoFingerPrintConfirm(VerifyBaseManager.START_ANIM_DONN_UP)
            }
            "0" -> {
                if (vmContext.verifyParams.noPwdPayParams.isLiveCounter() && (isOldDialog() || isNewDialog())) {
                    gotoPwdConfirm(VerifyBaseManager.START_ANIM_RIGHT_LEFT)
                } else {
                    // 密码
                    gotoPwdConfirm(VerifyBaseManager.START_ANIM_DONN_UP)
                }
            }
            else -> {
                if (vmContext.verifyParams.noPwdPayParams.isLiveCounter() && (isOldDialog() || isNewDialog())) {
                    gotoPwdConfirm(VerifyBaseManager.START_ANIM_RIGHT_LEFT)
                } else {
                    // 密码
                    gotoPwdConfirm(VerifyBaseManager.START_ANIM_DONN_UP)
                }
            }
        }
    }

    private fun gotoPwdConfirm(animStyle: Int) {
        // Uses the same animation for entering and leaving, and passes on this step's mask
        // setting.
        vmContext?.pwdVM?.firstStart(VerifyBaseManager.VERIFY_TYPE_PWD, animStyle, animStyle, hasMask)
    }

    private fun gotoFingerPrintConfirm(animStyle: Int) {
        vmContext?.verifyFingerPrintVM?.firstStart(VerifyBaseManager.VERIFY_TYPE_FINGERPRINT, animStyle, animStyle, hasMask)
    }

    private fun saveDialogSP(status: Boolean) {
        // Only the old dialog stores the choice. It is keyed by uid and merchant, with separate
        // stores for the front and live counters. The marker is set to "uploaded" when the box is
        // ticked and cleared when it is unticked.
        if (isOldDialog()) {
            if (isFrontCounter()) {
                CJPayOneStepSharedPrefUtils.getInstance().setEcomOneStepInfo(CJPayHostInfo.uid, vmContext.verifyParams.requestParams.merchantId, status)
            } else {
                CJPayOneStepSharedPrefUtils.getInstance().setLiveOneStepInfo(CJPayHostInfo.uid, vmContext.verifyParams.requestParams.merchantId, status)
            }
            saveUploadedDialogSP(if (status) "uploaded" else "")
        }
    }

    private fun checkDialogSP(forceCheck: Boolean = false): Boolean {
        // forceCheck bypasses the style test, which lets the skip path read the stored choice for
        // any style.
        if (forceCheck || isOldDialog()) {
            return if (isFrontCounter()) {
                CJPayOneStepSharedPrefUtils.getInstance().getEcomOneStepInfo(CJPayHostInfo.uid, vmContext.verifyParams.requestParams.merchantId)
            } else {
                CJPayOneStepSharedPrefUtils.getInstance().getLiveOneStepInfo(CJPayHostInfo.uid, vmContext.verifyParams.requestParams.merchantId)
            }
        }
        return false
    }

    private fun saveUploadedDialogSP(value: String) {
        // Unlike the stored choice, this marker is kept per counter type only, not per merchant or
        // user.
        CJPaySharedPrefUtils.singlePutStr(if (isFrontCounter()) "cj_pay_sp_key_no_pwd_dialog_upload_front_sp" else "cj_pay_sp_key_no_pwd_dialog_upload_live_sp", value)
    }

    private fun checkUploadedDialogSP(): Boolean {
        return "uploaded" != CJPaySharedPrefUtils.getStr(if (isFrontCounter()) "cj_pay_sp_key_no_pwd_dialog_upload_front_sp" else "cj_pay_sp_key_no_pwd_dialog_upload_live_sp", "")
    }

    private fun showKeepDialog() {
        // Half-screen pages use the layered theme, and the other styles use the overlay theme.
        val themeId: Int  = if (isOldHalfScreenPage() || isNewHalfScreenPage()) {
            R.style.CJ_Pay_Dialog_With_Layer
        } else {
            R.style.CJ_Pay_Dialog_Overlay_Dialog
        }
        vmContext?.mContext?.let {
            // retain_info is null when verifyParams, noPwdPayParams or payInfo is missing. The
            // dialog receives it as given.
            val retainInfo = if (vmContext?.verifyParams != null && vmContext?.verifyParams?.noPwdPayParams!=null&& vmContext?.verifyParams?.noPwdPayParams?.payInfo != null) {
                vmContext!!.verifyParams.noPwdPayParams!!.payInfo!!.retain_info
            } else null
            oneStepKeepDialog = CJPayOneStepPaymentKeepDialog(it, themeId, retainInfo).apply {
                setOnClickKeepDialog(object : CJPayOneStepPaymentKeepDialog.OnClickKeepDialog {

                    override fun toPwdPay() {
                        payWithDegrade("0")
                        // The password and fingerprint choices log "2", cancel logs "0", and pay
                        // logs "1".
                        uploadEventWhenKeepDialogShowOrClick("2")
                    }

                    override fun toFingerPrintPay() {
                        payWithDegrade("1")
                        uploadEventWhenKeepDialogShowOrClick("2")
                    }

                    override fun cancelPayment() {
                        oneStepPaymentListener?.onTradeCancel()
                        uploadEventWhenKeepDialogShowOrClick("0")
                    }

                    override fun toPayment() {
                        isKeepDialog = true
                        noPwdRequest()
                        uploadEventWhenKeepDialogShowOrClick("1")
                    }

                })
            }.also { dialog ->
                (vmContext?.mContext as Activity?)?.let{ dialog.showSafely(it) }
            }
            // Logged with an empty button name to mark the show itself. This runs only when a
            // context exists.
            uploadEventWhenKeepDialogShowOrClick("")
        }
    }

    private fun isShowKeepDialog(): Boolean {
        // The retention dialog appears at most once per trade number, tracked through its MD5
        // stored in shared prefs. A true result also writes that hash, so call this only when the
        // dialog will actually be shown.
        val tradeNoMD5 = CJPayEncryptUtil.md5Encrypt(vmContext?.verifyParams?.noPwdPayParams?.tradeNo ?: "")
        if (vmContext.verifyParams?.noPwdPayParams?.payInfo?.retain_info?.show_retain_window == true
            && tradeNoMD5.isNotEmpty()
            && !TextUtils.equals(tradeNoMD5, CJPaySharedPrefUtils.getStr("cj_pay_sp_key_keep_dialog_showed_with_trade_no", ""))) {
            CJPaySharedPrefUtils.singlePutStr("cj_pay_sp_key_keep_dialog_showed_with_trade_no", tradeNoMD5)
            return true
        }
        return false
    }

    override fun release() {
        super.release()
        // Dismisses any open retention dialog along with the base cleanup.
        oneStepKeepDialog?.dismiss()
    }

    private fun tradeConfirmStart() {
        // Without a listener nothing here runs, including the UI side effects in the branches such
        // as popping the dialog or showing loading.
        oneStepPaymentListener?.let {
            // The branches are checked in priority order: skip, keep dialog, old dialog, new
            // dialog, half page, default. Example: an old dialog on a live counter pops the page
            // and reports OLD_DIALOG.
            val type = when {
                isSkipUserConfirm -> {
                    if (vmContext.verifyParams?.noPwdPayParams?.skipNoPwdConfirm == true) {
                        CJPayVerifyConstant.OneStepPayMethods.FRONT_INSUFFICIENT_SKIP_CONFIRM.type
                    } else {
                        CJPayVerifyConstant.OneStepPayMethods.DIRECT_PAY.type
                    }
                }
                isKeepDialog -> {
                    if (isLiveCounter()) {
                        CJPayVerifyConstant.OneStepPayMethods.OLD_DIALOG.type
                    } else if (isFrontCounter()) {
                        CJPayVerifyConstant.OneStepPayMethods.NEW_DIALOG.type
                    } else {
                        CJPayVerifyConstant.OneStepPayMethods.DEFAULT.type
                    }
                }
                isOldDialog() -> {
                    if (isLiveCounter()) {
                        vmContext?.mStack?.doPopRightNow()
                    } else if (isFrontCounter()) {
                        oneStepPayFragment?.processLoading(true)
                    }
                    CJPayVerifyConstant.OneStepPayMethods.OLD_DIALOG.type
                }
                isNewDialog() -> {
                    if (isLiveCounter()) {
                        vmContext?.mStack?.doPopRightNow()
                    } else if (isFrontCounter()) {
                    }
                    CJPayVerifyConstant.OneStepPayMethods.NEW_DIALOG.type
                }
                // Both half-screen variants show loading and report OLD_HALF_PAGE.
                isOldHalfScreenPage() || isNewHalfScreenPage() -> {
                    oneStepPayFragment?.processLoading(true)
                    CJPayVerifyConstant.OneStepPayMethods.OLD_HALF_PAGE.type
                }
                else -> {
                    CJPayVerifyConstant.OneStepPayMethods.DEFAULT.type
                }
            }
            it.onTradeConfirmStart(type)
        }
    }

    /**
     * Style 0 with showNoPwdButton 0 is the old dialog. Style 0 with showNoPwdButton 2 is the new
     * dialog.
     */
    private fun isOldDialog(): Boolean {
        return vmContext.verifyParams?.noPwdPayParams?.noPwdPayStyle == 0 && vmContext.verifyParams?.noPwdPayParams?.showNoPwdButton == 0
    }

    private fun isNewDialog(): Boolean {
        return vmContext.verifyParams?.noPwdPayParams?.noPwdPayStyle == 0 && vmContext.verifyParams?.noPwdPayParams?.showNoPwdButton == 2
    }

    /**
     * Style 2 splits on tips_checkbox: non-empty gives the old half page and empty gives the new
     * half page. A null list matches neither, so such a page falls through to the default
     * branches.
     */
    private fun isOldHalfScreenPage(): Boolean {
        return vmContext.verifyParams?.noPwdPayParams?.noPwdPayStyle == 2 && vmContext.verifyParams?.noPwdPayParams?.noPwdPayInfo?.tips_checkbox?.isNotEmpty() == true
    }

    private fun isNewHalfScreenPage(): Boolean {
        return vmContext.verifyParams?.noPwdPayParams?.noPwdPayStyle == 2 && vmContext.verifyParams?.noPwdPayParams?.noPwdPayInfo?.tips_checkbox?.isEmpty() == true
    }

    private fun isLiveCounter(): Boolean {
        return vmContext.verifyParams?.noPwdPayParams?.isLiveCounter() ?: false
    }

    private fun isFrontCounter(): Boolean {
        return vmContext!!.verifyParams?.mIsFront ?: false
    }

    private fun isETCounter(): Boolean {
        // Elvis binds tighter than &&, so this is true for a front counter that is not
        // front-standard.
        return vmContext!!.verifyParams?.mIsFront ?: false && !(vmContext.verifyParams?.mIsFrontStandard ?: false)
    }

    private fun initUploadEventData() {
        val payStyle = vmContext.verifyParams?.noPwdPayParams?.noPwdPayStyle

        // popType is "0" for style 0, "1" for style 2 with tips, "2" for other style-2 pages, and
        // "" otherwise.
        popType = if (payStyle != null && payStyle == 0) {
            "0"
        } else if (payStyle != null && payStyle == 2 && vmContext.verifyParams?.noPwdPayParams?.noPwdPayInfo?.tips_checkbox?.isNotEmpty() == true) {
            "1"
        } else if (payStyle != null && payStyle == 2) {
            "2"
        } else {
            ""
        }

        // Maps the recommended check way "0" or "1" to its label. Any other value gives "".
        recCheckType = when (vmContext.verifyParams?.noPwdPayParams?.noPwdPayInfo?.choice_pwd_check_way) {
            "0" -> {
                "密码"
            }
            "1" -> {
                "指纹"
            }
            else -> {
                ""
            }
        }

    }

    private fun uploadEventWhenShow() {
        UploadEventUtils.walletashierOnesteppswdPayPageImp(vmContext, popType, recCheckType, activityLabel)
    }

    private fun uploadEventWhenClick(buttonName: String) {
        UploadEventUtils.walletCashierOnesteppswdPayPageClick(vmContext, popType, recCheckType, buttonName, activityLabel)
    }

    private fun uploadEventWhenKeepDialogShowOrClick(buttonName: String) {
        UploadEventUtils.walletCashierOneStepPswdKeepPop(vmContext, vmContext?.verifyParams?.noPwdPayParams?.payInfo?.retain_info, buttonName)
    }

    private fun uploadEventSkipConfirm() {
        // The live counter is tested before the ET counter. A request matching neither sends an
        // empty cashier type.
        val cashierType = when {
            isLiveCounter() -> {
                "收银台"
            }
            isETCounter() -> {
                "提单页"
            }
            else -> {
                ""
            }
        }
        UploadEventUtils.walletCashierOneStepPaySkipConfirm(vmContext, cashierType)
    }

    /**
     * Implemented here by oneStepParams. The fragment reads all of its configuration through it.
     */
    interface GetParams {
        // 是否是快捷页
        fun isFrontCounter(): Boolean

        // 是否是高柜
        fun isLiveCounter(): Boolean

        // 商户号
        fun getMerchantId(): String

        // 订单号
        fun getTradeNo(): String

        // payInfo
        fun getPayInfo(): CJPayPayInfo?

        // 免密返回信息
        fun getOneStepPayParams(): CJPayNoPwdPayInfo?

        // 一键小额免密折叠样式
        fun getOneStepPayStyle(): Int

        // 是否跳过确认页
        fun getSkipNoPwdConfirm(): Boolean

        // 是否直接展示免密按钮
        fun getShowNoPwdButton(): Int
    }

    /**
     * Assigned either directly or through setOnOneStepPaymentListener. Every call site tolerates
     * null.
     */
    var oneStepPaymentListener: OnOneStepPaymentListener? = null

    /**
     * onTradeConfirmStart receives a OneStepPayMethods type value. onTradeConfirmFailed receives
     * an empty message for rejected codes, the network-error text, the server msg, or the button
     * page_desc.
     */
    interface OnOneStepPaymentListener {

        fun onTradeConfirmStart(type: Int)

        fun onTradeConfirmFailed(msg: String)

        fun onTradeCancel()

    }
}
