/*
 * Holds the avatar page's URI and publishes it as main-thread live data for the fragment.
 */
package com.talrabex.biz.me.tab.profile.avatar

import com.talrabex.common.arch.page.BaseViewModel
import com.talrabex.common.arch.page.MainThreadLiveData

class AvatarViewModel : BaseViewModel() {

  val avatarUriLiveData = MainThreadLiveData<String>()

  private var avatarUri: String? = null

  /**
   * A null URI is stored but not published, so the live data keeps its previous value.
   */
  fun setAvatarUri(avatarUri: String?) {
    this.avatarUri = avatarUri
    publishAvatarUri()
  }

  private fun publishAvatarUri() {
    avatarUri?.let {
      avatarUriLiveData.update(it)
    }
  }

  companion object {

    const val PARAM_AVATAR_URI = "avatar_uri"
  }
}
