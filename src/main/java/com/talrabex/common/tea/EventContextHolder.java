package com.talrabex.common.tea;

/**
 * Something that carries the EventContext its events are logged under; null when it has none yet.
 */
public interface EventContextHolder {
    EventContext getEventContext();
}
