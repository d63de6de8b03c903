/*
 * Builds and sends the trade-confirm request that follows a user verification step, then reports
 * the outcome to a caller-supplied OnConfirmResponse along with timing and risk events.
 * doTradeConfirm copies the verification inputs from a JSON object into the shared trade-confirm
 * params, encrypting the password and certificate number with the current process id. It then
 * posts the form to one of two endpoints chosen by the fast-pay flag. The network callback first
 * hands the result to the listener, then records duration metrics keyed by an integer code derived
 * from the verification view model's class, logs a face-check result when face data was sent, and
 * files a risk report. isCheckFace carries the face state from request building to the response
 * handler, and mConfirmRequest holds the latest request so cancel can abort it.
 */
package com.android.ttcjpaysdk.thirdparty.verify.mode;

import android.text.TextUtils;

import com.android.ttcjpaysdk.base.CJPayCallBackCenter;
import com.android.ttcjpaysdk.base.CJPayHostInfo;
import com.android.ttcjpaysdk.base.json.CJPayJsonParser;
import com.android.ttcjpaysdk.base.network.CJPayNetworkManager;
import com.android.ttcjpaysdk.base.network.ICJPayCallback;
import com.android.ttcjpaysdk.base.network.ICJPayRequest;
import com.android.ttcjpaysdk.base.serverevent.mssdk.CJPayMSSDKManager;
import com.android.ttcjpaysdk.base.service.CJPayServiceManager;
import com.android.ttcjpaysdk.base.service.ICJPayFaceCheckService;
import com.android.ttcjpaysdk.base.utils.CJPayEncryptUtil;
import com.android.ttcjpaysdk.base.utils.CJPayParamsUtils;
import com.android.ttcjpaysdk.thirdparty.data.CJPayFaceVerifyParam;
import com.android.ttcjpaysdk.thirdparty.data.CJPayOneTimePwd;
import com.android.ttcjpaysdk.thirdparty.data.CJPaySecureRequestParams;
import com.android.ttcjpaysdk.thirdparty.data.CJPayTradeConfirmBizContentParams;
import com.android.ttcjpaysdk.thirdparty.verify.base.VerifyBaseVM;
import com.android.ttcjpaysdk.thirdparty.verify.params.VerifyCommonParams;
import com.android.ttcjpaysdk.thirdparty.verify.utils.UploadEventUtils;
import com.android.ttcjpaysdk.thirdparty.verify.vm.VerifyCardSignVM;
import com.android.ttcjpaysdk.thirdparty.verify.vm.VerifyFaceVM;
import com.android.ttcjpaysdk.thirdparty.verify.vm.VerifyFingerprintVM;
import com.android.ttcjpaysdk.thirdparty.verify.vm.VerifyIdentityVM;
import com.android.ttcjpaysdk.thirdparty.verify.vm.VerifyInputPhoneVM;
import com.android.ttcjpaysdk.thirdparty.verify.vm.VerifyOneStepPaymentVM;
import com.android.ttcjpaysdk.thirdparty.verify.vm.VerifyPasswordVM;
import com.android.ttcjpaysdk.thirdparty.verify.vm.VerifyRealNameConflictVM;
import com.android.ttcjpaysdk.thirdparty.verify.vm.VerifySmsFullVM;
import com.android.ttcjpaysdk.thirdparty.verify.vm.VerifySmsVM;
import com.android.ttcjpaysdk.thirdparty.verify.vm.VerifyUploadIDCardVM;

import org.json.JSONObject;

public class VerifyMode {
    /**
     * Latest confirm request; it is replaced on each doTradeConfirm call and is the only one
     * cancel reaches.
     */
    private ICJPayRequest mConfirmRequest;
    private VerifyCommonParams mCommonParams;
    private OnConfirmResponse mListener;
    /**
     * Set once a confirm request has been posted and reset to 0 when its response or failure
     * arrives.
     */
    private long mTradeConfirmTime;

    /**
     * Static and written on every confirm post, whether or not mIsFastPay is set, so it holds the
     * most recent post time across all instances.
     */
    public static long mFastPayConfirmTime;

    ///是否主动下发活体，-1:未下发活体；0，没有src；1，有src
    private int isCheckFace = -1;

    /**
     * Callback for the confirm result; vmType is the view model passed to doTradeConfirm, handed
     * back so the receiver knows which verification step produced the response.
     */
    public interface OnConfirmResponse {
        void onResponse(JSONObject response, VerifyBaseVM vmType);

