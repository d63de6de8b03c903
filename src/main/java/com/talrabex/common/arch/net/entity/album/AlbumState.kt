/*
 * Album state with a nullable collected flag, so unknown stays distinct from false.
 */
package com.talrabex.common.arch.net.entity.album

import com.talrabex.common.arch.net.entity.BaseInfo

class AlbumState(
      var isCollected: Boolean?): BaseInfo
