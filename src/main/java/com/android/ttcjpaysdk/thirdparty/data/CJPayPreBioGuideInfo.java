/*
 * Public-field holder for biometric guide settings. Every string field starts empty rather than
 * null, and choose starts false.
 */
package com.android.ttcjpaysdk.thirdparty.data;

import com.android.ttcjpaysdk.base.json.CJPayObject;

public class CJPayPreBioGuideInfo implements CJPayObject {
    /**
     * choose
     * apple_verify_type
     * title
     * bio_type
     * btn_desc
     * style
     */
    public boolean choose;
    public String apple_verify_type = "";
    public String title = "";
    public String bio_type = "";
    public String btn_desc = "";
    public String style = "";
}