        void onFailure(String response, VerifyBaseVM vmType);
    }

    public VerifyMode(VerifyCommonParams verifyCommonParams, OnConfirmResponse onConfirmResponse) {
        mCommonParams = verifyCommonParams;
        mListener = onConfirmResponse;
    }

    /**
     * Fails fast through the listener, without sending anything or logging metrics, when the
     * request params, the trade-confirm params or verifyParams is null. Otherwise each recognized
     * key in verifyParams is copied onto the trade-confirm params object, which is changed in
     * place, and the request is posted.
     */
    public void doTradeConfirm(JSONObject verifyParams, final VerifyBaseVM vm) {
        // Start of the whole call, used by logConfirmFun to time the building and posting only,
        // not the network round trip.
        long trackerStartTime = System.currentTimeMillis();
        if (mCommonParams.requestParams == null) {
            if (mListener != null) {
                mListener.onFailure("mRequestParams is null", vm);
            }
            return;
        }
        CJPayTradeConfirmBizContentParams params = mCommonParams.requestParams.getTradeConfirmParams();
        if (params == null || verifyParams == null) {
            if (mListener != null) {
                mListener.onFailure("params is null", vm);
            }
            return;
        }

        // Rebuilt on each call before any field name is added, so names listed by an earlier call
        // are not carried into this request.
        params.secure_request_params = new CJPaySecureRequestParams();
        params.secure_request_params.version = 3;
        params.secure_request_params.type1 = 2;
        params.secure_request_params.type2 = 1;
        params.secure_request_params.check = 1;

        // Any exception while copying fields is caught and ignored below, so the request is still
        // posted with whatever fields were set before the throw.
        try {
            // A password is read only when no one-time password is given; if encryption yields an
            // empty string, pwd stays unset and is not listed in the secure fields.
            if (!verifyParams.has("one_time_pwd")) {
                String password = verifyParams.optString("pwd");
                String encrypetedPassword = CJPayEncryptUtil.getEncryptData(password, mCommonParams.requestParams.getProcessInfo().process_id);
                if (!TextUtils.isEmpty(encrypetedPassword)) {
                    params.secure_request_params.fields.add("pwd");
                    params.pwd = encrypetedPassword;
                    params.pwd_type = "2";
                }
            }

            if (verifyParams.has("cert_code")) {
                String certCode = verifyParams.optString("cert_code");
                String encrypetedCertCode = CJPayEncryptUtil.getEncryptDataWithoutMd5(certCode, mCommonParams.requestParams.getProcessInfo().process_id);
                if (!TextUtils.isEmpty(encrypetedCertCode)) {
                    params.secure_request_params.fields.add("cert_code");
                    params.cert_code = encrypetedCertCode;
                }
            }

            String certType = verifyParams.optString("cert_type");
            if (!TextUtils.isEmpty(certType)) {
                params.cert_type = certType;
            }

            String sms = verifyParams.optString("sms");
            if (!TextUtils.isEmpty(sms)) {
                params.sms = sms;
            }

            // getJSONObject throws when the value is not a JSON object; the catch then skips all
            // the copying that follows.
            if (verifyParams.has("one_time_pwd")) {
                JSONObject onetimePwdObj = verifyParams.getJSONObject("one_time_pwd");
                params.one_time_pwd = CJPayJsonParser.fromJson(onetimePwdObj, CJPayOneTimePwd.class);

                params.secure_request_params.fields.add("one_time_pwd.token_code");
                params.secure_request_params.fields.add("one_time_pwd.serial_num");
            }

            String reqType = verifyParams.optString("req_type");
            if (!TextUtils.isEmpty(reqType)) {
                params.req_type = reqType;
            }

            // optString turns the value into text, so the string "1" or the number 1 sets the
            // flag, while the boolean true does not.
            if ("1".equals(verifyParams.optString("nonblock_anti_laundering_canceled"))) {
                params.nonblock_anti_laundering_canceled = true;
            }

            if (verifyParams.has("face_sdk_data")) {
                CJPayFaceVerifyParam faceVerifyParam = new CJPayFaceVerifyParam();
                faceVerifyParam.face_app_id = verifyParams.optString("face_app_id");
                faceVerifyParam.face_scene = verifyParams.optString("face_scene");
                faceVerifyParam.face_sdk_data = verifyParams.optString("face_sdk_data");
                faceVerifyParam.face_veri_ticket = verifyParams.optString("face_veri_ticket");

                // Kept for logFaceCheckResult when the response arrives: 1 if the face param
                // reports a source, 0 if not; a request without face_sdk_data resets it to -1.
                isCheckFace = faceVerifyParam.hasSrc() ? 1 : 0;
                params.face_verify_params = faceVerifyParam;
                // Face data overrides any req_type copied above with "5".
                params.req_type = "5";
            } else {
                isCheckFace = -1;
            }

            // Checked against the original input, so "9" wins over the face override; for example
            // req_type "9" plus face_sdk_data still sends "9". The token is copied only in this
            // case.
            if ("9".equals(reqType)) {
                params.req_type = "9";
                if (verifyParams.has("token")) {
                    params.token = verifyParams.optString("token");
                }
            }

            // Set only when the key exists, so an absent key leaves the field's existing value;
            // optBoolean gives true only for true or the string "true".
            if (verifyParams.has("selected_open_nopwd")) {
                params.selected_open_nopwd = verifyParams.optBoolean("selected_open_nopwd");
            }

            if (verifyParams.has("selected_tips_checkbox")) {
                params.selected_tips_checkbox = verifyParams.optBoolean("selected_tips_checkbox");
            }

        } catch (Exception e) {

        }

        // Fast-pay flows verify and pay in one call; other flows confirm the trade.
        final String urlMethod = mCommonParams.mIsFastPay ? "bytepay.cashdesk.verify_and_one_key_pay" : "bytepay.cashdesk.trade_confirm";
        String url = CJPayParamsUtils.getHttpUrl(urlMethod, CJPayParamsUtils.HostAPI.BDPAY);

        // The listener is notified before the metrics, so the caller sees the result even if
        // logging fails. The duration is measured from a start time taken before postForm is called.
        final long confirmStartTime = System.currentTimeMillis();
        ICJPayCallback callback = new ICJPayCallback() {
            @Override
            public void onResponse(JSONObject response) {
                if (mListener != null) {
                    mListener.onResponse(response, vm);
                }
                long duration = System.currentTimeMillis() - confirmStartTime;
                int type = getVMType(vm);
                monitorTradeConfirm(type, true, duration);
                logTradeConfirm(type, true, duration);
                mTradeConfirmTime = 0;
                logFaceCheckResult(vm, response);
                reportInMSSDK(vm);
            }

            @Override
            public void onFailure(JSONObject response) {
                if (mListener != null) {
                    mListener.onFailure(response.toString(), vm);
                }
                long duration = System.currentTimeMillis() - confirmStartTime;
                int type = getVMType(vm);
                monitorTradeConfirm(type, false, duration);
                logTradeConfirm(type, false, duration);
                mTradeConfirmTime = 0;
                logFaceCheckResult(vm, response);
                reportInMSSDK(vm);
            }
        };
        // The body carries the params serialized after all the copying above, plus the app and
        // merchant ids from the same request params.
        mConfirmRequest = CJPayNetworkManager.postForm(url, CJPayParamsUtils.getHttpData(urlMethod,
                params.toJsonString(), mCommonParams.requestParams.getAppId(), mCommonParams.requestParams.getMerchantId()),
                CJPayParamsUtils.getNetHeaderData(url, urlMethod, null), callback);
        mTradeConfirmTime = System.currentTimeMillis();
        mFastPayConfirmTime = System.currentTimeMillis();

        UploadEventUtils.monitorInterfaceParams("追光_confirm", "wallet_rd_confirm_interface_params_verify",
                CJPayHostInfo.aid, CJPayHostInfo.did, mCommonParams.requestParams.getMerchantId());

        // The type code comes from getVMType; for example a VerifySmsFullVM logs type 1.
        logConfirmFun(getVMType(vm), System.currentTimeMillis() - trackerStartTime);
    }

