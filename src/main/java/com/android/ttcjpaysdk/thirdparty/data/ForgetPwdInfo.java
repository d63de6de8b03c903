/*
 * Serializable value holder: its strings default to empty rather than null, and its count defaults
 * to -1.
 */
package com.android.ttcjpaysdk.thirdparty.data;

import com.android.ttcjpaysdk.base.json.CJPayObject;

import java.io.Serializable;

public class ForgetPwdInfo implements CJPayObject, Serializable {
    public String action = "";
    public String desc = "";
    public int times = -1;
    public String show_style = "";
}
