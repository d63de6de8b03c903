/*
 * Coordinates a set of verification view models that share one VerifyVMContext, one VerifyMode and
 * one fragment stack, and turns trade confirm responses into callbacks for the host. The
 * constructor builds the mode, the query mode, the stack and the monitor, then creates the view
 * models in a fixed order and registers for confirm-again events; release undoes this. start and
 * startFastPay forward to every view model. Confirm results arrive in mOnConfirmResponse, where
 * the sending view model decides first, then each view model's interceptor, then a switch on the
 * response code. A success in the normal flow starts a trade query whose result reaches
 * CallBack.onSuccess through mQueryCallBack.
 */
package com.android.ttcjpaysdk.thirdparty.verify.base;

import android.content.Context;
import android.text.TextUtils;

import com.android.ttcjpaysdk.base.CJPayPerformance;
import com.android.ttcjpaysdk.base.eventbus.BaseEvent;
import com.android.ttcjpaysdk.base.eventbus.EventManager;
import com.android.ttcjpaysdk.base.eventbus.Observer;
import com.android.ttcjpaysdk.base.framework.event.CJPayConfirmAgainEvent;
import com.android.ttcjpaysdk.thirdparty.data.CJPayTradeConfirmResponseBean;
import com.android.ttcjpaysdk.thirdparty.verify.mode.VerifyMode;
import com.android.ttcjpaysdk.thirdparty.verify.mode.VerifyQueryMode;
import com.android.ttcjpaysdk.thirdparty.verify.params.CJPayVerifyParams;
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

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * MVVM的MV和V的管理类，功能包括：
 * 1、初始化VMContext对象等公共资源
 * 2、管理View的创建和Stack
 * 3、对View的功能分类进行监听，将View功能的监听进行管理，供业务方使用
 * 4、管理View通知Mode的回调分发
 */
public class VerifyBaseManager {

    //验证方式
    public static int VERIFY_TYPE_PWD = 0;
    public static int VERIFY_TYPE_CARD_SIGN = 1;
    public static int VERIFY_TYPE_FINGERPRINT = 2;
    public static int VERIFY_TYPE_ONE_STEP_PAYMENT = 3;
    //显示动画
    public static int START_ANIM_NONE = 0;
    public static int START_ANIM_RIGHT_LEFT = 1;
    public static int START_ANIM_DONN_UP = 2;

    /**
     * Built with mOnConfirmResponse, so the confirm results it reports arrive in that handler;
     * release cancels it.
     */
    private VerifyMode mModel;
    /**
     * The order set in initViewMode matters: onConfirmIntercept and isQueryConnecting stop at the
     * first view model that returns true, so earlier entries win.
     */
    private List<VerifyBaseVM> vms = new ArrayList<>();
    private VerifyVMContext mVMContext;
    private VerifyStackManager mStackManager;
    private Context mContext;
    /**
     * Set when a confirm returns the success code; the query callback reads it to name the check
     * way and to take shareParams, and reports nothing while it is null.
     */
    private VerifyBaseVM mSuccessVM;
    /**
     * Holds the last view model whose needLastLoadingVM returned false when its response arrived;
     * exposed through getLastLoadingVM and cleared only by release.
     */
    private VerifyBaseVM mLastLoadingVM;
    private VerifyQueryMode verifyQueryMode;
    /**
     * doConfirmAgain prefers this over its service-based fallback; cleared only by release.
     */
    private VerifyBaseVM mSupportConfirmAgainVM;// confirm流程结束后，仍然需要执行后续操作的VM
    private CallBack mCallBack;
    private FastPayCallBack mFastPayCallBack;
    private VerifyMonitorManager monitorManager;
    private VerifyCommonParams mCommonParams;

    private OnCardSignListener mOnCardSignListener;
    private OnOneStepPaymentListener mOnOneStepPaymentListener;
    private OnFingerprintListener mOnFingerprintListener;
    /**
     * A HashSet, so a repeated name is kept once and getCheckList joins names in the set's
     * iteration order, not in the order they were added.
     */
    private HashSet<String> checkList = new HashSet<>();
    /**
     * Set once an interceptor claims a confirm response; nothing in this class resets it.
     */
    private boolean isTriggerRiskControl = false;
    private boolean hasShownKeepDialog = false;
    private String mPayMethod;

