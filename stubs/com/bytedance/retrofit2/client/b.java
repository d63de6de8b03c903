// Stand-in for the ByteDance Retrofit fork's request header (name and value).
package com.bytedance.retrofit2.client;

public final class b {
    private final String name;
    private final String value;

    public b(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
