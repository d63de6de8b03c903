// Stand-in for the hotfix SDK's PatchProxy. No patch is loaded, so every call reports
// unsupported and the calling method runs its own body.
package com.bytedance.hotfix;

import com.bytedance.hotfix.base.ChangeQuickRedirect;

public final class PatchProxy {
    private PatchProxy() {
    }

    public static PatchProxyResult proxy(Object[] args, Object target, ChangeQuickRedirect redirect, boolean isStatic, int methodId) {
        return new PatchProxyResult();
    }
}
