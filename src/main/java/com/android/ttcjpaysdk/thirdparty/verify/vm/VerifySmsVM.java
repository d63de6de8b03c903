/*
 * Runs the half-screen SMS verification step of a payment verify flow. The page opens from three
 * entry paths: start for card signing, startByFastPay for fast pay, and onConfirmIntercept for an
 * intercepted trade confirm response. Each path resets the input counter and records its type in
 * from, which is then used for event reports and for choosing the mobile mask. The SMS fragment
 * reads its data through the GetParams callbacks and reports taps through OnActionListener.
 * Confirming sends a trade confirm request through the context's mode, and the reply comes back to
 * onConfirmResponse, onConfirmFailed or onConfirmDefault, which update the fragment and clear the
 * connecting flag.
 */
package com.android.ttcjpaysdk.thirdparty.verify.vm;

import android.text.TextUtils;
import android.widget.Toast;

import com.android.ttcjpaysdk.base.SourceManager;
import com.android.ttcjpaysdk.base.framework.BaseActivity;
import com.android.ttcjpaysdk.base.ui.data.CJPayButtonInfo;
import com.android.ttcjpaysdk.base.utils.CJPayBasicUtils;
import com.android.ttcjpaysdk.thirdparty.base.R;
import com.android.ttcjpaysdk.thirdparty.data.CJPayCardSignBizContentParams;
import com.android.ttcjpaysdk.thirdparty.data.CJPayProcessInfo;
import com.android.ttcjpaysdk.thirdparty.data.CJPayRiskInfo;
import com.android.ttcjpaysdk.thirdparty.data.CJPayTradeConfirmResponseBean;
import com.android.ttcjpaysdk.thirdparty.data.CJPayUserAgreement;
import com.android.ttcjpaysdk.thirdparty.verify.base.VerifyBaseFragment;
import com.android.ttcjpaysdk.thirdparty.verify.base.VerifyBaseManager;
import com.android.ttcjpaysdk.thirdparty.verify.base.VerifyBaseVM;
import com.android.ttcjpaysdk.thirdparty.verify.base.VerifyVMContext;
import com.android.ttcjpaysdk.thirdparty.verify.params.VerifyCommonParams;
import com.android.ttcjpaysdk.thirdparty.verify.utils.UploadEventUtils;
import com.android.ttcjpaysdk.thirdparty.verify.view.VerifyAgreementDetailFragment;
import com.android.ttcjpaysdk.thirdparty.verify.view.VerifyAgreementListFragment;
import com.android.ttcjpaysdk.thirdparty.verify.view.VerifySmsFragment;
import com.android.ttcjpaysdk.thirdparty.verify.view.VerifySmsHelpFragment;

import java.util.ArrayList;

import org.json.JSONObject;

public class VerifySmsVM extends VerifyBaseVM {

    /**
     * Entry types stored in from. Each one is passed to every event report, and card sign and fast
     * pay also take the mobile mask from smsParams instead of the intercepted response.
     */
    private static final int FROM_TYPE_SMS = 0;
    private static final int FROM_TYPE_CARD_SIGN = 1;
    private static final int FROM_TYPE_FAST_PAY = 2;
    /**
     * Number of confirm taps since the page was last opened; each entry path resets it to zero and
     * onConfirm increments it.
     */
    private int mInputCount;
    /**
     * Which entry opened the page, one of the three FROM_TYPE values; the GetParams callbacks read
     * it each time they are called.
     */
    private int from;
    /**
     * Mobile mask copied from the intercepted confirm response; it is shown only when from is
     * FROM_TYPE_SMS.
     */
    private String mobile;
    private VerifySmsFragment mSmsFragment;
    private VerifySmsHelpFragment mSmsHelpFragment;
    /**
     * The same list object is handed out by both agreement GetParams callbacks, and
     * setCJPayUserAgreement refills it in place rather than assigning a new list.
     */
    private ArrayList<CJPayUserAgreement> mUserAgreement = new ArrayList<>();
    private VerifyAgreementListFragment mAgreementListFragment;
    private VerifyAgreementDetailFragment mAgreementDetailFragment;

    public VerifySmsVM(VerifyVMContext vmContext) {
        super(vmContext);
    }

    @Override
    public int getPageHeight() {
        return 470;
    }

