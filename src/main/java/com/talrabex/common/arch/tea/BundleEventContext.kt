/*
 * Extension functions store and fetch event contexts in a Bundle as Parcelables, under two
 * separate keys for the general and the audio variant. Each one first asks PatchProxy with a null
 * instance and the file-level changeQuickRedirect, and returns early when the call is reported as
 * supported.
 */
package com.talrabex.common.arch.tea

import android.os.Bundle
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.talrabex.common.tea.EventContext

fun Bundle.putEventContext(eventContext: EventContext?) {
    if (PatchProxy.proxy(arrayOf<Any?>(this, eventContext), null, changeQuickRedirect, true, 16584).isSupported) {
        return
    }
    // Any EventContext, including an AudioEventContext, lands under "event_context";
    // getAudioEventContext reads "audio_event_context" and will not see it.
    putParcelable("event_context", eventContext)
}

fun Bundle.getEventContext(): EventContext? {
    val result = PatchProxy.proxy(
        arrayOf<Any?>(this),
        null,
        changeQuickRedirect,
        true,
        16582
    )
    if (result.isSupported) {
        return result.result as EventContext?
    }
    return getParcelable("event_context")
}

fun Bundle.putAudioEventContext(eventContext: AudioEventContext?) {
    if (PatchProxy.proxy(arrayOf<Any?>(this, eventContext), null, changeQuickRedirect, true, 16581).isSupported) {
        return
    }
    putParcelable("audio_event_context", eventContext)
}

fun Bundle.getAudioEventContext(): AudioEventContext? {
    val result = PatchProxy.proxy(
        arrayOf<Any?>(this),
        null,
        changeQuickRedirect,
        true,
        16585
    )
    if (result.isSupported) {
        return result.result as AudioEventContext?
    }
    return getParcelable("audio_event_context")
}

@JvmField
var changeQuickRedirect: ChangeQuickRedirect? = null
