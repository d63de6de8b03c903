/*
 * Request for a sub-flow on a given platform, which reports its outcome back through a
 * FlowCallback. The builder extends the base builder, so name, presenter and user info chain with
 * platform and callback before build.
 */
package com.bytedance.account.sdk.login.config;

import com.bytedance.account.sdk.login.callback.FlowCallback;
import com.bytedance.account.sdk.login.callback.LoginPresenter;
import com.bytedance.account.sdk.login.entity.UserInfo;
import com.bytedance.account.sdk.login.flow.LoginError;
import com.ss.android.AccountConfig;

public class ExtraRequest extends BaseRequest {
    private final String platform;
    private final FlowCallback callback;

    protected ExtraRequest(Builder builder) {
        super(builder);
        this.platform = builder.platform;
        this.callback = builder.callback;
    }

    public String getPlatform() {
        return platform;
    }

    /** Tells the sub-flow's caller how it ended. */
    public void notifyCallback(boolean success, LoginError error) {
        // With no callback set, the outcome is dropped silently.
        if (callback == null) {
            return;
        }
        if (success) {
            callback.onSuccess();
        } else {
            // On failure the error is passed through as given, and may be null.
            callback.onFailure(error);
        }
    }

    public static class Builder extends BaseRequest.Builder<Builder> {
        private String platform;
        private FlowCallback callback;

        public Builder setPlatform(String platform) {
            this.platform = platform;
            return this;
        }

        public Builder setCommonConfig(AccountConfig config) {
            return this;
        }

        /**
         * This overload fills the base presenter, not the callback that notifyCallback uses. Java
         * picks between the two setCallback overloads by the argument's static type.
         */
        public Builder setCallback(LoginPresenter callback) {
            return presenter(callback);
        }

        public Builder setCallback(FlowCallback callback) {
            this.callback = callback;
            return this;
        }

        public Builder setUserInfo(UserInfo userInfo) {
            return userInfo(userInfo);
        }

        public ExtraRequest build() {
            return new ExtraRequest(this);
        }

    }

}
