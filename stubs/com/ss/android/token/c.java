// Stand-in for the account SDK's token helper (short name as the app calls it; sign-in is not
// rebuilt): the auth headers for a host. No token is kept, so a host gets no headers.
package com.ss.android.token;

import java.util.LinkedHashMap;
import java.util.Map;

public final class c {
    public static Map<String, String> a(String url) {
        return new LinkedHashMap<>();
    }

    /** The login token; none is kept. */
    public static String c() {
        return null;
    }
}
