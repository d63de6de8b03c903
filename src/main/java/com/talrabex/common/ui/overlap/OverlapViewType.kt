package com.talrabex.common.ui.overlap

/**
 * @description 浮层类型，仅用于区分浮层
 * */
class OverlapViewType(private val value: String)
