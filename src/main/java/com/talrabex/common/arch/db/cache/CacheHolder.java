/*
 * Declares an empty final class that holds no fields, methods or state.
 */
package com.talrabex.common.arch.db.cache;

public final class CacheHolder {
}