    public VerifySmsFragment getSmsFragment() {
        return mSmsFragment;
    }

    /**
     * Unlike the lazy getters below, this builds a new fragment on every call and replaces
     * mSmsFragment, so getSmsFragment and getFragment refer to the most recently opened page; the
     * listener and params are attached before the fragment is returned for starting.
     */
    public VerifySmsFragment createSmsFragment() {
        mSmsFragment = new VerifySmsFragment();
        mSmsFragment.setOnActionListener(mSmsActionLister);
        mSmsFragment.setParams(mSmsParams);
        return mSmsFragment;
    }

    /**
     * Created once and reused; its params read from and mobile at call time, so a reused help page
     * still shows the mask for the current entry.
     */
    public VerifySmsHelpFragment getSmsHelpFragment() {
        if (null == mSmsHelpFragment) {
            mSmsHelpFragment = new VerifySmsHelpFragment();
            mSmsHelpFragment.setParams(mSmsHelpParams);
        }
        return mSmsHelpFragment;
    }

    public VerifyAgreementListFragment getAgreementListFragment() {
        if (null == mAgreementListFragment) {
            mAgreementListFragment = new VerifyAgreementListFragment();
            mAgreementListFragment.setOnActionListener(mAgreementListActionLister);
            mAgreementListFragment.setmParams(mAgreementListParams);
        }
        return mAgreementListFragment;
    }

    /**
     * The detail fragment is reused, so each caller sets the agreement url and title before
     * starting it.
     */
    public VerifyAgreementDetailFragment getAgreementDetailFragment() {
        if (null == mAgreementDetailFragment) {
            mAgreementDetailFragment = new VerifyAgreementDetailFragment();
        }
        return mAgreementDetailFragment;
    }


