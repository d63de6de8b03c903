/*
 * Holds an item's collect, share, play and comment counts, each defaulting to zero.
 */
package com.talrabex.common.arch.net.entity

class ItemStats : BaseInfo {
    var countCollected: Long = 0
    var countShared: Long = 0
    var countPlayed: Long = 0
    var countComments: Long = 0
}
