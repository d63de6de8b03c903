package com.talrabex.biz.search.sug.list.net.data

/**
 * Where the suggestions are asked for; value is sent as `sug_scene`.
 */
enum class SugScene(val value: String) {
    MAIN("main")
}
