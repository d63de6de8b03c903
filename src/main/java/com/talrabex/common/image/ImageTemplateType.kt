package com.talrabex.common.image

/**
 * How the server fits an image to the size an image URL's template asks for.
 */
enum class ImageTemplateType(val value: String) {
    CROP_CENTER("crop-center"),
    RESIZE("resize")
}
