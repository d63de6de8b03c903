// Stand-in for the Helios privacy SDK's missing core (not served): one call of a watched API.
package com.bytedance.helios.sdk.detector;

import com.bytedance.helios.api.consumer.PrivacyEvent;

public class ApiCall {
    private final int apiId;
    private final Object thisObject;
    private final Object[] parameters;
    private final Object returnValue;
    private final String className;

    public ApiCall(int apiId, Object thisObject, Object[] parameters, Object returnValue, String className) {
        this.apiId = apiId;
        this.thisObject = thisObject;
        this.parameters = parameters;
        this.returnValue = returnValue;
        this.className = className;
    }

    public int getApiId() { return apiId; }
    public Object getThisObject() { return thisObject; }
    public Object getTarget() { return thisObject; }
    public Object[] getParameters() { return parameters; }
    public Object[] getArgs() { return parameters; }
    public Object getReturnValue() { return returnValue; }
    public String getClassName() { return className; }

    public PrivacyEvent createPrivacyEvent(Throwable stack) {
        return new PrivacyEvent(apiId, className, stack);
    }

    public PrivacyEvent toPrivacyEvent(Throwable stack) {
        return createPrivacyEvent(stack);
    }

    @Override
    public String toString() {
        return "ApiCall(" + apiId + ", " + className + ")";
    }
}
