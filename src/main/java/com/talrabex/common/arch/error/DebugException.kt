package com.talrabex.common.arch.error

/** A failed check of a debug build, handed to the thread's uncaught-exception handler. */
class DebugException : RuntimeException()
