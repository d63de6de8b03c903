// Stand-in for the CJPay SDK framework (a billing service, not rebuilt): the bank of a one-key card binding.
package com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.beans;

import java.io.Serializable;

public class QuickBindCardAdapterBean implements Serializable {
    public String bankCode = "";
    public String bankName = "";
}
