// Stand-in for the BdTuring captcha SDK (outside, not served): a verification request for the
// server's decision config.
package com.bytedance.bdturing.f.a;

public class j {
    final String decisionConf;

    public j(String decisionConf) {
        this.decisionConf = decisionConf;
    }
}
