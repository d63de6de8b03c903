/*
 * Wraps the artist profile returned by the profile endpoint, null until set.
 */
package com.talrabex.biz.explore.artist.net

import com.talrabex.common.arch.net.BaseResponse
import com.talrabex.common.arch.net.entity.artist.ArtistProfile

class ArtistProfileResponse : BaseResponse(){
    var artistProfile: ArtistProfile? = null
}
