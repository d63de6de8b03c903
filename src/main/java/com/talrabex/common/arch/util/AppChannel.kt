/*
 * Models a distribution channel as a value wrapper around its name string. The known channels are
 * private singletons in the companion, reached through getters or fromChannelName. Equality and
 * hashing rest on the name alone, so an instance built anywhere from the same name counts as the
 * same channel. The instance predicates classify a channel by comparing it against those
 * singletons.
 */
package com.talrabex.common.arch.util

class AppChannel(val value: String) {

    companion object {

        /**
         * The singletons are private, so callers obtain them only through the getters below or
         * through fromChannelName.
         */
        private val INTERNAL = AppChannel("internal")

        private val MONKEY = AppChannel("monkey")

        private val BETA = AppChannel("beta")

        private val DEV = AppChannel("dev")

        private val DEVQA = AppChannel("devqa")

        private val CORE = AppChannel("core")

        private val EXTERNAL_TEST = AppChannel("externaltest")

        private val GOOGLE_PLAY = AppChannel("googleplay")

        private val VIVO_GLOBAL_INT = AppChannel("vivoglobal_int")

        private val XIAOMI_GLOBAL_INT = AppChannel("xiaomiglobal_int")

        private val OPPO_GLOBAL_INT = AppChannel("oppoglobal_int")

        private val HUAWEI_STORE = AppChannel("huawei_store")

        private val DAYU_WUXIAN_INT = AppChannel("dayuwuxian_int")


        fun getInternal(): AppChannel {
            return INTERNAL
        }

        fun getMonkey(): AppChannel {
            return MONKEY
        }

        fun getBeta(): AppChannel {
            return BETA
        }

        fun getDev(): AppChannel {
            return DEV
        }

        fun getDevqa(): AppChannel {
            return DEVQA
        }

        fun getCore(): AppChannel {
            return CORE
        }

        fun getExternalTest(): AppChannel {
            return EXTERNAL_TEST
        }

        fun getGooglePlay(): AppChannel {
            return GOOGLE_PLAY
        }

        fun getVivoGlobalInt(): AppChannel {
            return VIVO_GLOBAL_INT
        }

        fun getXiaomiGlobalInt(): AppChannel {
            return XIAOMI_GLOBAL_INT
        }

        fun getOppoGlobalInt(): AppChannel {
            return OPPO_GLOBAL_INT
        }

        fun getHuaweiStore(): AppChannel {
            return HUAWEI_STORE
        }

        fun getDayuWuxianInt(): AppChannel {
            return DAYU_WUXIAN_INT
        }

        /**
         * Matching is exact and case-sensitive. A known name returns the shared instance, an empty
         * string becomes a new "unknown" channel, and any other name is wrapped as it stands. For
         * example, "foo" gives AppChannel("foo"), while "GooglePlay" falls through to else rather
         * than matching "googleplay".
         */
        fun fromChannelName(value: String): AppChannel {
            return when (value) {
                "internal" -> getInternal()
                "externaltest" -> getExternalTest()
                "core" -> getCore()
                "googleplay" -> getGooglePlay()
                "vivoglobal_int" -> getVivoGlobalInt()
                "xiaomiglobal_int" -> getXiaomiGlobalInt()
                "oppoglobal_int" -> getOppoGlobalInt()
                "huawei_store" -> getHuaweiStore()
                "dayuwuxian_int" -> getDayuWuxianInt()
                "monkey" -> getMonkey()
                "beta" -> getBeta()
                "dev" -> getDev()
                "devqa" -> getDevqa()
                "" -> AppChannel("unknown")
                else -> AppChannel(value)
            }
        }
    }

    /** Whether this build is the music app itself, not its external-test variant under another name. */
    fun isMusic(): Boolean = !isExternalTest()

    /** The external-test variant shares through the plain fallback entry of the track menu. */
    fun isShareFallback(): Boolean = isExternalTest()

    /** No channel of the app is held back for a store's review. */
    fun isUnderReview(): Boolean = false

    /** The channels of the stores abroad. */
    fun isOverSea(): Boolean = this in listOf(GOOGLE_PLAY, VIVO_GLOBAL_INT, XIAOMI_GLOBAL_INT, OPPO_GLOBAL_INT, DAYU_WUXIAN_INT)

    /** No channel of the app ships the lite build. */
    fun isLite(): Boolean = false

    fun isExternalTest(): Boolean {
        // This compares with the value-based equals, so an AppChannel("externaltest") created
        // outside the companion also returns true.
        return this == EXTERNAL_TEST
    }

    override fun toString(): String {
        return value
    }

    /**
     * equals and hashCode both use value alone, which keeps them consistent for list lookups such
     * as isOverSea's contains and for hash-based collections.
     */
    override fun equals(other: Any?): Boolean {
        return if (other is AppChannel) {
            other.value == value
        } else {
            false
        }
    }

    override fun hashCode(): Int {
        return value.hashCode()
    }
}