    /**
     * Maps the view model's class to the code sent in every confirm metric: 0 password, 1 either
     * SMS model, 2 identity number, 3 fingerprint, 4 card sign, 5 face, 6 real-name conflict, 7
     * phone input, 8 one-step payment, 9 ID-card upload, and 99 for any other class or null.
     */
    private int getVMType(VerifyBaseVM vm) {
        if (vm instanceof VerifyPasswordVM) {
            // 密码
            return 0;
        } else if (vm instanceof VerifySmsFullVM || vm instanceof VerifySmsVM) {
            // sms
            return 1;
        } else if (vm instanceof VerifyIdentityVM) {
            // 输入身份证号
            return 2;
        } else if (vm instanceof VerifyFingerprintVM) {
            // 指纹
            return 3;
        } else if (vm instanceof VerifyCardSignVM) {
            // 签约
            return 4;
        } else if (vm instanceof VerifyFaceVM) {
            // 活体
            return 5;
        } else if (vm instanceof VerifyRealNameConflictVM) {
            // 姓名
            return 6;
        } else if (vm instanceof VerifyInputPhoneVM) {
            // 手机号
            return 7;
        } else if (vm instanceof VerifyOneStepPaymentVM) {
            return 8;
        } else if (vm instanceof VerifyUploadIDCardVM) {
            // 上传身份证
            return 9;
        }
        return 99;
    }

