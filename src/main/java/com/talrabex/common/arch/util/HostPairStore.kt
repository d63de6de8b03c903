/*
 * Three mutable shared pairs of strings, each null until assigned.
 */
package com.talrabex.common.arch.util

object HostPairStore {
    var firstPair : Pair<String,String>? = null
    var secondPair : Pair<String,String>? = null
    var thirdPair : Pair<String,String>? = null
}
