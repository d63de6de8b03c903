// Stand-in for the account SDK's sign-in UI core (a sign-in service, not rebuilt): what the host hears of a login page and its result.
package com.bytedance.account.sdk.login.callback;

public interface LoginPresenter {
    default void onViewCreated() {
    }

    default void onViewDestroyed() {
    }

    default void onStop() {
    }

    /** The flow's end: true only when a user was signed in. */
    default void onLoginResult(boolean success) {
    }
}
