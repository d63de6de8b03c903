/*
 * Marker view type for bind screens; adds nothing to BaseContract.View2.
 */
package com.bytedance.account.sdk.login.ui.bind.contract;

import com.bytedance.account.sdk.login.ui.base.BaseContract;

public interface BindView extends BaseContract.View2 {
}
