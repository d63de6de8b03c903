package com.talrabex.common.tea;

/**
 * An EventContextHolder whose context can be set.
 */
public interface EventContextHolder2 extends EventContextHolder {
    void setEventContext(EventContext context);
}
