package com.bytedance.account.sdk.login.config;

/**
 * Request with only the BaseRequest fields; create it through its Builder.
 */
public class ExtraRequest extends BaseRequest {
    protected ExtraRequest(Builder builder) {
        super(builder);
    }

    public static class Builder extends BaseRequest.Builder<Builder> {

        public ExtraRequest build() {
            return new ExtraRequest(this);
        }

    }

}
