/*
 * Creates the page fragment matching an integer code.
 */
package com.bytedance.account.sdk.login.config;

import com.bytedance.account.sdk.login.ui.base.BasePresenterFragment;

public interface FragmentFactory {

    BasePresenterFragment createFragment(int code);

}
