/*
 * Declares three overloads for deleting tracks from a fragment, which differ in whether a message
 * and a custom delete action are passed.
 */
package com.talrabex.common.arch.track_manage

import com.talrabex.common.arch.db.entity.Track
import com.talrabex.common.arch.page.fragment.BaseFragment

interface ITrackManager {
    fun deleteTracks(fragment: BaseFragment, tracks: List<Track>, message: String, deleteAction: (List<Track>) -> Unit)
    fun deleteTracks(fragment: BaseFragment, tracks: List<Track>, message: String?)
    fun deleteTracks(fragment: BaseFragment, tracks: List<Track>)
}
