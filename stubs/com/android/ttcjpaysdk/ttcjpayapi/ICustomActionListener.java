// Stand-in for the CJPay SDK's API (a billing service, not rebuilt): a host's listener to cashier actions.
package com.android.ttcjpaysdk.ttcjpayapi;

import java.util.Map;

public interface ICustomActionListener {
    enum ActionType { CASHIER_IMP, CASHIER_CONFIRM_CLICK }

    void onAction(ActionType type, Map<String, String> params);
}
