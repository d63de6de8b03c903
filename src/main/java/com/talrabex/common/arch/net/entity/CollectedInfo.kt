/*
 * Network entity carrying a single collected flag, false until set.
 */
package com.talrabex.common.arch.net.entity

class CollectedInfo : BaseInfo {
    var isCollected: Boolean = false
}
