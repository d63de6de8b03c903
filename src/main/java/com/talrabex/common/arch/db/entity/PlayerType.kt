package com.talrabex.common.arch.db.entity

/**
 * The kind of media a player-info request is for.
 */
enum class PlayerType {
    TRACK
}
