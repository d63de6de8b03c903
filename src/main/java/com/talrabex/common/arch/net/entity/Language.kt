package com.talrabex.common.arch.net.entity

/** A language the app tells its pages, by code. */
enum class Language(val code: String) {
    ZH("zh")
}
