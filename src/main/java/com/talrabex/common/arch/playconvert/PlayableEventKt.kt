/*
 * Builds and reads the audio analytics context attached to playables. fillAudioEventContext makes
 * a fresh AudioEventContext whose "from" fields come from the source context and whose group
 * fields come from the playable itself, including entitlement levels for TrackPlayable. The
 * context is stored only through MutableEventContextHolder, and getAudioEventContext and getLogger
 * read it back from there. groupType and invisible classify playables, and TrackPlayable is the
 * only type each of them handles by name.
 */
package com.talrabex.common.arch.playconvert

import com.bytedance.services.apm.api.a_2
import com.talrabex.common.arch.playable.TrackPlayable
import com.talrabex.common.arch.tea.AudioEventContext
import com.talrabex.common.arch.tea.ContentSource
import com.talrabex.common.arch.tea.GroupEntitlementType
import com.talrabex.common.arch.widget.track.isInvisible
import com.talrabex.common.arch.widget.track.isVipOnly
import com.talrabex.common.player.queue.api.IPlayable
import com.talrabex.common.tea.EventContext
import com.talrabex.common.tea.MutableEventContextHolder
import com.talrabex.common.tea.GroupType
import com.talrabex.common.tea.logger.EventLogger
import com.talrabex.common.tea.logger.getLogger
import com.talrabex.common.util.ext.toInt

fun IPlayable.getAudioEventContext(): AudioEventContext? {
    // Returns null when the playable is not a MutableEventContextHolder or its context is not an
    // AudioEventContext.
    return (this as? MutableEventContextHolder)?.eventContext as? AudioEventContext
}

fun IPlayable.getLogger(): EventLogger? {
    // Null whenever the playable has no AudioEventContext, so callers must handle a missing
    // logger.
    return getAudioEventContext()?.getLogger()
}

fun IPlayable.setAudioEventContext(context: AudioEventContext) {
    (this as? MutableEventContextHolder)?.eventContext = context
}

fun List<IPlayable>.fillAudioEventContext(fromEventContext: EventContext) {
    // Each playable gets its own new context object, so no context is shared across the list.
    forEach { it.fillAudioEventContext(fromEventContext) }
}

/**
 * Replaces any existing context with a new one. The source context fills the "from" fields, and
 * the group fields describe this playable. Has no effect on playables that are not
 * MutableEventContextHolder.
 */
fun IPlayable.fillAudioEventContext(fromEventContext: EventContext) {
    val context = AudioEventContext().also { context ->
        context.sceneName = fromEventContext.sceneName
        context.fromPage = fromEventContext.page
        context.fromGroupId = fromEventContext.groupId
        context.fromGroupType = fromEventContext.groupType
        context.searchId = fromEventContext.searchId
        context.searchSessionId = fromEventContext.searchSessionId

        // Missing ids become empty strings; for example, a playable with a null requestId is
        // logged with requestId "".
        context.groupId = playableId ?: ""
        context.groupType = this.groupType
        context.requestId = this.requestId ?: ""
        // Marks whether the playable's requestType equals ContentSource.instance.origin, stored as
        // an int through toInt.
        context.inFromGroup = (this.requestType == ContentSource.instance.origin).toInt()
        if (this is TrackPlayable) {
            val track = this.track
            // Download and playable levels are set only for TrackPlayable; other playables keep
            // the AudioEventContext defaults.
            context.groupDownloadLevel =
                if (track.onlyVipDownload) GroupEntitlementType.PAY else GroupEntitlementType.FREE
            context.groupPlayableLevel =
                if (track.isVipOnly()) GroupEntitlementType.PAY else GroupEntitlementType.FREE
        }
    }
    setAudioEventContext(context)
}

val IPlayable.groupType: GroupType
    get() {
        return when (this) {
            is TrackPlayable -> GroupType.Track
            else -> {
                a_2.a(IllegalArgumentException("unknown type: $this"))
                // Any playable other than TrackPlayable yields GroupType.None.
                GroupType.None
            }
        }
    }

val IPlayable.invisible: Boolean
    get() {
        when (this) {
            is TrackPlayable -> return track.isInvisible()
        }
        // Unknown playable types count as invisible, so only a TrackPlayable can ever be visible.
        return true
    }

/** invisible under the function name its callers use. */
fun IPlayable.isInvisible(): Boolean = invisible

val IPlayable.isInvisible: Boolean
    /**
     * The JvmName keeps this getter's JVM name apart from the isInvisible() function, whose
     * signature would otherwise clash with it.
     */
    @JvmName("isInvisibleValue") get() = invisible
