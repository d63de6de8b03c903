/*
 * Carries analytics context for an event: page, scene, group, search and request ids, an optional
 * rank, a parent link and a JSON map of extras. New contexts copy fields from a parent through
 * createFrom, createChild, clone or update. Parceling writes the plain fields plus an id that
 * weakly pools the writing instance. Reading in the same process restores the parent link and
 * extras, which the parcel does not carry. Access to extras locks on the JSON object itself.
 */
package com.talrabex.common.tea

import android.os.Parcel
import android.os.Parcelable

import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicInteger
import java.lang.ref.WeakReference
import kotlin.random.Random

import org.json.JSONObject

open class EventContext() : Parcelable {

    var page = Page.getDefault()
    var sceneName = Scene.getDefault()
    var groupId = ""
    var groupType = GroupType.None
    var pageType = PageType.None
    var rank: Int? = null

    /**
     * Every access in this class holds this object's lock.
     */
    private val mExtra = JSONObject()
    var requestId: String? = null
    var searchId: String? = null
    var searchSessionId: String? = null
    var from: EventContext? = null
    var fromAction: FromAction? = null
    var contentType: ContentType? = null
    var purchaseId: String? = null

    /**
     * Reads fields in exactly the order writeToParcel writes them; changing one side without the
     * other shifts every later field.
     */
    constructor(parcel: Parcel) : this() {
        val stateID = parcel.readInt()
        this.page = Page(parcel.readString() ?: "")
        this.sceneName = Scene(parcel.readString() ?: "")
        this.groupId = parcel.readString() ?: ""
        this.groupType = GroupType.fromValue(parcel.readInt())
        this.pageType = PageType.fromLabel(parcel.readString() ?: "")
        // A null requestId or searchId comes back as an empty string, while searchSessionId and
        // purchaseId stay null.
        this.requestId = parcel.readString() ?: ""
        this.searchId = parcel.readString() ?: ""
        this.searchSessionId = parcel.readString()
        this.rank = parcel.getRank()
        this.fromAction = FromAction.fromValue(parcel.readString() ?: "")
        this.contentType = ContentType.fromValue(parcel.readString() ?: "")
        this.purchaseId = parcel.readString()

        // Within the same process the original instance is still pooled; restore its full state.
        val state = mSceneStatePools[stateID]?.get() ?: return
        // Removing the entry means an id restores pooled state only once; a second read of the
        // same parcel gets parcel fields only.
        mSceneStatePools.remove(stateID)
        sceneName = state.sceneName
        page = state.page
        pageType = state.pageType
        searchId = state.searchId
        searchSessionId = state.searchSessionId
        requestId = state.requestId
        groupId = state.groupId
        groupType = state.groupType
        fromAction = state.fromAction
        contentType = state.contentType
        from = state.from
        // Extras merge into this fresh, empty map; rank and purchaseId keep the values read from
        // the parcel.
        synchronized(mExtra) {
            state.writeExtraTo(mExtra)
        }
    }

    // A negative value marks a missing rank.
    private fun Parcel.getRank(): Int? {
        // Paired with writeInt(rank ?: -1): a null rank is written as -1 and read back as null,
        // while rank 3 round-trips as 3.
        val rank = readInt()
        return if (rank < 0) {
            null
        } else {
            rank
        }

    }
    open override fun describeContents(): Int {
        return 0
    }

