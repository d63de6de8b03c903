// Stand-in for ALog's configuration and its builder a_3 (short names as the app calls them).
package com.ss.android.agilelogger;

import android.content.Context;

public final class a_2 {
    final Context context;
    final long maxDirSize;
    final long perFileSize;
    final int level;

    a_2(a_3 builder) {
        context = builder.context;
        maxDirSize = builder.maxDirSize;
        perFileSize = builder.perFileSize;
        level = builder.level;
    }

    /** The log folder. */
    public String f() {
        return new java.io.File(context.getFilesDir(), "alog").getAbsolutePath();
    }

    public static final class a_3 {
        private final Context context;
        private long maxDirSize;
        private long perFileSize;
        private int level;

        public a_3(Context context) {
            this.context = context;
        }

        /** Largest size of the log folder, in bytes. */
        public a_3 a(long size) {
            maxDirSize = size;
            return this;
        }

        /** Largest size of one log file, in bytes. */
        public a_3 b(long size) {
            perFileSize = size;
            return this;
        }

        /** Whether lines are compressed. */
        public a_3 a(boolean compress) {
            return this;
        }

        /** Whether lines are encrypted. */
        public a_3 b(boolean encrypt) {
            return this;
        }

        /** Lowest level written. */
        public a_3 c(int logLevel) {
            level = logLevel;
            return this;
        }

        /** Whether the main process writes. */
        public a_3 c(boolean mainProcess) {
            return this;
        }

        public a_2 a() {
            return new a_2(this);
        }
    }
}
