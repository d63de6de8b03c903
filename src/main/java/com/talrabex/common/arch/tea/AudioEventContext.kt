/*
 * Carries audio playback context on top of the base EventContext: the source page and group, how
 * playback started and ended, the player session, and the group's download and playable
 * entitlement levels. It travels between components as a Parcelable. The parcel constructor must
 * read values in exactly the order writeToParcel writes them, each after the base class's own
 * fields. update copies these fields in from another context. Four custom setters and every
 * overridden method except newArray first ask PatchProxy, and skip or replace their own body when
 * it reports the call as supported.
 */
package com.talrabex.common.arch.tea

import android.os.Parcel
import android.os.Parcelable
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.talrabex.common.tea.EventContext
import com.talrabex.common.tea.GroupType
import com.talrabex.common.tea.Page

class AudioEventContext : EventContext {
    companion object {
        @JvmField
        val CREATOR = AudioEventContextCreator()

        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    /** 当前页面来源 */
    var fromPage: Page? = null

    /** 来源页面 groupId */
    var fromGroupId: String = ""
        set(value) {
            // When PatchProxy reports the call as supported, the setter returns without storing,
            // so the old value stays. The same check guards the other three custom setters, and
            // the parcel constructor and update also assign through them.
            if (PatchProxy.proxy(arrayOf<Any?>(value), this, changeQuickRedirect, false, 16571).isSupported) {
                return
            }
            field = value
        }

    /** 来源页面 groupType */
    var fromGroupType: GroupType = GroupType.None
        set(value) {
            if (PatchProxy.proxy(arrayOf<Any?>(value), this, changeQuickRedirect, false, 16575).isSupported) {
                return
            }
            field = value
        }

    /** 播放动作类型 */
    var playActionType: PlayAction = PlayAction.CLICK_PAGE
        set(value) {
            if (PatchProxy.proxy(arrayOf<Any?>(value), this, changeQuickRedirect, false, 16574).isSupported) {
                return
            }
            field = value
        }

    /** 音频播放结束类型 */
    var audioFinishStatus: AudioFinishStatus? = null

    /** 播放器唯一键 */
    @Transient
    var playSessionId: String = ""
        set(value) {
            if (PatchProxy.proxy(arrayOf<Any?>(value), this, changeQuickRedirect, false, 16570).isSupported) {
                return
            }
            field = value
        }

    /** 歌曲是否从歌单进入 */
    var inFromGroup: Int? = null

    /*================= 业务 event_context 字段 ==========================*/

    /** 当前歌单用户可下载层级 */
    var groupDownloadLevel: GroupEntitlementType? = null

    /** 当前歌单用户可播放层级 */
    var groupPlayableLevel: GroupEntitlementType? = null


    /**
     * Leaves every field at its declared default: no page, empty group id, GroupType.None,
     * CLICK_PAGE, empty session id, and null status, flag and levels.
     */
    constructor() : super()

    /**
     * Base fields are read first via super(parcel), and the rest must follow writeToParcel's order
     * exactly; reading one field out of order shifts every later read onto the wrong value.
     */
    constructor(parcel: Parcel) : super(parcel) {
        this.run {
            val strForPage = parcel.readString()
            // A null fromPage is written as a null string and comes back here as Page(""), not as
            // null.
            this.fromPage = Page(strForPage ?: "")
        }
        this.run {
            fromGroupId = parcel.readString() ?: ""
        }
        this.run {
            fromGroupType = GroupType.fromValue(parcel.readInt())
        }

        this.run {
            val strForPlayAction = parcel.readString()
            // A missing or unknown action string maps to PlayAction.NONE through fromValue.
            this.playActionType = PlayAction.fromValue(strForPlayAction ?: "")
        }
        this.run {
            val strForPlayAction = parcel.readString()
            // writeToParcel stores a null status as "", and fromLabel("") matches no label, so a
            // null status comes back as null.
            this.audioFinishStatus =
                AudioFinishStatus.fromLabel(strForPlayAction ?: "")
        }
        this.run {
            // playSessionId is read back even though the property is marked @Transient, because
            // parceling writes each field explicitly and does not consult that flag.
            playSessionId = parcel.readString() ?: ""
        }
        this.run {
            // A null inFromGroup was written as -1, so it comes back as -1 rather than null; any
            // other stored Int returns unchanged.
            inFromGroup = parcel.readInt()
        }

        this.run {
            val strForGroupDownloadLevel = parcel.readString()
            // A null level is written as a null string and fromValue(null) returns null, so an
            // absent level comes back absent, while "pay" returns PAY.
            groupDownloadLevel =
                    GroupEntitlementType.fromValue(strForGroupDownloadLevel)
        }
        this.run {
            val strForGroupPlayableLevel = parcel.readString()
            groupPlayableLevel =
                    GroupEntitlementType.fromValue(strForGroupPlayableLevel)
        }
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        if (PatchProxy.proxy(arrayOf<Any?>(dest, flags), this, changeQuickRedirect, false, 16573).isSupported) {
            return
        }
        // Base fields go first because the parcel constructor reads them through super(parcel)
        // before its own fields.
        super.writeToParcel(dest, flags)
        dest.writeString(fromPage?.name)
        dest.writeString(fromGroupId)
        dest.writeInt(fromGroupType.value)
        dest.writeString(playActionType.value)
        dest.writeString(audioFinishStatus?.label ?: "")
        dest.writeString(playSessionId)
        dest.writeInt(inFromGroup ?: -1)
        dest.writeString(groupDownloadLevel?.value)
        dest.writeString(groupPlayableLevel?.value)
    }

    override fun toString(): String {
        val result = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 16572)
        if (result.isSupported) {
            return result.result as String
        }
        // Only base-class fields appear here; none of the audio fields are included.
        return "scene: $sceneName, group_type: $groupType, group_id: $groupId"
    }

