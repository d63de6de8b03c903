package com.talrabex.common.tea;

/**
 * An EventContextHolder whose context can be set.
 */
public interface MutableEventContextHolder extends EventContextHolder {
    void setEventContext(EventContext context);
}
