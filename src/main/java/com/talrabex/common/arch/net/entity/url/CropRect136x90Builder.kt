/*
 * Builds an image URL for a centered 136 by 90 crop, both sides passed through dip2px, using the
 * default codec's static suffix.
 */
package com.talrabex.common.arch.net.entity.url

import com.talrabex.common.image.ImageCodecType
import com.talrabex.common.image.ImageTemplateType
import com.talrabex.common.util.ext.dip2px

class CropRect136x90Builder : TemplateUrlBuilder() {
    override fun buildUrl(hostUrl: String, uri: String, template: String?): String {
        val width = dip2px(136)
        val height = dip2px(90)
        val suffix = ImageCodecType.getDefault().staticSuffix
        val template = "${ImageTemplateType.CROP_CENTER.value}:$width:$height.$suffix"
        // The uri already ends with the marker from TemplateUrlBuilder.format, so the crop spec is
        // appended directly, e.g. host + "abc~tplv-" + spec.
        return "$hostUrl$uri$template"
    }
}
