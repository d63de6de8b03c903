// Stand-in for the memory widget's config (outside, not served): debug switch and the heap-dump
// step a_2 the host gives.
package com.bytedance.memory.model;

import java.io.File;

public final class MemoryWidgetConfig {
    public final boolean debug;
    public final a_2 dumper;

    MemoryWidgetConfig(Builder builder) {
        debug = builder.debug;
        dumper = builder.dumper;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    /** Dumps (and shrinks) the heap into a file; true when it did. */
    public interface a_2 {
        boolean a(File file);
    }

    public static final class Builder {
        private boolean debug;
        private a_2 dumper;

        public Builder buildDebug(boolean value) {
            debug = value;
            return this;
        }

        public Builder dumpAndShrinkConfig(a_2 value) {
            dumper = value;
            return this;
        }

        public MemoryWidgetConfig build() {
            return new MemoryWidgetConfig(this);
        }
    }
}
