/*
 * The load-state delegate for the musician tab. It sets up a position controller on the host
 * fragment's state view and supplies MeTabStateView for every load state.
 */
package com.talrabex.biz.me.tab.musician.page.tab

import android.os.Bundle
import android.view.View
import com.talrabex.biz.me.tab.MeTabStateView
import com.talrabex.biz.me.tab.musician.AbstractMusicianTabPage
import com.talrabex.common.arch.load.view.StateViewFactory
import com.talrabex.common.arch.load.view.getFragmentStateView
import com.talrabex.common.arch.page.fragment.BaseFragment

class MusicianLoadStateController(hostFragment: BaseFragment) : AbstractMusicianTabPage(hostFragment) {

    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)
        // The safe call skips setup when the host fragment has no state view.
        getFragmentStateView(mHostFragment)
            ?.createPositionController()
    }

    /**
     * The error is ignored, so null and every error give the same factory.
     */
    override fun configLoadStateFactory(e: Throwable?): StateViewFactory {
        return MeTabStateView()
    }

}
