/*
 * Device brand categories. ScreenUtil maps Build.BRAND to these values, and any unlisted brand
 * becomes OTHER.
 */
package com.talrabex.common.util

import com.bytedance.hotfix.base.ChangeQuickRedirect

enum class Manufacturer  {
    MI, HUAWEI, OPPO, VIVO, SMARTISAN, ONEPLUS,
    SAMSUNG, LENOVO, ZTE, MEIZU, OTHER;

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null;
    }
}
