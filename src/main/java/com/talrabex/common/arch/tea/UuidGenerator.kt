/*
 * Returns a fresh random, version 4, UUID string on every call.
 */
package com.talrabex.common.arch.tea

import java.util.UUID

object UuidGenerator {

    fun generateUuid(): String {
        return UUID.randomUUID().toString()
    }
}
