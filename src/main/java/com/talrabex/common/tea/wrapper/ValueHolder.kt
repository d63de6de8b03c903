/*
 * Wraps one value, set once in the constructor and never reassigned.
 */
package com.talrabex.common.tea.wrapper

public class ValueHolder<T> {
    public val value: T

    public constructor(value: T) : super() {
       this.value = value
    }
}
