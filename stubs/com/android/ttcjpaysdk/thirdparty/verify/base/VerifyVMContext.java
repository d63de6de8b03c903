// Stand-in for the CJPay SDK framework (a billing service, not rebuilt): what a verification's view models share --
// the page, the page stack, the manager, the trade-confirm request and the values one verification hands the next.
package com.android.ttcjpaysdk.thirdparty.verify.base;

import android.content.Context;

import com.android.ttcjpaysdk.thirdparty.verify.mode.VerifyMode;
import com.android.ttcjpaysdk.thirdparty.verify.params.VerifyCommonParams;
import com.android.ttcjpaysdk.thirdparty.verify.vm.VerifyCardSignVM;
import com.android.ttcjpaysdk.thirdparty.verify.vm.VerifyFaceVM;
import com.android.ttcjpaysdk.thirdparty.verify.vm.VerifyFingerprintVM;
import com.android.ttcjpaysdk.thirdparty.verify.vm.VerifyInputPhoneVM;
import com.android.ttcjpaysdk.thirdparty.verify.vm.VerifyPasswordVM;
import com.android.ttcjpaysdk.thirdparty.verify.vm.VerifyUploadIDCardVM;

import java.util.HashMap;
import java.util.Map;

public class VerifyVMContext {
    public Context mContext;
    public VerifyStackManager mStack;
    public VerifyBaseManager mManage;
    public VerifyMode mMode;
    public VerifyMonitorManager mMonitorManager;
    public boolean mDefaultCheck;
    public boolean mNormalCheck;
    public Map<String, String> shareParams = new HashMap<>();

    public VerifyCommonParams getVerifyParams() {
        return mManage.getVerifyParams();
    }

    public void setCheckName(String name) {
        mManage.setCheckName(name);
    }

    public void startFragment(VerifyBaseFragment fragment, boolean addToStack, int inAnim, int outAnim, boolean hasMask) {
        mStack.startFragment(fragment, inAnim, outAnim);
    }

    public void finishFragment(VerifyBaseFragment fragment, boolean animated) {
        mStack.finishFragment(fragment);
    }

    private <T extends VerifyBaseVM> T vm(Class<T> type) {
        for (VerifyBaseVM vm : mManage.getVMS()) {
            if (type.isInstance(vm)) return type.cast(vm);
        }
        return null;
    }

    public VerifyPasswordVM getPwdVM() {
        return vm(VerifyPasswordVM.class);
    }

    public VerifyFingerprintVM getVerifyFingerPrintVM() {
        return vm(VerifyFingerprintVM.class);
    }

    public VerifyFaceVM getVerifyFaceVM() {
        return vm(VerifyFaceVM.class);
    }

    public VerifyCardSignVM getCardSignVM() {
        return vm(VerifyCardSignVM.class);
    }

    public VerifyUploadIDCardVM getUploadIDCardVM() {
        return vm(VerifyUploadIDCardVM.class);
    }

    public VerifyInputPhoneVM getInputPhoneVM() {
        return vm(VerifyInputPhoneVM.class);
    }

    public static class Builder {
        private final VerifyVMContext context = new VerifyVMContext();

        public Builder setContext(Context value) {
            context.mContext = value;
            return this;
        }

        public Builder setStackManage(VerifyStackManager value) {
            context.mStack = value;
            return this;
        }

        public Builder setVerifyManage(VerifyBaseManager value) {
            context.mManage = value;
            return this;
        }

        public Builder setMode(VerifyMode value) {
            context.mMode = value;
            return this;
        }

        public Builder setMonitorManager(VerifyMonitorManager value) {
            context.mMonitorManager = value;
            return this;
        }

        public VerifyVMContext create() {
            return context;
        }
    }
}
