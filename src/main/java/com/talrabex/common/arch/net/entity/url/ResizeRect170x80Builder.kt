/*
 * Builds an image URL for a 170 by 80 resize, not a crop, with both sides passed through dip2px
 * and the default codec's static suffix.
 */
package com.talrabex.common.arch.net.entity.url

import com.talrabex.common.image.ImageCodecType
import com.talrabex.common.image.ImageTemplateType
import com.talrabex.common.util.ext.dip2px

class ResizeRect170x80Builder : TemplateUrlBuilder() {
    override fun buildUrl(hostUrl: String, uri: String, template: String?): String {
        val width = dip2px(170)
        val height = dip2px(80)
        val suffix = ImageCodecType.getDefault().staticSuffix
        val template = "${ImageTemplateType.RESIZE.value}:$width:$height.$suffix"
        return "$hostUrl$uri$template"
    }
}