    /**
     * Bridges taps on the SMS page back to this object, reporting clicks with the current entry
     * type.
     */
    private VerifySmsFragment.OnActionListener mSmsActionLister = new VerifySmsFragment.OnActionListener() {
        @Override
        public void processButtonInfo(CJPayButtonInfo buttonInfo) {
            VerifySmsVM.this.processButtonInfo(buttonInfo);
        }

        @Override
        public void gotoSmsHelp() {
            getVMContext().startFragment(getSmsHelpFragment(), true,
                    VerifyBaseManager.START_ANIM_RIGHT_LEFT, VerifyBaseManager.START_ANIM_RIGHT_LEFT,
                    false);
            UploadEventUtils.walletSmsCheckHalfScreenPageClick(getVMContext(),
                    "帮助'问号'", from);
        }

        @Override
        public void gotoAgreement() {
            // With exactly one agreement the detail page opens directly with its url and title;
            // with zero or several the list page opens instead. For example, a list of two
            // agreements leads to the list fragment.
            if (mUserAgreement != null && mUserAgreement.size() == 1) {
                getAgreementDetailFragment().setAgreementInfo(mUserAgreement
                                .get(0).content_url,
                        mUserAgreement.get(0).title);
                getVMContext().startFragment(getAgreementDetailFragment(), true,
                        VerifyBaseManager.START_ANIM_RIGHT_LEFT, VerifyBaseManager.START_ANIM_RIGHT_LEFT,
                        false);
            } else {
                getVMContext().startFragment(getAgreementListFragment(), true,
                        VerifyBaseManager.START_ANIM_RIGHT_LEFT, VerifyBaseManager.START_ANIM_RIGHT_LEFT,
                        false);
            }
        }

        @Override
        public void onResendSms() {
            UploadEventUtils.walletSmsCheckHalfScreenPageClick(getVMContext(),
                    "重新发送", from);
        }

        @Override
        public void onClosePage() {
            UploadEventUtils.walletSmsCheckHalfScreenPageClick(getVMContext(), "关闭", from);
        }

        @Override
        public void onConfirm(String sms) {
            // Saved in shareParams so doConfirmAgain can resend the same code without new input.
            getVMContext().shareParams.put("sms", sms);
            String passWord = getVMContext().shareParams.get("one_time_pwd");

            JSONObject jsonObject = new JSONObject();
            try {
                // A missing or empty pwd is sent as an empty string here, whereas doConfirmAgain
                // puts the raw shared value.
                jsonObject.put("pwd", !TextUtils.isEmpty(getVMContext().shareParams.get("pwd")) ?
                        getVMContext().shareParams.get("pwd") : "");
                if (!TextUtils.isEmpty(passWord)) {
                    // one_time_pwd is kept as JSON text and parsed into a nested object; text that
                    // fails to parse throws, and the catch then skips sending, loading and the
                    // connecting flag.
                    jsonObject.put("one_time_pwd", new JSONObject(passWord));
                }
                jsonObject.put("sms", sms);
                // req_type is "4" when smsParams reports an inactive card, otherwise "1".
                jsonObject.put("req_type", getVMContext().getVerifyParams().smsParams.isCardInactive() ? "4" : "1");
                // The result arrives later through onConfirmResponse, onConfirmFailed or
                // onConfirmDefault on this object, which undo the loading state and connecting
                // flag set below.
                getVMContext().mMode.doTradeConfirm(jsonObject, VerifySmsVM.this);
                getSmsFragment().showLoading();
                setQueryConnecting(true);
            } catch (Exception e) {
            }
            // Counted after the try block, so every confirm tap raises the count even when no
            // request was sent; the new count goes into the input event.
            mInputCount++;
            UploadEventUtils.walletSmsCheckHalfScreenPageInput(getVMContext(), mInputCount, from);
        }
    };
    // 验证短信
    private VerifySmsFragment.GetParams mSmsParams = new VerifySmsFragment.GetParams() {

        @Override
        public String getButtonColor() {
            // 获取按钮颜色
            return getVMContext().getVerifyParams().themeParams.getButtonColor();
        }

        @Override
        public ArrayList<CJPayUserAgreement> getUserAgreement() {
            // 获取签约协议内容
            return mUserAgreement;
        }

        @Override
        public String getMerchantId() {
            // 商户号
            return getVMContext().getVerifyParams().requestParams.getMerchantId();
        }

        @Override
        public String getAppId() {
            // appId
            return getVMContext().getVerifyParams().requestParams.getAppId();
        }

        @Override
        public CJPayProcessInfo getProcessInfo() {
            // 获取processInfo
            return getVMContext().getVerifyParams().requestParams.getProcessInfo();
        }

        @Override
        public CJPayRiskInfo getRiskInfo() {
            // 获取riskinfo
            return getVMContext().getVerifyParams().requestParams.getHttpRiskInfo(false);
        }

        @Override
        public String getMobileMask() {
            // Card sign and fast pay take the mask from smsParams; the intercepted-response entry
            // shows the mobile saved from that response.
            return (from == FROM_TYPE_CARD_SIGN || from == FROM_TYPE_FAST_PAY) ?
                    getVMContext().getVerifyParams().smsParams.getMobileMask() : mobile;
        }

        @Override
        public boolean isCardInactive() {
            return getVMContext().getVerifyParams().smsParams.isCardInactive();
        }

        @Override
        public CJPayCardSignBizContentParams getCardSignBizContentParams() {
            return getVMContext().getVerifyParams().requestParams.getCardSignBizContentParams();
        }

        @Override
        public boolean isFastPay() {
            return getVMContext().getVerifyParams().mIsFastPay;
        }
    };
    /**
     * Supplies the help page with the same mask rule as the SMS page plus the bank name and masked
     * card number from smsParams.
     */
    private VerifySmsHelpFragment.GetParams mSmsHelpParams = new VerifySmsHelpFragment.GetParams() {

        @Override
        public String getMobileMask() {
            return (from == FROM_TYPE_CARD_SIGN || from == FROM_TYPE_FAST_PAY) ?
                    getVMContext().getVerifyParams().smsParams.getMobileMask() : mobile;
        }

        @Override
        public String getBankName() {
            return getVMContext().getVerifyParams().smsParams.getBankName();
        }

        @Override
        public String getCardNoMask() {
            return getVMContext().getVerifyParams().smsParams.getCardNoMask();
        }

    };

    /**
     * Tapping an item on the agreement list loads that agreement into the shared detail fragment
     * and pushes it.
     */
    private VerifyAgreementListFragment.OnActionListener mAgreementListActionLister = new VerifyAgreementListFragment.OnActionListener() {
        @Override
        public void onItemClick(int position, String contentUrl, String title) {
            getAgreementDetailFragment().setAgreementInfo(contentUrl, title);
            getVMContext().startFragment(getAgreementDetailFragment(), true,
                    VerifyBaseManager.START_ANIM_RIGHT_LEFT, VerifyBaseManager.START_ANIM_RIGHT_LEFT,
                    false);
        }
    };