    override fun newInstance(): EventContext {
        val result = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 16569)
        if (result.isSupported) {
            return result.result as EventContext
        }
        // Returns a fresh AudioEventContext with default fields, so the result keeps this subtype
        // instead of the base EventContext.
        return AudioEventContext()
    }

    override fun update(eventContext: EventContext) {
        if (PatchProxy.proxy(arrayOf<Any?>(eventContext), this, changeQuickRedirect, false, 16576).isSupported) {
            return
        }
        super.update(eventContext)
        // Base fields are copied from any EventContext. The audio fields are copied only when the
        // source is also an AudioEventContext; otherwise they keep their current values.
        if (eventContext !is AudioEventContext) {
            return
        }
        // These assignments copy references, so fromPage becomes the same Page object as the
        // source's.
        this.fromPage = eventContext.fromPage
        this.fromGroupId = eventContext.fromGroupId
        this.fromGroupType = eventContext.fromGroupType
        this.playActionType = eventContext.playActionType
        this.audioFinishStatus = eventContext.audioFinishStatus
        this.playSessionId = eventContext.playSessionId
        this.inFromGroup = eventContext.inFromGroup

        // luna 业务字段
        this.groupDownloadLevel = eventContext.groupDownloadLevel
        this.groupPlayableLevel = eventContext.groupPlayableLevel
    }

    /*================= AudioEventContextCreator ==========================*/


    class AudioEventContextCreator : Parcelable.Creator<AudioEventContext> {
        companion object {
            @JvmField
            var changeQuickRedirect: ChangeQuickRedirect? = null
        }

        override fun newArray(size: Int): Array<AudioEventContext?> {
            // Every slot starts null and is left for the caller to fill.
            return arrayOfNulls(size)
        }

        override fun createFromParcel(source: Parcel): AudioEventContext {
            val result = PatchProxy.proxy(
                arrayOf<Any?>(source),
                this,
                changeQuickRedirect,
                false,
                16568
            )
            if (result.isSupported) {
                return result.result as AudioEventContext
            }
            // Delegates to the parcel constructor, which reads fields in writeToParcel's order.
            return AudioEventContext(source)
        }
    }

}
