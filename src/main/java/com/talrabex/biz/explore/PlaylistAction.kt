/*
 * Marker type for playlist change events; it declares no members.
 */
package com.talrabex.biz.explore

interface PlaylistAction
