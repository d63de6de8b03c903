/*
 * Event for playlist info edits; only playlistId is required, the rest nullable.
 */
package com.talrabex.biz.explore

data class PlaylistInfoChange(
    val playlistId: String,
    val name: String?,
    val desc: String?,
    val isPrivate: Boolean?,
    val coverUrl: String?,
) : PlaylistAction