    private VerifyAgreementListFragment.GetParams mAgreementListParams = new VerifyAgreementListFragment.GetParams() {
        @Override
        public ArrayList<CJPayUserAgreement> getUserAgreement() {
            return mUserAgreement;
        }
    };


    @Override
    public void startByFastPay(String from, int inAnim, int outAnim, boolean hasMask) {
        // Acts only when the passed string equals "CD002001"; any other value leaves the page
        // unopened. The parameter shadows the field, so the entry type is written through
        // this.from.
        if (TextUtils.equals("CD002001", from)) {
            mInputCount = 0;
            this.from = FROM_TYPE_FAST_PAY;
            SourceManager.setSource("验证-短验（半屏）");
            getVMContext().setCheckName("短验");
            getVMContext().startFragment(createSmsFragment(), true, inAnim, outAnim, hasMask);
            UploadEventUtils.walletSmsCheckHalfScreenPageImp(getVMContext(), this.from);
        }
    }

    @Override
    public void onConfirmFailed() {
        // Without a context the error text cannot be loaded, so nothing is updated and the
        // connecting flag stays set.
        if (getVMContext().mContext == null) {
            return;
        }
        getSmsFragment().processViewStatus(true,
                getVMContext().mContext.getResources().getString(R.string.cj_pay_network_error), true);
        setQueryConnecting(false);
        UploadEventUtils.walletSmsCheckHalfScreenResult(getVMContext(), 0, "-1", "网络异常", from);
    }

    @Override
    public boolean onConfirmResponse(CJPayTradeConfirmResponseBean response) {
        // The result is reported as 1 when the code equals "CD000000" and 0 otherwise, together
        // with the response code and message.
        if (TextUtils.equals("CD000000", response.code)){
            UploadEventUtils.walletSmsCheckHalfScreenResult(getVMContext(), 1, response.code, response.msg, from);
        }else{
            UploadEventUtils.walletSmsCheckHalfScreenResult(getVMContext(), 0, response.code, response.msg, from);
        }
        setQueryConnecting(false);
        // Three outcomes: "CD000000" clears the error state and returns false; button_info with
        // status "1" shows the error state, handles the button and returns true; anything else
        // shows the error state after a 300 delay and returns false.
        if (TextUtils.equals("CD000000", response.code)){
            getSmsFragment().processViewStatus(false, "", false);
            return false;
        } else if (response.button_info != null && "1".equals(response.button_info.button_status)) {
            getSmsFragment().processViewStatus(true, "", false);
            processButtonInfo(response.button_info);
            return true;
        } else {
            getSmsFragment().processViewStatusDelay(true, "", false, 300);
            return false;
        }
    }

    /**
     * Also called from the SMS fragment's listener, so buttons from either the page or a confirm
     * response go through the same rule.
     */
    private void processButtonInfo(CJPayButtonInfo buttonInfo) {
        if (getVMContext().mContext == null) {
            return;
        }
        // Button type "4" shows page_desc inline on the SMS page when it is non-empty and does
        // nothing otherwise; any other type opens an error dialog, which casts the context to
        // BaseActivity.
        if ("4".equals(buttonInfo.button_type)) {
            if (!TextUtils.isEmpty(buttonInfo.page_desc)) {
                getSmsFragment().updateErrorTipViewStatus(true, buttonInfo.page_desc);
            }
        } else {
            showErrorDialog(((BaseActivity) getVMContext().mContext), buttonInfo);
        }
    }

