// Stand-in for the media engine's error value (the engine SDK is not served): domain, code, text.
package com.ss.ttvideoengine.utils;

public class Error {
    public final String domain;
    public final int code;
    public final int internalCode;
    public final String description;
    public final int type;

    public Error(String domain, int code, String description) {
        this(domain, code, 0, description);
    }

    public Error(String domain, int code, int internalCode, String description) {
        this.domain = domain;
        this.code = code;
        this.internalCode = internalCode;
        this.description = description;
        this.type = 0;
    }

    @Override
    public String toString() {
        return domain + ":" + code + ":" + internalCode + " " + description;
    }
}
