package com.talrabex.common.arch.rxjava

/**
 * Holds one value fixed at construction. T may be a nullable type.
 */
class ValueHolder<T>(val value: T)

/** The holder under the name some callers give it. */
typealias ValueWrapper<T> = ValueHolder<T>
