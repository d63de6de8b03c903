// Stand-in for the account SDK's sign-in UI core (a sign-in service, not rebuilt): how a page moves through the login pages
// (by page code: 1, 2 and 3 other ways to log in, 4 and 1000 code input, 5 password, 50 and 51
// SMS bind) and ends its flow.
package com.bytedance.account.sdk.login.ui.base;

import android.os.Bundle;

public interface PageNavigator {
    /** Opens a page over the current one. */
    void navigate(int page, Bundle args);

    /** Opens a page in place of the current one. */
    void replace(int page, Bundle args);

    /** Closes the pages; a flow left without success ends failed. */
    void finish();

    /** Ends the flow as signed in, then closes the pages. */
    void finishLogin();

    boolean isFirstPage();

    default void navigateTo(int page, Bundle args) {
        navigate(page, args);
    }

    default void startPage(int page, Bundle args) {
        navigate(page, args);
    }

    default void switchTo(int page, Bundle args) {
        replace(page, args);
    }

    default void switchPage(int page, Bundle args) {
        replace(page, args);
    }

    default void replaceWith(int page, Bundle args) {
        replace(page, args);
    }

    default void finishFlow() {
        finishLogin();
    }
}
