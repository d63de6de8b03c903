package com.talrabex.biz.playing.common.repo.player.db

/**
 * The type converters the player databases name. Their DAOs (PlayerInfoDaoImpl, the recent-played
 * DAOs) read and write their columns themselves, so there is nothing to convert here.
 */
class PlayerInfoTypeConverters