    /**
     * Single handler for every confirm result from mModel; vm is the view model that sent the
     * request.
     */
    private VerifyMode.OnConfirmResponse mOnConfirmResponse = new VerifyMode.OnConfirmResponse() {
        @Override
        public void onResponse(JSONObject response, VerifyBaseVM vm) {
            // Runs before any early return, so even failed responses update the remembered view
            // models.
            if (!vm.needLastLoadingVM()) {
                mLastLoadingVM = vm;
            }
            if (vm.supportConfirmAgain()) {//如果vm需要重新触发验证，那么提前设置好mSupportConfirmAgainVM的值
                mSupportConfirmAgainVM = vm;
            }

            // Any top-level error_code sends the response to onConfirmFailed without parsing a
            // bean.
            if (response.has("error_code")) {
                vm.onConfirmFailed();
                return;
            }

            JSONObject responseObject = response.optJSONObject("response");
            if (responseObject == null) {
                vm.onConfirmFailed();
                return;
            }
            // bean.code drives everything below and must not be null, since switching on a null
            // String throws NullPointerException.
            CJPayTradeConfirmResponseBean bean = mCommonParams.responseParams.parseTradeConfirmResponse(responseObject);
            // Fast pay logs the time elapsed since VerifyMode.mFastPayConfirmTime and then resets
            // that static to 0; the normal flow logs the error info and the pay-after-use result
            // instead.
            if (mCommonParams.mIsFastPay) {
                UploadEventUtils.walletCashierFastPayConfirmInfo(vm.getVMContext(), bean.code, bean.msg,
                        getVMName(vm), System.currentTimeMillis() - VerifyMode.mFastPayConfirmTime);
                VerifyMode.mFastPayConfirmTime = 0;
            } else {
                UploadEventUtils.walletCashierConfirmErrorInfo(vm.getVMContext(), bean.code, bean.msg);
                //先用后付开通结果上报
                reportPayAfterUseStatus(vm.getVMContext(), bean);
            }

            //验证中断
            if (vm.onConfirmResponse(bean)) {//具体VM进行实现，若返回true，代表对结果处理Finish，停止后续流程执行。
                return;
            }
            // Interceptors run only if the sending view model did not finish the response; a
            // claimed response hides the fast-pay loading with the bean message, marks risk
            // control and skips the code switch.
            if (VerifyBaseManager.this.onConfirmIntercept(bean, vm)) {
                if (getFastPayCallBack() != null) {
                    getFastPayCallBack().onHideLoading(bean.msg);
                }
                setTriggerRiskControl();
            } else {
                switch (bean.code) {
                    // Pages are closed first, then mCallBack and, in fast pay only, the fast-pay
                    // callback are both told.
                    case "GW400008":
                        //登陆失败
                        mStackManager.finishFragmentAll();
                        if (mCallBack != null) {
                            mCallBack.onLoginFailed();
                        }

                        if (getFastPayCallBack() != null) {
                            getFastPayCallBack().onFailed(bean, isNormalHeight(vm));
                        }
                        break;
                    // Each of these codes ends verification: all pages close and the host gets the
                    // bean plus a params object carrying the sending view model's page height.
                    case "CD005022":
                    case "CD005024":
                    case "CD005002":
                    case "CD005006":
                    case "CD005027":
                    case "CD005008":
                    case "CD005102":
                    case "CD005103":
                    case "CD005104":
                    case "CD005105":
                    case "CD005111":
                    case "CD005112":
                    case "CD005113":
                    case "CD005114":
                        mStackManager.finishFragmentAll();
                        CJPayVerifyParams jhFailedParams = new CJPayVerifyParams();
                        jhFailedParams.pageHeight = vm.getPageHeight();
                        if (mCallBack != null) {
                            mCallBack.onFailed(bean, jhFailedParams);
                        }
                        if (getFastPayCallBack() != null) {
                            getFastPayCallBack().onFailed(bean, isNormalHeight(vm));
                        }
                        break;
                    // mSuccessVM must be set before the query starts, because the query result
                    // reads it. In the normal flow the host hears of success only when
                    // verifyQueryMode reports back; in fast pay no query starts and the fast-pay
                    // callback gets trade_query_info from this response directly.
                    case "CD000000":
                        //扣款成功
                        mSuccessVM = vm;
                        if (mVMContext != null && mVMContext.getVerifyParams() != null && !mVMContext.getVerifyParams().mIsFastPay) {
                            verifyQueryMode.start();
                        }
                        if (getFastPayCallBack() != null) {
                            mStackManager.finishFragmentAll();//在同步结果给FastPay前关闭所有页面
                            getFastPayCallBack().onSuccess(responseObject.optJSONObject("trade_query_info"), isNormalHeight(vm));
                        }
                        break;
                    default:
                        // Any other code whose characters at index 2 to 5 are 4009 goes to
                        // onLimitError; for example AB4009 gives substring(2,6) = 4009. The length
                        // check keeps substring from throwing on codes shorter than six
                        // characters.
                        if (bean.code.length() >= 6 && "4009".equals(bean.code.substring(2, 6))) {
                            if (mCallBack != null) {
                                mCallBack.onLimitError(bean, vm);
                            }
                            if (getFastPayCallBack() != null) {
                                getFastPayCallBack().onFailed(bean, isNormalHeight(vm));
                            }
                            break;
                        }
                        //给VM留下实现口子onConfirmDefault
                        vm.onConfirmDefault(bean);
                        break;
                }
            }
        }

        @Override
        public void onFailure(String errorMsg, VerifyBaseVM vm) {
            if (vm.supportConfirmAgain()) {//如果vm需要重新触发验证，那么提前设置好mSupportConfirmAgainVM的值
                mSupportConfirmAgainVM = vm;
            }
            vm.onConfirmFailed();
        }
    };

