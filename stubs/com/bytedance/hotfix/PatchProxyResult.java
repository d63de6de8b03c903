// Stand-in for the hotfix SDK's PatchProxyResult: whether a patch took the call, and its result.
package com.bytedance.hotfix;

public class PatchProxyResult {
    public boolean isSupported;
    public Object result;
}
