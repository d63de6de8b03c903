/*
 * Login request that adds a source, an entry method, a display mode and a random per-request state
 * to the base request fields.
 */
package com.bytedance.account.sdk.login.config;

import android.text.TextUtils;

import java.util.UUID;

public class OAuthRequest extends BaseRequest {
    private final String source;
    private final String enterMethod;
    private String displayMode;
    private final String state;

    protected OAuthRequest(Builder builder) {
        super(builder);
        this.source = builder.source;
        this.enterMethod = builder.enterMethod;
        this.displayMode = builder.displayMode;
        // A null or empty mode becomes "fullscreen". As a result, getDisplayMode and
        // getLoginPanelType, which return the same value, never give an empty string.
        if (TextUtils.isEmpty(displayMode)) {
            displayMode = "fullscreen";
        }
        // A fresh UUID is made on each construction, so two requests built from one builder get
        // different states. getLoginSession returns this same value.
        state = UUID.randomUUID().toString();
    }

    public String getState() {
        return state;
    }

    public String getSource() {
        return source;
    }

    public String getEnterMethod() {
        return enterMethod;
    }

    public String getLoginPanelType() {
        return displayMode;
    }

    public String getLoginSession() {
        return state;
    }

    public String getDisplayMode() {
        return displayMode;
    }

    public static class Builder extends BaseRequest.Builder<Builder> {

        private String source;
        private String enterMethod;

        public Builder enterMethod(String enterMethod) {
            this.enterMethod = enterMethod;
            return this;
        }
        private String displayMode;

        public Builder source(String source) {
            this.source = source;
            return this;
        }

        public OAuthRequest build() {
            return new OAuthRequest(this);
        }

    }


}
