package com.talrabex.biz.search.net

/**
 * Where related tracks are asked for; value is sent as the request's scene name.
 */
enum class RelatedScene(val value: String) {
    SEARCH("search")
}
