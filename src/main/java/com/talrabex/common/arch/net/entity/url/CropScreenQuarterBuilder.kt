package com.talrabex.common.arch.net.entity.url

import com.talrabex.common.image.ImageCodecType
import com.talrabex.common.image.ImageTemplateType
import com.talrabex.common.util.ScreenUtil

class CropScreenQuarterBuilder : TemplateUrlBuilder() {
    override fun buildUrl(hostUrl: String, uri: String, template: String?): String {
        // Square crop with a side of a quarter of the screen width
        val width: Int = ScreenUtil.getScreenWidth() / 4
        val suffix = ImageCodecType.getDefault().staticSuffix
        // Integer division drops the remainder, so a screen width of 1082 gives a side of 270,
        // written "270:270".
        val template = "${ImageTemplateType.CROP_CENTER.value}:$width:$width.$suffix"
        return "$hostUrl$uri$template"
    }
}
