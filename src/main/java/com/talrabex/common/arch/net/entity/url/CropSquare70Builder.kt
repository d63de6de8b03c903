/*
 * Builds an image URL for a centered square crop whose side is 70 passed through dip2px, using the
 * default codec's static suffix.
 */
package com.talrabex.common.arch.net.entity.url

import com.talrabex.common.image.ImageCodecType
import com.talrabex.common.image.ImageTemplateType
import com.talrabex.common.util.ext.dip2px

class CropSquare70Builder : TemplateUrlBuilder() {
    override fun buildUrl(hostUrl: String, uri: String, template: String?): String {
        val size = dip2px(70)
        val suffix = ImageCodecType.getDefault().staticSuffix
        val template = "${ImageTemplateType.CROP_CENTER.value}:$size:$size.$suffix"
        return "$hostUrl$uri$template"
    }
}
