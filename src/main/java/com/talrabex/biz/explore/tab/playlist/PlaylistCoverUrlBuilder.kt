/*
 * Builds a cover image URL by adding a center-crop template to the host and path, using a square
 * size in pixels and the latest codec's static suffix. The extra argument is not used.
 */
package com.talrabex.biz.explore.tab.playlist

import com.talrabex.biz.explore.tab.discover.SpanCalculator
import com.talrabex.common.arch.net.entity.url.TemplateUrlBuilder
import com.talrabex.common.image.ImageCodecType
import com.talrabex.common.image.ImageTemplateType
import com.talrabex.common.util.ext.dip2px

class PlaylistCoverUrlBuilder : TemplateUrlBuilder() {
    override fun buildUrl(hostUrl: String, uri: String, extra: String?): String {
        val coverSizePx = dip2px(coverSize)
        val version = ImageCodecType.latest().staticSuffix
        val template = "${ImageTemplateType.CROP_CENTER.value}:$coverSizePx:$coverSizePx.$version"
        return hostUrl + uri + template
    }

    companion object {
        /**
         * SpanCalculator works out the size in dp once from these two values, and each build
         * converts it to pixels.
         */
        private val coverSize = SpanCalculator.calculateSpan(136, 156)
    }
}
