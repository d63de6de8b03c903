/*
 * Lets a new user set a nickname and an avatar, then either saves both through
 * NewUserProfileViewModel or skips ahead. onViewCreated first gets the view model, then wires the
 * views, then observes the view model's LiveData. That order matters because the observers and the
 * save click both read the viewModel field. The nickname text and avatarUri are the shared state;
 * both feed createDefaultAnimator, which enables saving when either one is present. Avatar choice
 * goes through an action sheet that opens a Gallery camera or picker, and the result returns
 * through onActivityResult.
 */
package com.talrabex.biz.me.account

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.ViewModelProviders
import com.talrabex.biz.gallery.Gallery
import com.talrabex.biz.gallery.entity.MediaType
import com.talrabex.biz.me.R
import com.talrabex.common.arch.load.view.getFragmentStateView
import com.talrabex.common.arch.load.view.setFragmentLoadState
import com.talrabex.common.arch.page.fragment.BaseFragment
import com.talrabex.common.arch.toast.ToastHelper
import com.talrabex.common.arch.util.observeNotNull
import com.talrabex.common.arch.widget.EditAvatarView
import com.talrabex.common.tea.Page
import com.talrabex.common.ui.actionsheet.ActionSheetDialog
import com.talrabex.common.ui.actionsheet.ActionSheetTheme
import com.talrabex.common.ui.actionsheet.menu.SimpleMenuItem
import com.talrabex.common.ui.actionsheet.menu.TextMenuSheet
import com.talrabex.common.ui.alert.LoadingDialog
import com.talrabex.common.ui.bar.NavigationBar
import com.talrabex.common.ui.iconfont.IconFontView
import com.talrabex.common.util.ScreenUtil
import com.talrabex.common.util.ext.dip2px
import com.talrabex.common.util.ext.getColor2
import com.talrabex.common.util.ext.getString4
import com.talrabex.common.util.ext.getStringWithArgs
import com.talrabex.common.util.ext.view.showKeyboard

class NewUserProfileFragment : BaseFragment(Page("new_user_profile")) {

    /**
     * Set in dispatchEnterAnimationStart, so it stays null until onViewCreated has run.
     */
    private var viewModel: NewUserProfileViewModel? = null
    private var avatarView: EditAvatarView? = null
    private var nicknameInput: EditText? = null
    private var nicknameCountView: TextView? = null
    private var saveButton: TextView? = null
    private var clearButton: IconFontView? = null
    /**
     * Holds the single live Gallery; ensureGallery replaces it and onDestroy releases it.
     */
    private var gallery: Gallery? = null
    /**
     * Stays null until a camera or picker result contains an item, and is passed unchanged to
     * saveMyInfo.
     */
    private var avatarUri: Uri? = null
    /**
     * Builds the setup for picking one picture at 900x900 with compression quality 100, cropped to
     * a circle.
     */
    private val mGalleryBuilder by lazy {
        Gallery.Builder()
            .maxCount(1)
            .minCount(1)
            .setSize(900, 900)
            .compressQuality(100)
            .setBarPosition(Gallery.BarPosition.BOTTOM)
            .setMediaType(MediaType.PICTURE)
            .run {
                setCropShape(Gallery.CropShape.CIRCLE)
                // The crop side is the screen width less 40dp; if dip2px(40) gives 120 on a
                // 1080-pixel-wide screen, the side is 960.
                val size = ScreenUtil.getScreenWidth() - dip2px(40)
                setCropWidth(size)
                setCropHeight(size)
            }
    }
    /**
     * Lazy caches its first result, so a first access made while context is null keeps null for
     * good.
     */
    private val mLoadingDialog: LoadingDialog? by lazy {
        context?.let { LoadingDialog(it) }
    }

    override fun getOverlayLayoutId() = R.layout.me_fragment_login_new_user_profile

