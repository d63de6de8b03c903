/*
 * Holds two integer visibility values, each defaulting to zero.
 */
package com.talrabex.common.account

data class PrivacySetting(
    val followInfoVisibility: Int = 0,
    val playlistAlbumVisibility: Int = 0
)