    /**
     * Receives the trade query result that a normal-flow success starts.
     */
    private QueryCallBack mQueryCallBack = new QueryCallBack() {
        @Override
        public void onResult(JSONObject trade_query_info) {
            // Pages close even when nothing is reported.
            mStackManager.finishFragmentAll();
            if (mCallBack != null && mSuccessVM != null) {
                if (trade_query_info != null) {
                    try {
                        // Tags the result with the label of the view model that succeeded; a
                        // JSONException here is only printed and the result is still delivered.
                        trade_query_info.put("user_check_way", getVMName(mSuccessVM));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                mCallBack.onSuccess(mSuccessVM.getVMContext().shareParams, trade_query_info);
            }
        }
    };

    /**
     * Relays card-sign events to the host listener when one is set; login failure is handled here
     * instead, by closing all pages and calling mCallBack.
     */
    private VerifyCardSignVM.OnCardSignListener cardSignListener = new VerifyCardSignVM.OnCardSignListener() {
        @Override
        public void onCardSignStart() {
            if (mOnCardSignListener != null) {
                mOnCardSignListener.onCardSignStart();
            }
        }

        @Override
        public void onCardSignSuccess() {
            if (mOnCardSignListener != null) {
                mOnCardSignListener.onCardSignSuccess();
            }
        }

        @Override
        public void onCardSignFailed(String msg) {
            if (mOnCardSignListener != null) {
                mOnCardSignListener.onCardSignFailed(msg);
            }
        }

        @Override
        public void onTradeConfirmStart() {
            if (mOnCardSignListener != null) {
                mOnCardSignListener.onTradeConfirmStart();
            }
        }

        @Override
        public void onTradeConfirmFailed(String msg) {
            if (mOnCardSignListener != null) {
                mOnCardSignListener.onTradeConfirmFailed(msg);
            }
        }

        @Override
        public void onLoginFailed() {
            mStackManager.finishFragmentAll();
            if (mCallBack != null) {
                mCallBack.onLoginFailed();
            }
        }
    };

    /**
     * Plain relay to the host listener; no fast-pay callback is involved.
     */
    private VerifyOneStepPaymentVM.OnOneStepPaymentListener oneStepPaymentListener = new VerifyOneStepPaymentVM.OnOneStepPaymentListener() {

        @Override
        public void onTradeCancel() {
            if (mOnOneStepPaymentListener != null) {
                mOnOneStepPaymentListener.onTradeCancel();
            }
        }

        @Override
        public void onTradeConfirmStart(int style_type) {
            if (mOnOneStepPaymentListener != null) {
                mOnOneStepPaymentListener.onTradeConfirmStart(style_type);
            }
        }

        @Override
        public void onTradeConfirmFailed(String msg) {
            if (mOnOneStepPaymentListener != null) {
                mOnOneStepPaymentListener.onTradeConfirmFailed(msg);
            }
        }
    };

    /**
     * Relays fingerprint events to the host listener and mirrors them to the fast-pay callback,
     * which is non-null only in fast pay.
     */
    private VerifyFingerprintVM.OnFingerprintListener fingerprintListener = new VerifyFingerprintVM.OnFingerprintListener() {
        @Override
        public void onFingerprintStart() {
            if (mOnFingerprintListener != null) {
                mOnFingerprintListener.onFingerprintStart();
            }
            if (getFastPayCallBack() != null) {
                getFastPayCallBack().onShowLoading();
            }
        }

        @Override
        public void onFingerprintCancel(String code) {
            if (mOnFingerprintListener != null) {
                mOnFingerprintListener.onFingerprintCancel(code);
            }
            if (getFastPayCallBack() != null) {
                getFastPayCallBack().onCancel();
            }
        }

        @Override
        public void onTradeConfirmStart() {
            if (mOnFingerprintListener != null) {
                mOnFingerprintListener.onTradeConfirmStart();
            }
            if (getFastPayCallBack() != null) {
                getFastPayCallBack().onShowLoading();
            }
        }

        @Override
        public void onTradeConfirmFailed(String msg, String code) {
            if (mOnFingerprintListener != null) {
                mOnFingerprintListener.onTradeConfirmFailed(msg, code);
            }
            if (getFastPayCallBack() != null) {
                // The fast-pay callback expects a bean, so one is built from the message and code,
                // with isNormalHeight passed as false.
                CJPayTradeConfirmResponseBean bean = new CJPayTradeConfirmResponseBean();
                bean.code = code;
                bean.msg = msg;
                getFastPayCallBack().onFailed(bean, false);
            }
        }
    };

    /**
     * Listens only for CJPayConfirmAgainEvent; registered in the constructor and unregistered in
     * release.
     */
    private Observer mObserver = new Observer() {
        @Override
        public Class<BaseEvent>[] listEvents() {
            return new Class[]{CJPayConfirmAgainEvent.class};
        }

        @Override
        public void onEvent(BaseEvent event) {
            if (event instanceof CJPayConfirmAgainEvent) {
                doConfirmAgain(((CJPayConfirmAgainEvent) event).getParams(), ((CJPayConfirmAgainEvent) event).getService());
            }
        }
    };


    /**
     * Order matters: mModel and verifyQueryMode take the handlers defined above, and mStackManager
     * and monitorManager must exist before initViewModule puts them into the shared
     * VerifyVMContext. The observer is registered last.
     */
    public VerifyBaseManager(Context context, int animType, VerifyCommonParams params) {
        CJPayPerformance.getInstance().initByModule("com.android.ttcjpaysdk.thirdparty.verify");
        mCommonParams = params;
        mContext = context;
        mModel = new VerifyMode(mCommonParams, mOnConfirmResponse);

        //创建queryManage
        verifyQueryMode = new VerifyQueryMode(mCommonParams.tradeQueryParams, mQueryCallBack, mCommonParams.keepDialogParams, mCommonParams.logParams);
        mStackManager = new VerifyStackManager(context, animType);
        monitorManager = new VerifyMonitorManager();
        initViewModule(context);

        EventManager.INSTANCE.register(mObserver);
    }

    /**
     * 初始化页面
     */
    private void initViewModule(Context context) {
        // Every view model receives this context, which links it back to this manager, the stack,
        // the mode and the monitor.
        mVMContext = new VerifyVMContext.Builder()
                .setContext(context)
                .setStackManage(mStackManager)
                .setVerifyManage(this)
                .setMode(mModel)
                .setMonitorManager(monitorManager)
                .create();

        // The monitor needs the context too, so it is set only after create.
        monitorManager.setVmContext(mVMContext);

        initViewMode(mVMContext);
    }

    /**
     * Creation order fixes the order of vms; the card-sign, fingerprint and one-step payment view
     * models get this manager's relays so their events reach the host listeners.
     */
    private void initViewMode(VerifyVMContext vmContext) {
        vms.add(new VerifyPasswordVM(vmContext));
        vms.add(new VerifySmsVM(vmContext));
        vms.add(new VerifyIdentityVM(vmContext));
        vms.add(new VerifySmsFullVM(vmContext));
        VerifyCardSignVM cardsignVM = new VerifyCardSignVM(vmContext);
        cardsignVM.setOnCardSignListener(cardSignListener);
        vms.add(cardsignVM);

        VerifyFingerprintVM fingerprintVM = new VerifyFingerprintVM(vmContext);
        fingerprintVM.setFingerprintListener(fingerprintListener);
        vms.add(fingerprintVM);
        vms.add(new VerifyFaceVM(vmContext));
        vms.add(new VerifyInputPhoneVM(vmContext));
        vms.add(new VerifyRealNameConflictVM(vmContext));
        VerifyOneStepPaymentVM verifyOneStepPaymentVM = new VerifyOneStepPaymentVM(vmContext);
        verifyOneStepPaymentVM.setOnOneStepPaymentListener(oneStepPaymentListener);
        vms.add(verifyOneStepPaymentVM);
        vms.add(new VerifyUploadIDCardVM(vmContext));
    }

    public CallBack getCallBack() {
        return mCallBack;
    }

    public Context getContext() {
        return mContext;
    }

    public void setCallBack(CallBack mCallBack) {
        this.mCallBack = mCallBack;
    }

    /**
     * Returns null unless mIsFastPay is set, so every fast-pay call in this class does nothing in
     * the normal flow even if a callback was set.
     */
    public FastPayCallBack getFastPayCallBack() {
        if (!mCommonParams.mIsFastPay) {
            return null;
        }
        return mFastPayCallBack;
    }

    public void setFastPayCallBack(FastPayCallBack mFastPayCallBack) {
        this.mFastPayCallBack = mFastPayCallBack;
    }

    //补签约监听
    public void setOnCardSignListener(OnCardSignListener listener) {
        mOnCardSignListener = listener;
    }

    public void setOnOneStepPaymentListener(OnOneStepPaymentListener listener) {
        mOnOneStepPaymentListener = listener;
    }

    //指纹监听
    public void setOnFingerprintListener(OnFingerprintListener listener) {
        mOnFingerprintListener = listener;
    }

    /**
     * Calls firstStart on every view model with the same arguments.
     */
    public void start(int style, int pwdCheckWay, int animType, boolean logoutOtherAccount) {
        for (VerifyBaseVM viewModel : vms) {
            viewModel.firstStart(style, pwdCheckWay, animType, logoutOtherAccount);
        }
    }

    /**
     * Fast-pay counterpart of start: calls startByFastPay on every view model with the same
     * arguments.
     */
    public void startFastPay(String payEntity, int style, int animType, boolean logoutOtherAccount) {
        for (VerifyBaseVM viewModel : vms) {
            viewModel.startByFastPay(payEntity, style, animType, logoutOtherAccount);
        }
    }

    public void stop() {
        mStackManager.finishFragmentAll();
    }


    /**
     * Returns true when the press is consumed: always while any view model has a query running,
     * and false only on an empty stack. The top fragment decides whether it is popped; if it
     * returns false it stays, but the press still counts as handled.
     */
    public boolean onBackPressed() {
        if (isQueryConnecting()) {
            return true;
        }
        if (mStackManager.size() == 0) {
            return false;
        }
        VerifyBaseFragment fragment = mStackManager.peek();
        if (fragment == null) {
            return true;
        }
        if (fragment.onBackPressed()) {
            mStackManager.doPop();
        }
        return true;
    }

    /**
     * Delegates to the top fragment; with an empty stack the answer is false.
     */
    public boolean whenBackPressedExit() {
        VerifyBaseFragment fragment = mStackManager.peek();
        if (fragment != null) {
            return fragment.whenBackPressedExit();
        } else {
            return false;
        }
    }

    public boolean isEmpty() {
        return mStackManager.size() == 0;
    }

    /**
     * True as soon as any view model reports a running query; false when vms is empty.
     */
    public boolean isQueryConnecting() {
        for (VerifyBaseVM vm : vms) {
            boolean isConnecting = vm.isQueryConnecting();
            if (isConnecting) {
                return true;
            }
        }

        return false;
    }


    public List<VerifyBaseVM> getVMS() {
        return vms;
    }


    /**
     * Drops the remembered view models, cancels the mode and the query, closes and releases the
     * stack, releases every view model and empties vms, then unregisters the observer. Afterwards
     * mVMContext is null and vms is empty, so onConfirmIntercept returns false and the
     * doConfirmAgain fallback does nothing.
     */
    public void release() {
        mSupportConfirmAgainVM = null;
        mLastLoadingVM = null;
        mSuccessVM = null;
        mModel.cancel();
        verifyQueryMode.stop();
        mStackManager.finishFragmentAll();
        mStackManager.release();
        for (VerifyBaseVM vm : vms) {
            vm.release();
        }
        vms.clear();
        mVMContext = null;
        EventManager.INSTANCE.unregister(mObserver);
    }

    /**
     * Asks view models in vms order; the first that returns true claims the response and the rest
     * are not asked. An empty vms yields false.
     */
    private boolean onConfirmIntercept(CJPayTradeConfirmResponseBean bean, VerifyBaseVM vm) {
        boolean isIntercept = false;
        for (VerifyBaseVM viewModel : vms) {
            isIntercept = viewModel.onConfirmIntercept(bean, vm);
            if (isIntercept) {
                break;
            }
        }
        return isIntercept;
    }

    /**
     * Maps a view model to the Chinese check-way label used in logs and in trade_query_info; both
     * SMS view models share one label, and an unknown or null view model gets the fallback label
     * 无.
     */
    public static String getVMName(VerifyBaseVM vm) {
        if (vm instanceof VerifyPasswordVM) {
            return "密码";
        } else if (vm instanceof VerifySmsFullVM || vm instanceof VerifySmsVM) {
            return "短验";
        } else if (vm instanceof VerifyIdentityVM) {
            return "证件后六位";
        } else if (vm instanceof VerifyFingerprintVM) {
            return "指纹";
        } else if (vm instanceof VerifyCardSignVM) {
            return "补签约";
        } else if (vm instanceof VerifyFaceVM) {
            return "人脸";
        } else if (vm instanceof VerifyRealNameConflictVM) {
            return "实名冲突";
        } else if (vm instanceof VerifyInputPhoneVM) {
            return "补手机号";
        } else if (vm instanceof VerifyOneStepPaymentVM) {
            return "免密";
        } else if (vm instanceof VerifyUploadIDCardVM) {
            return "上传身份证";
        }
        return "无";
    }

    /**
     * Host callbacks for the normal flow; onSuccess receives the shareParams of the view model
     * that succeeded and the query result.
     */
    public interface CallBack {
        void onSuccess(Map<String, String> businessInfo, JSONObject trade_info);

        void onFailed(final CJPayTradeConfirmResponseBean bean, CJPayVerifyParams jsbParams);

        void onLimitError(final CJPayTradeConfirmResponseBean bean, VerifyBaseVM vm);

        void onLoginFailed();

        void toConfirm();
    }

    /**
     * Fast-pay host callbacks; the isNormalHeight flag comes from isNormalHeight, except where a
     * fixed false is passed.
     */
    public interface FastPayCallBack {
        void onSuccess(JSONObject trade_info, boolean isNormalHeight);

        void onFailed(CJPayTradeConfirmResponseBean bean, boolean isNormalHeight);

        void onCancel();

        void onShowLoading();

        void onHideLoading(String msg);
    }

    /**
     * Implemented by mQueryCallBack and handed to VerifyQueryMode in the constructor.
     */
    public interface QueryCallBack {
        void onResult(JSONObject jsonObject);
    }

    public interface OnCardSignListener {
        void onCardSignStart();

        void onCardSignSuccess();

        void onCardSignFailed(String msg);

        void onTradeConfirmStart();

        void onTradeConfirmFailed(String msg);
    }

    public interface OnOneStepPaymentListener {
        void onTradeConfirmStart(int style_type);

        void onTradeCancel();

        void onTradeConfirmFailed(String msg);
    }

    public interface OnFingerprintListener {
        void onFingerprintStart();

        void onFingerprintCancel(String code);

        void onTradeConfirmStart();

        void onTradeConfirmFailed(String msg, String code);
    }

    //先用后付开通结果上报
    private void reportPayAfterUseStatus(VerifyVMContext vmContext, CJPayTradeConfirmResponseBean bean) {
        if (bean == null || bean.exts == null || TextUtils.isEmpty(bean.exts.pay_after_use_open_status)) {
            return;
        } else {
            UploadEventUtils.walletCashierPayAfterUseOpenResult(vmContext, bean.code, bean.msg, "success".equals(bean.exts.pay_after_use_open_status) ? 1 : 0, bean.exts.activity_id, bean.exts.bill_page_display_text);
        }
    }

    /**
     * Resumes the view model remembered from the last confirm response or failure. In the normal
     * flow nothing happens without one; in fast pay without one, service 120 goes to the
     * upload-ID-card view model, 121 to the input-phone view model, and any other service is
     * ignored.
     */
    private void doConfirmAgain(JSONObject parms, String service) {
        if (!mCommonParams.mIsFastPay) {
            if (mSupportConfirmAgainVM != null) {
                mSupportConfirmAgainVM.doConfirmAgain(parms);
            }
        } else {
            if (mSupportConfirmAgainVM != null) {
                mSupportConfirmAgainVM.doConfirmAgain(parms);
            } else {
                if ("120".equals(service) && mVMContext != null) {
                    mVMContext.getUploadIDCardVM().doTradeConfirm(parms);
                }
                if ("121".equals(service) && mVMContext != null) {
                    mVMContext.getInputPhoneVM().doTradeConfirm(parms);
                }
            }
        }
    }

    public VerifyBaseVM getLastLoadingVM() {
        return mLastLoadingVM;
    }

    /**
     * Adding a name that is already present has no effect.
     */
    public void setCheckName(String checkName) {
        if (checkList != null) {
            checkList.add(checkName);
        }
    }

    /**
     * Joins the names with commas, so a set holding a and b gives a,b in iteration order; an empty
     * set gives the fallback label 无.
     */
    public String getCheckList() {
        StringBuilder builder = new StringBuilder();
        if (checkList != null && checkList.size() > 0) {
            int times = 0;
            for (String tempString : checkList) {
                if (times == 0) {
                    builder.append(tempString);
                } else {
                    builder.append(",");
                    builder.append(tempString);
                }
                times += 1;
            }
            return builder.toString();
        } else {
            return "无";
        }
    }

    public void setTriggerRiskControl() {
        isTriggerRiskControl = true;
    }

    public boolean isTriggerRiskControl() {
        return isTriggerRiskControl;
    }

    /**
     * One-way flag; nothing in this class resets it.
     */
    public void setHasShowedKeepDialog() {
        hasShownKeepDialog = true;
    }

    public boolean hasShowedKeepDialog() {
        return hasShownKeepDialog;
    }

    public void setPayMethod(String payMethod) {
        mPayMethod = payMethod;
    }

    public String getPayMethod() {
        return mPayMethod;
    }

    public VerifyCommonParams getVerifyParams() {
        return mCommonParams;
    }

    /**
     * Only password and SMS view models, matched by instanceof, count as normal height; the result
     * is passed to the fast-pay callbacks.
     */
    private boolean isNormalHeight(VerifyBaseVM vm) {
        return vm instanceof VerifyPasswordVM || vm instanceof VerifySmsVM;
    }

    /**
     * Forwards to the monitor, which the shared context also holds.
     */
    public void setOnFirstPageShowListener(VerifyMonitorManager.OnFirstPageShowListener listener) {
        this.monitorManager.setOnFirstPageShowListener(listener);
    }
}
