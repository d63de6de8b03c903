/*
 * Builds the URL for a genre cover by joining the host, the path and a center-crop template with
 * the codec's static suffix. The template argument passed in is ignored.
 */
package com.talrabex.biz.tastebuilder.genre

import com.talrabex.common.arch.net.entity.url.TemplateUrlBuilder
import com.talrabex.common.image.ImageCodecType
import com.talrabex.common.image.ImageTemplateType
import com.talrabex.common.util.ext.dp

class GenreCoverUrlBuilder : TemplateUrlBuilder() {

    // builds a center-cropped square cover url of 150dp per side
    override fun buildUrl(hostUrl: String, uri: String, template: String?): String {
        val coverSize = 150.dp()
        val extension = ImageCodecType.instance.staticSuffix
        val coverTemplate = "${ImageTemplateType.CROP_CENTER.value}:$coverSize:$coverSize.$extension"
        // Nothing is inserted between uri and the crop template, so uri must already end where the
        // template can follow.
        return "$hostUrl$uri$coverTemplate"
    }
}
