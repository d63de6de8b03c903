// Stand-in for TTNet's url helpers (outside, not served): host/path pattern match, and the split
// of a url into its base and its path with the query moved into a map.
package com.bytedance.frameworks.baselib.network.http.util;

import android.net.Uri;
import android.util.Pair;
import java.util.Map;

public final class g {
    private g() {
    }

    /** Whether value matches pattern: equal, or "*.x" matching x and its subdomains. */
    public static boolean a(String value, String pattern) {
        if (value == null || pattern == null) {
            return false;
        }
        if (pattern.startsWith("*.")) {
            String suffix = pattern.substring(1);
            return value.endsWith(suffix) || value.equals(pattern.substring(2));
        }
        return value.equals(pattern);
    }

    /** Splits url into (scheme://host[:port], path) and puts its query into params. */
    public static Pair<String, String> a(String url, Map<String, String> params) {
        Uri uri = Uri.parse(url);
        for (String name : uri.getQueryParameterNames()) {
            params.put(name, uri.getQueryParameter(name));
        }
        String base = uri.getScheme() + "://" + uri.getEncodedAuthority();
        String path = uri.getEncodedPath();
        return new Pair<>(base, path == null || path.isEmpty() ? "/" : path);
    }
}
