// Stand-in for the crash SDK's crash kinds (outside, not served).
package com.bytedance.crash;

public enum CrashType {
    ALL("all"), JAVA("java"), NATIVE("native"), ANR("anr"), LAUNCH("launch");

    private final String name;

    CrashType(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
