/*
 * Annotation kept at runtime so reflection can read, per field, whether it is a UI parameter and
 * an optional name.
 */
package com.bytedance.lynx.spark.schema.annotaion

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.AnnotationTarget
import kotlin.annotation.Retention
import kotlin.annotation.Target

@Target(AnnotationTarget.FIELD)
@Retention(AnnotationRetention.RUNTIME)
annotation class SchemaField(
    val isUiParam: Boolean = true,
    val name: String = ""
)
