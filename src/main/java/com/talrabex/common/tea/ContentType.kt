/*
 * Wraps a content-type string. Shared instances exist for two values, but fromValue returns the
 * shared instance only for "sell"; any other value gets a new instance, and null becomes an empty
 * string.
 */
package com.talrabex.common.tea

class ContentType(val value: String) {
    companion object {
        private const val CONST_SELL = "sell"
        private const val CONST_GET_FREE_VIP = "get_free_vip"

        private val SELL = ContentType(CONST_SELL)
        private val GET_FREE_VIP = ContentType(CONST_GET_FREE_VIP)

        fun getSell(): ContentType {
            return SELL
        }
        fun getFreeVip(): ContentType {
            return GET_FREE_VIP
        }

        fun fromValue(value: String?): ContentType {
            return when (value) {
                CONST_SELL -> getSell()
                else -> ContentType(value ?: "")
            }
        }
    }
}
