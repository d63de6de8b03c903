/*
 * Lets the user edit a playlist's title, description and cover, then submit the changes. The
 * playlist arrives in the arguments, is kept as the baseline and is handed to
 * PlaylistInfoEditViewModel, whose LiveData fills the views, load state and toasts. Title and
 * description edits go through EditContentFragment and come back in onResult, while a new cover
 * comes from Gallery through onActivityResult into coverUri. Saving sends only the changed fields;
 * when an uploaded URL arrives, the edited values go into the result bundle and the screen exits.
 */
package com.talrabex.biz.explore.playlist.edit

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.navigation.g
import androidx.navigation.h
import androidx.navigation.k
import com.talrabex.biz.explore.R
import com.talrabex.biz.gallery.Gallery
import com.talrabex.biz.gallery.entity.MediaType
import com.talrabex.common.arch.db.entity.Playlist
import com.talrabex.common.arch.load.view.setFragmentLoadState
import com.talrabex.common.arch.navigation.Navigator
import com.talrabex.common.arch.navigation.getNavigator
import com.talrabex.common.arch.page.fragment.BaseFragment
import com.talrabex.common.arch.toast.ToastHelper
import com.talrabex.common.arch.util.observeNotNull
import com.talrabex.common.arch.widget.playlist.getBigCoverUrl
import com.talrabex.common.image.AsyncImageView
import com.talrabex.common.tea.Page
import com.talrabex.common.ui.alert.CommonDialog
import com.talrabex.common.ui.bar.NavigationBar
import com.talrabex.common.ui.iconfont.IconFontView
import com.talrabex.common.util.ScreenUtil
import com.talrabex.common.util.ext.dip2px
import com.talrabex.common.util.ext.getColor2
import com.talrabex.common.util.ext.view.setStatusBarPadding

class PlaylistEditFragment : BaseFragment(Page("playlist_profile")), g, h {

    companion object {

        /**
         * Stores the playlist under the "playlist" key, which dispatchEnterAnimationStart reads
         * back from the arguments.
         */
        fun navigate(fragment: Navigator, playlist: Playlist) {
            val bundle = Bundle()
            bundle.putParcelable("playlist", playlist)
            fragment.navigate(R.id.explore_action_to_playlist_edit, bundle)
        }

    }

    /**
     * Lazy, so one builder is kept for the fragment's lifetime. The crop square is the screen
     * width minus 40dp: for example, a 1080px screen where dip2px(40) gives 120 crops at 960x960.
     */
    private val galleryBuilder by lazy {
        val size = ScreenUtil.getScreenWidth() - dip2px(20 * 2)
        Gallery.Builder()
            .maxCount(1)
            .minCount(1)
            .setSize(900, 900)
            .compressQuality(100)
            .setBarPosition(Gallery.BarPosition.BOTTOM)
            .setMediaType(MediaType.PICTURE)
            .setCropShape(Gallery.CropShape.RECTANGLE)
            .setCropWidth(size)
            .setCropHeight(size)
    }

    private var navigationBar: NavigationBar? = null
    private var titleText: TextView? = null
    private var titleIcon: IconFontView? = null
    private var descText: TextView? = null
    private var descIcon: IconFontView? = null

    private var coverImage: AsyncImageView? = null
    private var coverIcon: IconFontView? = null
    /**
     * Stays null until a picture is picked; any non-null value counts as a change, even if it is
     * the same image.
     */
    private var coverUri: Uri? = null

