// Stand-in for the CJPay SDK framework (a billing service, not rebuilt): a cashier bean (no cashier answers here, so it stays empty).
package com.android.ttcjpaysdk.base.ui.data;

import com.android.ttcjpaysdk.base.json.CJPayObject;

public class CJPayButtonInfo implements CJPayObject {
}
