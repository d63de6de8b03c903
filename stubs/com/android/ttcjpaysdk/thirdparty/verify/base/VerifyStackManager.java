// Stand-in for the CJPay SDK framework (a billing service, not rebuilt): the stack of verification pages, shown over
// the host page's content.
package com.android.ttcjpaysdk.thirdparty.verify.base;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.android.ttcjpaysdk.base.framework.CJPayActivityManager;

import java.util.ArrayList;
import java.util.List;

public class VerifyStackManager {
    private final Context context;
    private final List<VerifyBaseFragment> stack = new ArrayList<>();

    public VerifyStackManager(Context context, int animType) {
        this.context = context;
    }

    private FragmentManager manager() {
        return context instanceof FragmentActivity && !((FragmentActivity) context).isFinishing()
                ? ((FragmentActivity) context).getSupportFragmentManager() : null;
    }

    public void startFragment(VerifyBaseFragment fragment, int inAnim, int outAnim) {
        FragmentManager manager = manager();
        if (manager == null || fragment == null) return;
        stack.remove(fragment);
        fragment.setInAnim(inAnim);
        if (!fragment.getIsAllowCaptureScreen()) CJPayActivityManager.disallowCaptureScreen((FragmentActivity) context);
        if (!fragment.isAdded()) manager.beginTransaction().add(android.R.id.content, fragment).commitNowAllowingStateLoss();
        stack.add(fragment);
    }

    public void finishFragment(VerifyBaseFragment fragment) {
        stack.remove(fragment);
        FragmentManager manager = manager();
        if (manager != null && fragment.isAdded()) manager.beginTransaction().remove(fragment).commitNowAllowingStateLoss();
    }

    public int size() {
        return stack.size();
    }

    public VerifyBaseFragment peek() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1);
    }

    public void doPop() {
        if (!stack.isEmpty()) finishFragment(peek());
    }

    public void doPopRightNow() {
        doPop();
    }

    public void finishFragmentAll() {
        while (!stack.isEmpty()) doPop();
        if (context instanceof FragmentActivity) CJPayActivityManager.allowCaptureScreen((FragmentActivity) context);
    }

    public void release() {
        stack.clear();
    }
}
