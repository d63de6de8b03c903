/*
 * Binds the generic EntityCache to AlbumDetail, adding no members of its own.
 */
package com.talrabex.common.arch.db.cache;

import com.talrabex.common.arch.net.entity.album.AlbumDetail;

public final class NetEntityCache extends EntityCache<AlbumDetail> {
}
