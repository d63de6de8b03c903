// Stand-in for the memory-leak widget (outside, not served): it keeps its config; no heap is
// watched here.
package com.bytedance.memory;

import com.bytedance.memory.model.MemoryWidgetConfig;

public final class MemoryWidget {
    public final MemoryWidgetConfig config;

    public MemoryWidget(MemoryWidgetConfig config) {
        this.config = config;
    }
}
