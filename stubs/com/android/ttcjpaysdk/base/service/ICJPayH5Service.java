// Stand-in for the CJPay SDK framework (a billing service, not rebuilt): the SDK's H5 page service. None is
// registered in this build.
package com.android.ttcjpaysdk.base.service;

import com.android.ttcjpaysdk.base.service.bean.H5ParamBuilder;

public interface ICJPayH5Service {
    void startH5(H5ParamBuilder params);

    void startH5ByScheme(com.android.ttcjpaysdk.base.service.bean.H5SchemeParamBuilder params);
}