    @Override
    public boolean onConfirmIntercept(CJPayTradeConfirmResponseBean response, VerifyBaseVM verifyBaseVM) {
        // Takes over only a "CD002001" response from a calling view model that is not full screen;
        // any other response returns false and is left to other handlers.
        if (TextUtils.equals("CD002001", response.code) && !verifyBaseVM.isFullScreen()) {
            // For one-step payment a short toast is shown first, before the SMS page opens.
            if (getVMContext().mContext != null && verifyBaseVM.isOneStepPayment()) {
                CJPayBasicUtils.displayToastInternal(getVMContext().mContext,
                        getVMContext().mContext.getResources().getString(R.string.cj_pay_not_risk_info),
                        Toast.LENGTH_SHORT);
            }
            mInputCount = 0;
            this.from = FROM_TYPE_SMS;
            // Kept so the SMS and help pages can show the mask for this entry.
            mobile = response.mobile;
            SourceManager.setSource("验证-短验（半屏）");
            getVMContext().setCheckName("短验");
            // Animations and mask come from getPageConfig, so one-step payment opens the page
            // sliding up with a mask.
            getVMContext().startFragment(createSmsFragment(), true, getPageConfig().inAnim, getPageConfig().outAnim, getPageConfig().hasMask);
            UploadEventUtils.walletSmsCheckHalfScreenPageImp(getVMContext(), this.from);
            return true;
        }
        return false;
    }

    @Override
    public void onConfirmDefault(CJPayTradeConfirmResponseBean response) {
        if (getVMContext().mContext == null) {
            return;
        }
        // The server message is shown on the SMS page in the error state, and the connecting flag
        // is cleared so a new confirm can start.
        getSmsFragment().processViewStatus(true,
                response.msg, true);
        setQueryConnecting(false);
    }

    @Override
    public void doConfirmAgain(JSONObject jsonObject) {
        // A null argument is allowed and replaced with an empty object, so callers may pass extra
        // fields or none.
        if (null == jsonObject){
            jsonObject = new JSONObject();
        }
        String passWord = getVMContext().shareParams.get("one_time_pwd");
        try {
            // Puts the raw shared pwd; with org.json a null value removes the key instead of
            // sending an empty string.
            jsonObject.put("pwd", getVMContext().shareParams.get("pwd"));
            if (!TextUtils.isEmpty(passWord)) {
                jsonObject.put("one_time_pwd", new JSONObject(passWord));
            }
            // Resends the code that onConfirm saved, so this only carries an SMS after at least
            // one confirm tap.
            jsonObject.put("sms", getVMContext().shareParams.get("sms"));
            jsonObject.put("req_type", getVMContext().getVerifyParams().smsParams.isCardInactive() ? "4" : "1");
            getVMContext().mMode.doTradeConfirm(jsonObject, VerifySmsVM.this);
            getSmsFragment().showLoading();
            setQueryConnecting(true);
        } catch (Exception e) {
        }
    }

    /**
     * A null argument leaves the current agreements unchanged; otherwise the contents are replaced
     * while the list object stays the same.
     */
    public void setCJPayUserAgreement(ArrayList<CJPayUserAgreement> user_agreement) {
        if (null != user_agreement) {
            mUserAgreement.clear();
            mUserAgreement.addAll(user_agreement);
        }
    }
    
    /**
     * Card sign entry: takes its animations from the caller rather than from getPageConfig.
     */
    public void start(int inAnim, int outAnim, boolean hasMask) {
        mInputCount = 0;
        this.from = FROM_TYPE_CARD_SIGN;
        SourceManager.setSource("验证-短验（半屏）");
        getVMContext().setCheckName("短验");
        getVMContext().startFragment(createSmsFragment(), true, inAnim, outAnim, hasMask);
        UploadEventUtils.walletSmsCheckHalfScreenPageImp(getVMContext(), from);
    }

    /**
     * Returns null until createSmsFragment has run through one of the entry paths.
     */
    @Override
    public VerifyBaseFragment getFragment() {
        return mSmsFragment;
    }

    @Override
    public PageConfig getPageConfig() {
        VerifyCommonParams params = getVMContext().getVerifyParams();
        // One-step payment, either checked in oneStepParams or front with one-step pay, slides the
        // page up with a mask; every other case uses the base configuration.
        if ((params.oneStepParams != null && params.oneStepParams.getOneStepParams() != null
                && params.oneStepParams.getOneStepParams().is_checked)
                || (params.mIsFront && params.mIsOneStepPay)) {
            PageConfig config = new PageConfig();
            config.inAnim = VerifyBaseManager.START_ANIM_DONN_UP;
            config.outAnim = VerifyBaseManager.START_ANIM_DONN_UP;
            config.hasMask = true;
            return config;
        }
        return super.getPageConfig();
    }


}
