package com.talrabex.common.tea

fun EventContextHolder.isEventContextNull(): Boolean {
    return !(this.eventContext != null)
}

/** true if any element has no event context */
fun List<EventContextHolder>.isEventContextNull(): Boolean {
    // An empty list has no missing context, so it returns false.
    return this.any { it.isEventContextNull() }
}