    private void logConfirmFun(int type, long duration){
        try {
            // Starts from the shared log params for merchant and app, then adds the type code and
            // the build-and-post time in milliseconds.
            JSONObject params = CJPayParamsUtils.getCommonLogParams(mCommonParams.requestParams.getMerchantId(), mCommonParams.requestParams.getAppId());
            params.put("type", type);
            params.put("time",duration);
            CJPayCallBackCenter.getInstance().onEvent("wallet_rd_bd_do_trade_confirm_time", params);
        }catch (Exception e){
        }
    }

    private void logTradeConfirm(int type, boolean isSucess, long duration) {
        try {
            JSONObject params = CJPayParamsUtils.getCommonLogParams(mCommonParams.requestParams.getMerchantId(), mCommonParams.requestParams.getAppId());
            params.put("type", type);
            // Encodes success as "0" and failure as "1", so a successful password confirm taking
            // 800 ms logs type 0, is_success "0", time 800.
            params.put("is_success", isSucess ? "0" : "1");
            params.put("time", duration);
            CJPayCallBackCenter.getInstance().onEvent("wallet_rd_bd_trade_confirm_time", params);
        } catch (Exception e) {

        }
    }

    /**
     * Same type, flag and duration as logTradeConfirm, but sent as a monitor event without the
     * common merchant and app params.
     */
    private void monitorTradeConfirm(int type, boolean isSucess, long duration) {
        try {
            JSONObject params = new JSONObject();
            params.put("type", type);
            params.put("is_success", isSucess ? "0" : "1");
            params.put("time", duration);
            CJPayCallBackCenter.getInstance().onMonitor("wallet_rd_bd_trade_confirm_time", params);
        } catch (Exception e) {

        }
    }

    /**
     * Acts only when the last request carried face data, passing "0" or "1" with the raw response;
     * it does nothing when no face check service is registered.
     */
    private void logFaceCheckResult(VerifyBaseVM vm, JSONObject response) {
        if (isCheckFace != -1) {
            ICJPayFaceCheckService iCJPayFaceCheckService = CJPayServiceManager
                    .getInstance().getIService(ICJPayFaceCheckService.class);

            if (iCJPayFaceCheckService != null) {
                iCJPayFaceCheckService.logFaceResultEvent(vm.getVMContext().mContext, String.valueOf(isCheckFace), response);
            }
        }
    }

    /**
     * Aborts only the most recent confirm request; before the first doTradeConfirm it does
     * nothing.
     */
    public void cancel() {
        if(mConfirmRequest != null){
            mConfirmRequest.cancel();
        }
    }

    private void reportInMSSDK(VerifyBaseVM vm) {
        if (vm == null) {
            return;
        }
        // Every view model class that getVMType names, except VerifyPasswordVM, triggers the risk
        // report; null and unlisted classes report nothing.
        if (vm instanceof VerifyCardSignVM || vm instanceof VerifyFaceVM || vm instanceof VerifyFingerprintVM
                || vm instanceof VerifyIdentityVM || vm instanceof VerifyInputPhoneVM || vm instanceof VerifyOneStepPaymentVM
                || vm instanceof VerifyRealNameConflictVM || vm instanceof VerifySmsFullVM || vm instanceof VerifySmsVM
                || vm instanceof VerifyUploadIDCardVM) {
            CJPayMSSDKManager.report("caijing_risk_user_verify_result");
        }
    }
}