    private var gallery: Gallery? = null
    /**
     * Cleared before every deliberate exit, so that canPop then returns false instead of showing
     * the save dialog again.
     */
    private var shouldConfirmExit = true
    private var navigationState = k(0, Bundle())
    /**
     * The baseline copy from the arguments; the edited text is compared against it to detect
     * changes.
     */
    private var playlist: Playlist? = null
    private var viewModel: PlaylistInfoEditViewModel? = null


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Views must be found before the observers are attached, because bindPlaylist writes
        // straight into them.
        initViews(view)
        // Must run before dispatchExitAnimationEnd; otherwise viewModel is still null and no
        // observers are registered.
        dispatchEnterAnimationStart()
        dispatchExitAnimationEnd()
    }

    private fun initViews(view: View) {
        initNavigationBar(view)
        initContentViews(view)
    }

    private fun initNavigationBar(view: View) {
        navigationBar = view.findViewById(R.id.explore_nb_playlist_edit)

        navigationBar?.apply {
            setNavigationIcon(R.string.iconfont_nav_arrow_left)
            setNavigationIconColor(getColor2(R.color.common_base2))
            setTitle(R.string.explore_playlist_edit_nav_title)
            setTitleColor(getColor2(R.color.common_base2))
            setActionTitle(R.string.explore_finish) {
                this@PlaylistEditFragment.callEnterAnimationStart()
            }

            setStatusBarPadding(this, ScreenUtil.getStatusBarHeight())

            setNavigationOnClickListener {
                this@PlaylistEditFragment.exit()
            }
        }
    }

    private fun initContentViews(view: View) {
        titleText = view.findViewById(R.id.explore_tv_title_edit_content)
        titleIcon = view.findViewById(R.id.explore_ic_title_edit)
        descText = view.findViewById(R.id.explore_tv_desc_edit_content)
        descIcon = view.findViewById(R.id.explore_ic_desc_edit)
        coverImage = view.findViewById(R.id.explore_aiv_cover_edit)
        coverIcon = view.findViewById(R.id.explore_ic_cover_edit)

        val nameListener = View.OnClickListener {
            getNavigator()?.let {
                // A null title view skips navigation entirely. The "name" key must match the type
                // handled in onResult.
                val content = titleText?.text?.trim()?.toString() ?: return@let
                EditContentFragment.navigateToEdit(it, "name", content)
            }
        }
        titleText?.setOnClickListener(nameListener)
        titleIcon?.setOnClickListener(nameListener)

        val descListener = View.OnClickListener {
            getNavigator()?.let {
                // Same flow as the title, tagged "desc" so onResult writes the reply into the
                // description view.
                val content = descText?.text?.trim()?.toString() ?: return@let
                EditContentFragment.navigateToEdit(it, "desc", content)
            }
        }
        descText?.setOnClickListener(descListener)
        descIcon?.setOnClickListener(descListener)

        val galleryListener = View.OnClickListener {
            callExitAnimationStart()
        }
        coverImage?.setOnClickListener(galleryListener)
        coverIcon?.setOnClickListener(galleryListener)
    }

    /**
     * 初始化ViewModel并读取传入的歌单
     */
    private fun dispatchEnterAnimationStart() {
        this@PlaylistEditFragment.viewModel = ViewModelProviders.of(this).get(PlaylistInfoEditViewModel::class.java).apply {
            val playlist = arguments?.getParcelable<Playlist>("playlist")
            this@PlaylistEditFragment.playlist = playlist
            updatePlaylist(playlist)
        }
    }

    private fun dispatchExitAnimationEnd() {
        viewModel?.apply {
            // Fires whenever the view model publishes a playlist and overwrites any text the user
            // has typed with that playlist's values.
            playlistLiveData.observeNotNull(viewLifecycleOwner) {
                bindPlaylist(it)
            }

            loadStateLiveData.observeNotNull(viewLifecycleOwner) {
                setFragmentLoadState(this@PlaylistEditFragment, it)
            }

            // Uses observe rather than observeNotNull, so a null URL still runs this block and
            // stores a null cover.
            uploadedUrlLiveData.observe(viewLifecycleOwner, Observer { uploadedUrl ->
                shouldConfirmExit = false
                // The edited title, description and uploaded cover URL go into the bundle from
                // navigationState.data before the screen exits.
                navigationState.data?.let {
                    it.putString(
                        "playlist_title",
                        titleText?.text?.trim()?.toString()
                    )
                    it.putString(
                        "playlist_desc",
                        descText?.text?.trim()?.toString()
                    )
                    it.putString("playlist_cover", uploadedUrl)
                }
                exit()
            })

            messageLiveData.observeNotNull(viewLifecycleOwner) {
                ToastHelper.showToast(it)
            }
        }
    }


    /**
     * 回调绑定数据
     */
    private fun bindPlaylist(playlist: Playlist) {
        titleText?.text = playlist.title
        descText?.text = playlist.desc
        coverImage?.setImageURI(playlist.getBigCoverUrl())
    }

    /**
     * 点击保存时提交修改，没有修改则直接退出
     */
    private fun callEnterAnimationStart() {
        // Without an id nothing can be submitted, so the tap does nothing.
        val playlistId = playlist?.id ?: return
        if (!callEnterAnimationEnd()) {
            exit()
            return
        }
        // An unchanged field becomes null so the view model receives only edits. For example, the
        // title " Rock " trims to "Rock" and matches a baseline of "Rock", so null is passed; a
        // description changed from "a" to "b" passes "b".
        val title = nullIfEqual(titleText?.text?.trim()?.toString(), playlist?.title)
        val desc = nullIfEqual(descText?.text?.trim()?.toString(), playlist?.desc)
        viewModel?.updatePlaylistCover(playlistId, title, desc, coverUri)
    }

    /**
     * 判断标题、简介或封面是否有修改
     */
    private fun callEnterAnimationEnd(): Boolean {
        val title = nullIfEqual(titleText?.text?.trim().toString(), playlist?.title)
        val desc = nullIfEqual(descText?.text?.trim()?.toString(), playlist?.desc)
        val cover = coverUri
        // True if at least one of title, description or cover differs from the baseline.
        return title != null || desc != null || cover != null
    }

    /**
     * Uses == (equals), so two nulls count as equal and yield null.
     */
    private fun <T> nullIfEqual(obj: T, obj2: T): T? {
        return if (obj == obj2) null else obj
    }

    /**
     * 点击编辑封面时打开相册
     */
    private fun callExitAnimationStart() {
        callExitAnimationEnd().open(this, 10002)
    }

    /**
     * 释放旧的相册实例并重新创建
     */
    private fun callExitAnimationEnd(): Gallery {
        // Releases the previous instance before a new one is built, so the field holds at most one
        // live Gallery.
        gallery?.release()
        gallery = logger.build()
        return gallery!!
    }

    private val logger: Gallery.Builder
        get() {
            return galleryBuilder
        }

    override fun canPop(): Boolean {
        // Once an exit has been confirmed or a save has finished, back navigation goes ahead
        // without asking again.
        if (!shouldConfirmExit) {
            return false
        }
        val activity = activity
        // The dialog is only shown when something changed and the fragment is still attached to an
        // activity; otherwise the base class decides.
        return if (callEnterAnimationEnd() && activity != null) {
            CommonDialog.Builder(activity)
                .setMessage(R.string.explore_playlist_edit_if_save_content)
                .setNegativeButton(R.string.action_cancel) { dialog, _ ->
                    dialog.dismiss()
                    // Cancel discards the edits and leaves straight away.
                    shouldConfirmExit = false
                    exit()
                }
                .setPositiveButton(R.string.action_confirm) { dialog, _ ->
                    dialog.dismiss()
                    shouldConfirmExit = false
                    // Confirm runs the same save path as the Finish action; the screen then exits
                    // once the upload URL arrives.
                    callEnterAnimationStart()
                }
                .show()
            true
        } else {
            super.canPop()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only results for the cover picker's request code 10002, sent by callExitAnimationStart,
        // are handled here. Others, and empty intents, go to the base class.
        if (data == null || requestCode != 10002) {
            super.onActivityResult(requestCode, resultCode, data)
            return
        }

        val dataSource = Gallery.GalleryParser.parse(data)
        if (dataSource.items().isEmpty()) {
            super.onActivityResult(requestCode, resultCode, data)
            return
        }

        // The builder limits selection to exactly one picture, so only the first item is used.
        val mediaItem = dataSource.items().first
        val uri = mediaItem.uri.also {
            coverUri = it
        }
        // Shows the local pick right away; the upload happens only when the user saves.
        coverImage?.setImageURI(uri, null)
    }

    override fun onResult(requestId: Int, resultCode: Int, bundle: Bundle?) {
        bundle ?: return
        // Accepts replies only from the edit-content action, and ignores any that lack a type or
        // content.
        if (requestId != R.id.explore_action_to_playlist_edit_content) {
            return
        }

        val type = bundle.getString("content_type") ?: return
        val content = bundle.getString("content") ?: return
        // Unknown types are ignored. Only the views change here; the comparison against playlist
        // happens at save or back time.
        when (type) {
            "desc" -> descText?.text = content
            "name" -> titleText?.text = content
        }
    }

    /**
     * Returns the same object that the uploaded-URL observer fills with the edited title,
     * description and cover.
     */
    override val result: k
        get() = this.navigationState

    override fun getContentLayoutId(): Int {
        return R.layout.explore_fragment_playlist_edit
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }


}
