/*
 * Turns a negative network error code into a BaseLunaError with its own error number and a message
 * read through getString4 from a string resource. A single when groups the codes, and each group
 * shares one number between 2100100 and 2100109 and one resource. Any code outside the listed
 * groups falls back to 2100100 and keeps the caller's message instead of a resource string.
 */
package com.talrabex.common.arch.net

import com.talrabex.common.arch.ArchResIds
import com.talrabex.common.arch.error.BaseLunaError
import com.talrabex.common.arch.error.ErrorFactory
import com.talrabex.common.util.ext.getString4

object ErrorMapper {
    /**
     * Maps a network error code to a [BaseLunaError]; unknown codes keep the given message.
     *
     * @param errorCode Int
     * @return BaseLunaError
     */
    fun toLunaError(errorCode: Int, message: String): BaseLunaError {
        // Each branch lists every code it covers, so a new code must go into exactly one list; for
        // example -118 yields 2100103 with the time-out text.
        return when (errorCode) {
            -325,
            -324 -> {
                ErrorFactory.createSimpleError(
                    2100109,
                    getString4(ArchResIds.string.arch_error_bad_response)
                )
            }
            -135, -134, -129,
            -167, -164, -159, -156, -153, -141, -126, -123, -107,
            -150, -149, -148,
            -114, -113, -112 -> {
                // These eighteen codes all share the SSL-failure number 2100106.
                ErrorFactory.createSimpleError(
                    2100106,
                    getString4(ArchResIds.string.arch_error_network_ssl_failed)
                )
            }
            -130 -> {
                ErrorFactory.createSimpleError(
                    2100108,
                    getString4(ArchResIds.string.arch_error_proxy_not_work)
                )
            }
            -806, -805, -804, -803, -802, -801, -800,
            -105 -> {
                ErrorFactory.createSimpleError(
                    2100102,
                    getString4(ArchResIds.string.arch_error_dns_server_error)
                )
            }
            -706, -705, -704, -703, -702, -701,
            -216, -208, -207, -206, -205, -204, -203, -202, -201, -200,
            -214, -213, -212, -211, -210 -> {
                ErrorFactory.createSimpleError(
                    2100104,
                    getString4(ArchResIds.string.arch_error_cert_invalid)
                )
            }
            -337, -104, -103, -102, -101, -100 -> {
                // 2100100 is shared with the else branch, but here the message comes from the
                // network-error resource rather than from the caller.
                ErrorFactory.createSimpleError(
                    2100100,
                    getString4(ArchResIds.string.arch_error_network_error)
                )
            }
            -199, -192, -118, -7 -> {
                ErrorFactory.createSimpleError(
                    2100103,
                    getString4(ArchResIds.string.arch_error_network_time_out)
                )
            }
            -106 -> {
                ErrorFactory.createSimpleError(
                    2100101,
                    getString4(ArchResIds.string.arch_error_network_is_not_connected)
                )
            }
            -29 -> {
                ErrorFactory.createSimpleError(
                    2100107,
                    getString4(ArchResIds.string.arch_error_cleartext_not_permitted)
                )
            }
            -302,
            -301,
            -300 -> {
                ErrorFactory.createSimpleError(
                    2100105,
                    getString4(ArchResIds.string.arch_error_invalid_url)
                )
            }
            else -> {
                // Unlisted codes, including zero or positive ones, get the generic number 2100100
                // and pass message through unchanged, so an empty message stays empty.
                ErrorFactory.createSimpleError(
                    2100100,
                    message
                )
            }
        }
    }
}