    override fun getContentLayoutId() = R.layout.me_fragment_login_new_user_profile_overlap

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Gets the fragment-scoped view model and calls its release before any view or observer
        // uses it.
        dispatchEnterAnimationStart()
        initViews(view)
        observeLiveData()
    }

    override fun onPause() {
        super.onPause()
        // Hides the keyboard that FocusInputRunnable may have opened, so it doesn't stay up once
        // the page pauses.
        nicknameInput?.showKeyboard(false)
    }

    override fun onDestroy() {
        // Releases the last Gallery built by ensureGallery before the fragment goes away.
        gallery?.release()
        gallery = null
        super.onDestroy()
    }

    private fun dispatchEnterAnimationStart() {
        viewModel = ViewModelProviders.of(this).get(NewUserProfileViewModel::class.java)
        viewModel?.release()
    }

    /**
     * 初始化Navigation Bar
     */
    private fun initNavigationBar(view: View) {
        with(view.findViewById<NavigationBar>(R.id.me_nb_new_user_profile)) {
            setTheme(NavigationBar.Theme.LIGHT)
            setTitle(getString4(R.string.login_edit_title))
            setTitleColor(getColor2(R.color.light_common_base2))
            setActionTitleColor(getColor2(R.color.light_common_base4))
            // The skip action leaves through exit2 without saving anything.
            setActionTitle(R.string.login_edit_skip) {
                callExitAnimationEnd()
            }
        }
    }

    private fun initViews(view: View) {
        initNavigationBar(view)
        // The nickname input must exist before initNicknameCount reads its length.
        initNicknameInput(view)
        initNicknameCount(view)
        initAvatar(view)
        initSaveAndClearButtons(view)
        // Sets the state view factory that setFragmentLoadState later draws on when load states
        // arrive.
        dispatchExitAnimationEnd()
    }

    private fun initNicknameInput(view: View) {
        val nicknameInput = view.findViewById<EditText>(R.id.me_et_user_nickname)
        // 构建最大长度限制
        nicknameInput.filters = arrayOf(InputFilter.LengthFilter(20))
        // 设置监听输入框变化的观察者
        nicknameInput.addTextChangedListener(object : TextWatcher {
            // nicknameCountView is null until initNicknameCount runs, so an earlier change updates
            // only the save button state.
            override fun afterTextChanged(s: Editable?) {
                // 更新昵称字数提醒文本
                nicknameCountView?.text = formatNicknameCount(s?.length ?: 0)
                // 检测提交按钮的可点击状态
                createDefaultAnimator()
            }

            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(
                s: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {
            }
        })
        // 页面构建后弹出键盘
        nicknameInput.postDelayed(
            FocusInputRunnable(nicknameInput),
            200
        )
        this.nicknameInput = nicknameInput
    }

    private fun initNicknameCount(view: View) {
        val nicknameCount = view.findViewById<TextView>(R.id.me_tv_nickname_count)
        // Shows the starting length, normally 0, since this runs right after the input is built.
        nicknameCount.text = formatNicknameCount(nicknameInput?.length() ?: 0)
        nicknameCountView = nicknameCount
    }

    private fun initAvatar(view: View) {
        val avatarView = view.findViewById<EditAvatarView>(R.id.me_av_user_avatar)
        avatarView.setOnClickListener {
            openAvatarChoose()
        }
        this.avatarView = avatarView
    }

    private fun initSaveAndClearButtons(view: View) {
        val saveButton = view.findViewById<TextView>(R.id.me_tv_profile_save)
        saveButton.setOnClickListener {
            nicknameInput?.showKeyboard(false)
            // Hides the keyboard, then sends the current nickname along with avatarUri, which may
            // still be null.
            viewModel?.saveMyInfo(avatarUri, nicknameInput?.text.toString())
        }
        this.saveButton = saveButton
        val clearButton = view.findViewById<IconFontView>(R.id.me_ifv_clear_nickname)
        clearButton.setOnClickListener {
            // Setting empty text fires the watcher, which resets the count and may disable the
            // save button again.
            nicknameInput?.setText("")
        }
        this.clearButton = clearButton
        // Sets the first enabled state; calls made before this returned early because saveButton
        // was still null.
        createDefaultAnimator()
    }

    private fun dispatchExitAnimationEnd() {
        getFragmentStateView(this)?.stateViewFactory = MeLoginLoadingView()
    }

    /**
     * 开启数据的变化监听
     */
    private fun observeLiveData() {
        viewModel?.let {
            it.saveSuccess.observeNotNull(this) {
                exit2()
            }
            // 对接LoadState的观察者，来显示加载框
            it.loadState.observeNotNull(this) {
                // Sends each load state to the fragment's state view, which uses the factory set
                // in dispatchExitAnimationEnd.
                setFragmentLoadState(this, it)
            }
            // 对接Toast消息观察者
            it.toastMessage.observeNotNull(this) { toast ->
                ToastHelper.showToast(toast)
            }
        }
    }

    private fun openAvatarChoose() {
        // 10001: 拍照，10002: 从相册选择
        val menu = listOf(
            SimpleMenuItem(
                null,
                getString4(R.string.login_edit_take_photo),
                false,
                10001
            ),
            SimpleMenuItem(
                null,
                getString4(R.string.login_edit_select_picture),
                true,
                10002
            )
        )
        activity?.let { activity ->
            TextMenuSheet(
                activity,
                menu,
                ActionSheetDialog.Options(
                    theme = ActionSheetTheme.light()
                )
            ) {
                // A fresh Gallery is built for every menu choice, before the request code is
                // checked.
                gallery = ensureGallery()
                // If extra is not an Int, or is neither code, nothing opens, but the new Gallery
                // still replaces the old one.
                val requestCode = it.extra as? Int
                when (requestCode) {
                    10001 -> {
                        gallery?.openCamera(this, 10001)
                    }
                    10002 -> {
                        gallery?.openPicker(this, 10002)
                    }
                }
            }.buildAndShow()
        }
    }

    /**
     * 释放旧的 Gallery 并重新构建
     */
    private fun ensureGallery(): Gallery {
        gallery?.release()
        val gallery = mGalleryBuilder.build()
        this.gallery = gallery
        return gallery
    }

    private fun callExitAnimationEnd() {
        exit2()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // A null intent, or any other request code, goes straight to the superclass.
        if (data != null) {
            when (requestCode) {
                10001, 10002 -> {
                    val gallery = Gallery.GalleryParser.parse(data)
                    // An empty result keeps any avatar chosen earlier and lets the superclass
                    // handle the intent.
                    if (gallery.count() == 0) {
                        super.onActivityResult(requestCode, resultCode, data)
                        return
                    }
                    // Only the first item is used; the builder also limits a selection to one
                    // picture.
                    avatarUri = gallery.items().first.uri
                    avatarView?.setAvatar(avatarUri)
                    // Checks the save button again, since a chosen avatar alone is enough to
                    // enable saving.
                    createDefaultAnimator()
                    return
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    private fun formatNicknameCount(count: Int): String {
        // Fills the count template with the current length and the limit, for example 5 and 20.
        return R.string.me_login_new_user_profile_nickname_count.getStringWithArgs(count, 20)
    }

    private fun createDefaultAnimator() {
        val saveButton = saveButton ?: return
        val avatarUri = avatarUri
        val textChange = (nicknameInput?.text?.length ?: 0) > 0
        // With no avatar, a nickname of "ab" enables the button at full opacity; clearing it
        // disables the button and dims it to 0.3.
        val enableSave = avatarUri != null || textChange
        saveButton.isEnabled = enableSave
        saveButton.alpha = if (enableSave) 1.0F else 0.3F
    }

    /**
     * Keeps the EditText so the delayed post can focus it and show the keyboard after
     * initNicknameInput returns.
     */
    private class FocusInputRunnable(val editText: EditText) : Runnable {
        override fun run() {
            editText.showKeyboard(true)
        }
    }

    companion object
}
