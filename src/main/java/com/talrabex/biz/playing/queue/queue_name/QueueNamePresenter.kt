/*
 * Shows the title of the player's current play source in the queue sheet's name view. When the
 * view is created it finds the text view, reads the source on the player through scheduleOnPlayer,
 * and posts the name back to the view.
 */
package com.talrabex.biz.playing.queue.queue_name

import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.talrabex.biz.playing.R
import com.talrabex.biz.playing.common.helper.getPlayPageTitle
import com.talrabex.biz.playing.player.PlayerController
import com.talrabex.common.arch.page.fragment.FragmentComponent
import com.talrabex.common.arch.page.fragment.dialog.BaseDialogFragment
import com.talrabex.common.player.ext.scheduleOnPlayer

/**
 * Names the queue in the sheet's header: the title of the source the player plays from.
 */
class QueueNamePresenter(hostFragment: BaseDialogFragment) : FragmentComponent {
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // A layout without the name view leaves the presenter doing nothing.
        val nameView = view.findViewById<TextView>(R.id.playing_tv_queue_name) ?: return
        PlayerController.scheduleOnPlayer { player ->
            val name = player.getPlaySource()?.getPlayPageTitle().orEmpty()
            // The title is read inside the player callback, so setting the text is posted to the
            // view's thread. A missing source or title gives an empty name.
            nameView.post { nameView.text = name }
        }
    }
}
