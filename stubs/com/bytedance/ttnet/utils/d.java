// Stand-in for TTNet's exception helper (outside, not served): the messages of a failure and its
// causes.
package com.bytedance.ttnet.utils;

public final class d {
    private d() {
    }

    public static String a(Throwable throwable) {
        StringBuilder out = new StringBuilder();
        for (Throwable t = throwable; t != null; t = t.getCause()) {
            if (out.length() > 0) {
                out.append(" <- ");
            }
            out.append(t.getClass().getSimpleName()).append(": ").append(t.getMessage());
        }
        return out.toString();
    }
}
