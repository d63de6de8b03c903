// Stand-in for the update SDK's status listener (not served).
package com.ss.android.update;

public interface OnUpdateStatusChangedListener {
    /** Status change: 1 = a newer version is available, 0 = up to date, -1 = the check failed. */
    void a(int status);

    void a(int code, String info, boolean flag);

    void a(int progress, int total, boolean flag);

    void a(boolean success, boolean flag);

    void a(boolean flag);
}
