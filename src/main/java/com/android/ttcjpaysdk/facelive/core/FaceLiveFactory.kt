/*
 * Maps a channel name to its face implementation, and falls back to the default one for unknown
 * channels.
 */
package com.android.ttcjpaysdk.facelive.core

object FaceLiveFactory {

    fun getFaceLiveImpl(channel: String): IFaceLive {
        return when(channel) {
            "AILABFIA" -> FaceLiveAiLabImpl()
            "KSKJFIA" -> FaceLiveKSImpl()
            else -> FaceLiveDefaultImpl()
        }
    }

}
