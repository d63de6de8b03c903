/*
 * Gives static entry points for driving login flows held in the shared FlowRegistry. Getters and
 * class-keyed helpers fetch a flow from the registry by class, then start, restart or finish it,
 * record an error on it, or pass it a server result. They do nothing when no flow is found.
 * Several methods are aliases: the success names call finish, the failure names call setError, and
 * the error-handling names call handleResult.
 */
package com.bytedance.account.sdk.login.flow;

import com.bytedance.account.sdk.login.flow.core.BaseFlow;
import com.bytedance.account.sdk.login.flow.core.FlowAction;
import com.bytedance.account.sdk.login.flow.core.FlowInfo;
import com.bytedance.account.sdk.login.flow.core.FlowRegistry;
import com.bytedance.account.sdk.login.flow.core.LoginFlow;
import com.bytedance.account.sdk.login.flow.core.SmsFlow;

import org.json.JSONObject;

/**
 * 登录 Flow 管理器
 */
public class AccountFlowManager {

    /**
     * Created on the first getInstance call. Its constructor binds it to the registry singleton,
     * and the field is never reset afterwards.
     */
    private static AccountFlowManager instance;
    private final FlowRegistry flowRegistry;

    private AccountFlowManager() {
        flowRegistry = FlowRegistry.getInstance();
    }

    /**
     * The method itself is synchronized, so the inner locked check runs while the lock is already
     * held.
     */
    public static synchronized AccountFlowManager getInstance() {
        if (instance == null) {
            synchronized (AccountFlowManager.class) {
                if (instance == null) {
                    instance = new AccountFlowManager();
                }
            }
        }
        return instance;
    }

    public LoginFlow getLoginFlow() {
        return flowRegistry.get(LoginFlow.class);
    }

    /**
     * Each of these getters returns whatever the registry holds under the class shown, such as
     * FlowInfo here and SmsFlow below.
     */
    public FlowInfo getSmsFlow() {
        return flowRegistry.get(FlowInfo.class);
    }

    public SmsFlow getOneKeyFlow() {
        return flowRegistry.get(SmsFlow.class);
    }

    public FlowAction getPasswordFlow() {
        return flowRegistry.get(FlowAction.class);
    }

    public CurrentFlow getCurrentFlow() {
        return flowRegistry.getCurrentFlow();
    }

    /**
     * If the registry has no flow for the class, the null lookup result goes to the null-safe
     * overload and nothing starts.
     */
    public static <T extends BaseFlow<?, ?>> void start(Class<T> flowClazz) {
        start(getInstance().flowRegistry.get(flowClazz));
    }

    public static void start(BaseFlow<?, ?> flow) {
        if (flow != null) {
            flow.start();
        }
    }

    public static <T extends BaseFlow<?, ?>> void finish(Class<T> flowClazz) {
        finish(getInstance().flowRegistry.get(flowClazz));
    }

    public static void finish(BaseFlow<?, ?> flow) {
        if (flow != null) {
            flow.finish();
        }
    }

    /**
     * Passes the error on to the flow's own start(LoginError).
     */
    public static <T extends BaseFlow<?, ?>> void start(Class<T> flowClazz, LoginError error) {
        start(getInstance().flowRegistry.get(flowClazz), error);
    }

    public static void start(BaseFlow<?, ?> flow, LoginError error) {
        if (flow != null) {
            flow.start(error);
        }
    }

    /**
     * restart has no class-keyed form, so callers pass the flow itself.
     */
    public static void restart(BaseFlow<?, ?> flow) {
        if (flow != null) {
            flow.restart();
        }
    }


    /**
     * Hands the error to the flow's finish(LoginError) rather than to setError.
     */
    public static void finish(BaseFlow<?, ?> flow, LoginError error) {
        if (flow != null) {
            flow.finish(error);
        }

    }

    /**
     * Same as the overload below with a null loginType.
     */
    // The pages call the same steps under other names.
    public static void onLoginSuccess(BaseFlow<?, ?> flow) {
        finish(flow);
    }

    public static void onFlowSuccess(BaseFlow<?, ?> flow) {
        finish(flow);
    }

    public static void notifySuccess(BaseFlow<?, ?> flow) {
        finish(flow);
    }

    public static void clearLoginFlow(BaseFlow<?, ?> flow) {
        finish(flow);
    }

    /** A failed step: the flow keeps the error and its page stays for another try. */
    public static void setError(BaseFlow<?, ?> flow, LoginError error) {
        if (flow != null) {
            flow.setError(error);
        }
    }

    public static void onLoginFail(BaseFlow<?, ?> flow, LoginError error) {
        setError(flow, error);
    }

    public static void onFlowError(BaseFlow<?, ?> flow, LoginError error) {
        setError(flow, error);
    }

    public static void notifyFailure(BaseFlow<?, ?> flow, LoginError error) {
        setError(flow, error);
    }

    /**
     * handleError and interceptError only forward to handleResult with the same arguments.
     */
    public static boolean handleError(BaseFlow<?, ?> flow, int requester, int code, String id, JSONObject data, JSONObject ext) {
        return handleResult(flow, requester, code, id, data, ext);
    }

    public static boolean interceptError(BaseFlow<?, ?> flow, int requester, int code, String id, JSONObject data, JSONObject ext) {
        return handleResult(flow, requester, code, id, data, ext);
    }

    public static boolean handleError(BaseFlow<?, ?> flow, int requester, String loginType, int code, String id, JSONObject data, JSONObject ext) {
        return handleResult(flow, requester, loginType, code, id, data, ext);
    }

    /**
     * Passes a null loginType to the full overload.
     */
    public static boolean handleResult(BaseFlow<?, ?> flow, int requester, int code, String id, JSONObject data, JSONObject ext) {
        return handleResult(flow, requester, null, code, id, data, ext);
    }

    /**
     * Returns false when the flow is null; otherwise returns the flow's own handleResult answer.
     */
    public static boolean handleResult(BaseFlow<?, ?> flow, int requester, String loginType, int code, String id, JSONObject data, JSONObject ext) {
        if (flow != null) {
            return flow.handleResult(requester, loginType, code, id, data, ext);
        }
        return false;
    }

}
