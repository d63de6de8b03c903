// Stand-in for the CJPay SDK framework (a billing service, not rebuilt): the mark of a bean the SDK turns to and from JSON.
package com.android.ttcjpaysdk.base.json;

public interface CJPayObject {
}
