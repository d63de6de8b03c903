// Stand-in for the image monitor's registry: the reporter and extras provider that d reports to.
package com.b.a;

public final class c {
    static volatile h reporter;
    static volatile f provider;

    private c() {
    }

    public static void a(h monitorReporter) {
        reporter = monitorReporter;
    }

    public static void a(f extrasProvider) {
        provider = extrasProvider;
    }
}
