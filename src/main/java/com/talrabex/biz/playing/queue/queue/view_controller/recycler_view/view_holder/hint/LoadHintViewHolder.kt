package com.talrabex.biz.playing.queue.queue.view_controller.recycler_view.view_holder.hint

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.talrabex.biz.playing.R
import com.talrabex.biz.privacy.PrivacyServiceProvider
import com.talrabex.common.ui.e2v.adapter.AdapterItem
import com.talrabex.common.util.ext.getString
import com.talrabex.common.util.ext.view.inflate
import com.talrabex.biz.playing.queue.queue.view_controller.recycler_view.view_holder.QueueViewHolder

class LoadHintViewHolder(parentView: ViewGroup) : QueueViewHolder(
    parentView.inflate(R.layout.playing_dialog_queue_load_hint_view, false)
) {
  /**
   * This row is never swiped (its swipe reaction is none); the swipe manager asks for a container
   * inside it all the same, so its hint text stands as one.
   */
  override fun getSwipeableContainerView(): View {
    return itemView.findViewById(R.id.playing_tvHint)
  }

  override fun bindData(position: Int, holderData: AdapterItem) {
    super.bindData(position, holderData)

    // A personal-recommend status of 0 shows the recommend-off text. Any other status, or no
    // privacy service, shows the default hint.
    val hint = PrivacyServiceProvider.getPrivacyService()?.let {
      when (it.getPersonalRecommendStatus()) {
        0 -> getString(R.string.playing_queue_dialog_play_queue_load_hint_recommend_off)
        else -> getString(R.string.playing_queue_dialog_play_queue_load_hint)
      }
    } ?: getString(R.string.playing_queue_dialog_play_queue_load_hint)
    itemView.findViewById<TextView>(R.id.playing_tvHint).text = hint
  }
}
