package com.talrabex.biz.playing.more.exit

import android.os.SystemClock
import com.talrabex.common.arch.page.fragment.FragmentComponent
import com.talrabex.common.arch.page.fragment.dialog.BaseDialogFragment
import com.talrabex.common.arch.tea.event.StayPageEvent
import com.talrabex.common.tea.logger.getLogger

/**
 * When the user leaves the dialog page, logs how long it was shown (stay_page) to its event
 * context.
 */
class ExitPageDelegate(private val dialogFragment: BaseDialogFragment) : FragmentComponent {
    private var shownAt = 0L

    override fun onResume() {
        shownAt = SystemClock.elapsedRealtime()
    }

    override fun onPause() {
        dialogFragment.eventContext?.getLogger()?.log(StayPageEvent(SystemClock.elapsedRealtime() - shownAt))
    }
}