    open override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Each call registers this instance under a fresh id from a counter that starts at a
        // random value.
        val stateID = mId.incrementAndGet()
        // Drops entries whose instance has been garbage collected, so stale references do not pile
        // up.
        mSceneStatePools.values.removeAll { it.get() == null }
        // The weak reference does not keep this instance alive; if it is collected before the
        // read, only parcel fields survive.
        mSceneStatePools[stateID] = WeakReference(this)
        parcel.writeInt(stateID)
        parcel.writeString(page.name)
        parcel.writeString(sceneName.sceneName)
        parcel.writeString(groupId)
        parcel.writeInt(groupType.value)
        parcel.writeString(pageType.label)
        parcel.writeString(requestId)
        parcel.writeString(searchId)
        parcel.writeString(searchSessionId)
        parcel.writeInt(rank ?: -1)
        parcel.writeString(fromAction?.value)
        parcel.writeString(contentType?.value)
        parcel.writeString(purchaseId)
    }

    override fun toString(): String {
        return "{page:${page}; scene:${sceneName}; requestId:$requestId, groupId:$groupId, groupType:$groupType}"
    }

    fun getString(key: String): String {
        return synchronized(mExtra) {
            mExtra.optString(key, "")
        }
    }

    /**
     * Returns -1 when the key is missing or its value cannot be read as an int.
     */
    fun getInt(key: String): Int {
        return synchronized(mExtra) {
            mExtra.optInt(key, -1)
        }
    }

    fun update(key: String, value: Any) {
        synchronized(mExtra) {
            mExtra.put(key, value)
        }
    }

    /**
     * Copies every field, then adds the source's extras: shared keys take the source's value, and
     * keys only in this map are kept.
     */
    open fun update(eventContext: EventContext) {
        this.from = eventContext.from
        this.sceneName = eventContext.sceneName
        this.page = eventContext.page
        this.pageType = eventContext.pageType
        this.searchId = eventContext.searchId
        this.searchSessionId = eventContext.searchSessionId
        this.requestId = eventContext.requestId
        this.groupId = eventContext.groupId
        this.groupType = eventContext.groupType
        this.rank = eventContext.rank
        this.fromAction = eventContext.fromAction
        this.contentType = eventContext.contentType
        this.purchaseId = eventContext.purchaseId
        synchronized(mExtra) {
            eventContext.writeExtraTo(mExtra)
        }
    }

    fun writeExtraTo(jsonObject: JSONObject) {
        synchronized(mExtra) {
            // put overwrites any key jsonObject already holds.
            mExtra.keys().iterator().forEach { key ->
                jsonObject.put(key, mExtra.get(key))
            }
        }
    }

    fun clone(
        newScene: Scene? = null,
        newRequestId: String? = null,
        newPage: Page? = null,
        newTrackType: TrackType? = null,
        newGroupId: String? = null,
        newGroupType: GroupType? = null,
        newFrom: EventContext? = null,
        newFromTab: String? = null,
        newSearchId: String? = null
    ): EventContext {
        // newInstance keeps a subclass type, and update copies all fields. Each non-null argument
        // then replaces one field; for example, newPage alone changes only page.
        val clone = newInstance()
        clone.update(this)
        newScene?.let {
            clone.sceneName = it
        }

        newRequestId?.let {
            clone.requestId = it
        }

        newPage?.let {
            clone.page = it
        }

        newGroupId?.let {
            clone.groupId = it
        }

        newGroupType?.let {
            clone.groupType = it
        }

        newFrom?.let {
            clone.from = it
        }
        newSearchId?.let {
            clone.searchId = it
        }
        return clone
    }

    /**
     * Subclasses override this so clone returns their own type.
     */
    open fun newInstance(): EventContext {
        return EventContext()
    }

    companion object CREATOR : Parcelable.Creator<EventContext> {
        private val ROOT = EventContext()
        private var mId = AtomicInteger(Random.nextInt())
        // Instances written to a parcel, keyed by the id written alongside them.
        private val mSceneStatePools = ConcurrentHashMap<Int, WeakReference<EventContext>>()

        fun getRoot(): EventContext {
            return ROOT
        }

        fun createEmpty(): EventContext {
            return EventContext()
        }

        fun getEmpty(): EventContext = createEmpty()

        override fun createFromParcel(parcel: Parcel): EventContext {
            return EventContext(parcel)
        }

        override fun newArray(size: Int): Array<EventContext?> {
            return arrayOfNulls(size)
        }

        fun createWithPage(newPage: Page, scene: Scene?): EventContext {
            return EventContext().apply {
                // The parent link is the shared root; a null scene keeps the default.
                from = getRoot()
                this.page = newPage
                if (scene != null) {
                    this.sceneName = scene
                }
            }
        }

        fun createChild(
            parent: EventContext,
            newPage: Page,
            scene: Scene?,
            pageType: PageType = PageType.None
        ): EventContext {
            // The parent's copied fields are overridden by page and pageType, and by scene when
            // given. pageType defaults to None rather than the parent's value.
            return createFrom(parent).apply {
                this.pageType = pageType
                this.page = newPage
                if (scene != null) {
                    this.sceneName = scene
                }
            }
        }

        fun createFrom(parent: EventContext): EventContext {
            // Copies only a subset; groupId, groupType, rank and extras keep their defaults.
            return EventContext().apply {
                from = parent
                page = parent.page
                requestId = parent.requestId
                pageType = parent.pageType
                searchId = parent.searchId
                searchSessionId = parent.searchSessionId
                sceneName = parent.sceneName
                purchaseId = parent.purchaseId
                contentType = parent.contentType
                fromAction = parent.fromAction
            }
        }
    }
}
