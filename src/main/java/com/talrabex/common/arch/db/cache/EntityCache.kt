package com.talrabex.common.arch.db.cache

/**
 * Base of the typed entity caches (UserBriefCache, NetEntityCache, TrackPreviewCache). Nothing
 * in the app reads or writes through them yet, so it declares no members.
 */
abstract class EntityCache<T>
