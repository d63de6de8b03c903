// Stand-in for the account SDK core (a sign-in service, not rebuilt): an authorisation request to a platform app.
package com.bytedance.sdk.account.platform.base;

import java.util.Set;

public class Request {
    public String state;
    public String callerLocalEntry;
    public Set<String> scopes;

    public class Builder {
        public Builder setState(String state) {
            Request.this.state = state;
            return this;
        }

        public Builder setCallerLocalEntry(String entry) {
            callerLocalEntry = entry;
            return this;
        }

        public Builder setScopes(Set<String> scopes) {
            Request.this.scopes = scopes;
            return this;
        }

        public Request build() {
            return Request.this;
        }
    }
}
