// Stand-in for the APM SDK's ensure (soft assertion) interface, as the app implements it.
package com.bytedance.services.apm.api;

import java.util.Collection;
import java.util.Map;

public interface IEnsure {
    boolean ensureTrue(boolean b);

    boolean ensureTrue(boolean b, String msg);

    boolean ensureTrue(boolean b, String msg, Map<String, String> data);

    boolean ensureNotNull(Object obj);

    boolean ensureNotNull(Object obj, String msg);

    boolean ensureNotEmpty(Collection<Object> collect);

    void ensureNotReachHere();

    void ensureNotReachHere(String msg);

    void ensureNotReachHere(Throwable t);

    void ensureNotReachHere(Throwable t, String msg);

    void ensureNotReachHere(String msg, Map<String, String> data);

    void ensureNotReachHere(Throwable t, String msg, Map<String, String> data);

    boolean ensureFalse(boolean b);

    boolean ensureFalse(boolean b, String msg);

    boolean ensureFalse(boolean b, String msg, Map<String, String> data);

    void reportLogException(Throwable t);

    void reportLogException(Throwable throwable, String msg);

    void reportLogException(int callDepth, Throwable throwable, String msg);
}
