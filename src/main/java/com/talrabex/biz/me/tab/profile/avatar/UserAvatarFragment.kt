/*
 * Shows a user's avatar as a screen-width square with a save button. launch passes the URI in a
 * bundle, and on view creation the fragment stores it in AvatarViewModel. The fragment then
 * observes the live data to load the image. The save button hands the current live-data value to
 * AvatarSaver, whose callback shows a result toast.
 */
package com.talrabex.biz.me.tab.profile.avatar

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.lifecycle.ViewModelProviders
import com.talrabex.biz.me.R
import com.talrabex.common.arch.navigation.Navigator
import com.talrabex.common.arch.page.fragment.BaseFragment
import com.talrabex.common.arch.toast.ToastHelper
import com.talrabex.common.arch.util.observeNotNull
import com.talrabex.common.image.AsyncImageView
import com.talrabex.common.tea.Page
import com.talrabex.common.ui.bar.NavigationBar
import com.talrabex.common.ui.util.DensityUtils
import com.talrabex.common.util.ext.view.clickWithTrigger
import com.talrabex.common.util.ext.view.updateHeight
import com.talrabex.common.util.ext.view.updateWidth

class UserAvatarFragment : BaseFragment(Page("user_avatar")) {

  private var viewModel: AvatarViewModel? = null

  private var navigationBar: NavigationBar? = null

  private var avatarView: AsyncImageView? = null

  private var saveButton: TextView? = null

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    // getLogger must run after dispatchEnterAnimationStart, because it observes through viewModel,
    // which stays null until that call assigns it.
    initView(view)
    dispatchEnterAnimationStart()
    getLogger()
  }

  private fun getLogger() {
    viewModel?.avatarUriLiveData?.observeNotNull(this) {
      avatarView?.setImageURI(it)
    }
  }

  private fun initView(view: View) {
    navigationBar = view.findViewById<NavigationBar?>(R.id.me_nb_user_avatar)?.apply {
      setNavigationIcon(R.string.iconfont_nav_arrow_left)
      setNavigationOnClickListener {
        exit()
      }
    }
    avatarView = view.findViewById<AsyncImageView?>(R.id.me_aiv_avatar)?.apply {
      // Width and height both take the screen width, giving a square image.
      val size = DensityUtils.screenWidth()
      updateWidth(size)
      updateHeight(size)
    }
    saveButton = view.findViewById<TextView?>(R.id.me_tv_save_avatar)?.apply {
      clickWithTrigger(duration = 500) {
        val avatarView = this@UserAvatarFragment.avatarView
        // Until the image view reports its URI as tagged, saving is refused with a loading toast;
        // a null view does not equal false, so it falls through to the save.
        if (avatarView?.isUriTagged() == false) {
          ToastHelper.showToast(R.string.me_save_avatar_loading)
          return@clickWithTrigger
        }
        val viewModel = this@UserAvatarFragment.viewModel
        // Nothing happens when no URI was ever published, for example when the launch argument was
        // missing.
        viewModel?.avatarUriLiveData?.value?.let {
          AvatarSaver.saveAvatar(it, object : SaveCallback {
            override fun onSuccess() {
              ToastHelper.showToast(R.string.me_save_avatar_success)
            }

            override fun onFailure() {
              ToastHelper.showToast(R.string.me_save_avatar_failed)
            }
          })
        }
      }
    }
  }


  private fun dispatchEnterAnimationStart() {
    // The view model is scoped to this fragment and is filled from the launch arguments.
    val viewModel = ViewModelProviders.of(this).get(AvatarViewModel::class.java)
    viewModel.setAvatarUri(arguments?.getString(AvatarViewModel.PARAM_AVATAR_URI))
    this.viewModel = viewModel
  }

  override fun getOverlayLayoutId(): Int = R.layout.me_fragment_user_avatar
  override fun getContentLayoutId(): Int = R.layout.me_fragment_user_avatar_overlap

  override fun onDestroyView() {
    super.onDestroyView()
  }

  // 启动器
  companion object {
    /**
     * The bundle key matches the one dispatchEnterAnimationStart reads, so both sides must use
     * PARAM_AVATAR_URI.
     */
    fun launch(navigator: Navigator, avatarUri: String) {
      val bundle = Bundle().apply {
        putString(AvatarViewModel.PARAM_AVATAR_URI, avatarUri)
      }
      navigator.navigate(R.id.me_action_to_user_avatar, bundle)
    }
  }
}
