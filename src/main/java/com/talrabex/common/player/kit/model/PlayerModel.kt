package com.talrabex.common.player.kit.model

/**
 * PlayerModel.
 */
interface PlayerModel {
}
