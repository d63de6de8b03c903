/*
 * Singleton that forwards each of the three deleteTracks overloads to the implementation given to
 * init. Any delete call made before init throws IllegalStateException, and later init calls report
 * an IllegalStateException through ApmReporter and keep the first implementation. The object holds
 * no state besides that single implementation.
 */
package com.talrabex.common.arch.track_manage

import com.bytedance.services.apm.api.ApmReporter
import com.talrabex.common.arch.db.entity.Track
import com.talrabex.common.arch.page.fragment.BaseFragment

object TrackManager : ITrackManager {

    // Only the first implementation is kept; a second call is reported and ignored
    fun init(impl: ITrackManager) {
        if (this.impl != null) {
            ApmReporter.report(IllegalStateException("ITrackManager is initialized"))
            return
        }
        this.impl = impl
    }

    /**
     * Stays null until init, and is set at most once.
     */
    private var impl: ITrackManager? = null

    override fun deleteTracks(fragment: BaseFragment, tracks: List<Track>) {
        val trackManager = impl ?: throw IllegalStateException("You should invoke init() first")
        trackManager.deleteTracks(fragment, tracks)
    }

    override fun deleteTracks(fragment: BaseFragment, tracks: List<Track>, message: String?) {
        val trackManager = impl ?: throw IllegalStateException("You should invoke init() first")
        trackManager.deleteTracks(fragment, tracks, message)
    }

    override fun deleteTracks(fragment: BaseFragment, tracks: List<Track>, message: String, deleteAction: (List<Track>) -> Unit) {
        val trackManager = impl ?: throw IllegalStateException("You should invoke init() first")
        trackManager.deleteTracks(fragment, tracks, message, deleteAction)
    }
}
