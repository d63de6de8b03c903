package com.talrabex.common.ui.overlap

/**
 * What an overlap view asks for when another one is showing: ABORT drops it, WAIT queues it,
 * REPLACE takes the other's place.
 */
enum class ConflictStrategy {
    ABORT,
    WAIT,
    REPLACE
}
