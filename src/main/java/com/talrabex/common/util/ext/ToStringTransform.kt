/*
 * A singleton function object that turns any value into its string, null included, which gives
 * "null".
 */
package com.talrabex.common.util.ext

/**
 * transform to string
 */
object ToStringTransform : (Any?) -> String {
  override fun invoke(o: Any?): String {
    return o.toString()
  }
}
