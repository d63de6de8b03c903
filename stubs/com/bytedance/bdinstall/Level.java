// Stand-in for the device-register SDK's common-params level (outside, not served).
package com.bytedance.bdinstall;

public enum Level {
    L0, L1
}
