/*
 * Binds the generic EntityCache to NetTrackPreview, adding no members of its own.
 */
package com.talrabex.common.arch.db.cache;

import com.talrabex.common.arch.net.entity.track.NetTrackPreview;

public final class TrackPreviewCache extends EntityCache<NetTrackPreview> {
}
