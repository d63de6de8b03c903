/*
 * Shows a read-only preview of one playlist: a blurred background and a cover from the same big
 * cover URL, the title, a scrollable description, and a navigation bar whose title appears once
 * the page scrolls past the header. The playlist comes in as a parcelable argument and is read
 * before the views are built. It is pushed into PlaylistInfoViewModel, whose live data drives
 * bindPlaylist. Owners get an edit action that opens PlaylistEditFragment, and its result comes
 * back through onResult, which patches the local playlist and rebinds it.
 */
package com.talrabex.biz.explore.playlist.edit

import android.os.Bundle
import android.text.method.ScrollingMovementMethod
import android.view.View
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.ViewModelProviders
import androidx.navigation.h
import com.talrabex.biz.explore.ExploreResources
import com.talrabex.common.arch.db.entity.Playlist
import com.talrabex.common.arch.navigation.Navigator
import com.talrabex.common.arch.navigation.getNavigator
import com.talrabex.common.arch.page.fragment.BaseFragment
import com.talrabex.common.arch.util.observeNotNull
import com.talrabex.common.arch.widget.playlist.getBigCoverUrl
import com.talrabex.common.arch.widget.playlist.isPlaylistOwner
import com.talrabex.common.arch.widget.setPlaceHolderForPlaylist
import com.talrabex.common.image.AsyncImageView
import com.talrabex.common.tea.Page
import com.talrabex.common.ui.bar.NavigationBar
import com.talrabex.common.util.ScreenUtil
import com.talrabex.common.util.ext.dip2px
import com.talrabex.common.util.ext.getColor2
import com.talrabex.common.util.ext.view.setTopPadding
import com.talrabex.common.util.ext.view.setVisible

class PlaylistPreviewFragment : BaseFragment(Page("playlist_information")), h {

    private var viewModel: PlaylistInfoViewModel? = null
    private var previewBackground: AsyncImageView? = null
    private var navigationBar: NavigationBar? = null
    private var coverImage: AsyncImageView? = null
    private var titleView: TextView? = null
    private var descView: TextView? = null
    private var editButton: TextView? = null
    private var playlist: Playlist? = null
    private var scrollView: NestedScrollView? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Must run before initViews, because it loads the playlist argument that initNavigationBar
        // checks to decide whether to add the edit action.
        initViewModel()
        initViews(view)
        observeLiveData()
    }

    private fun initViews(view: View){
        initNavigationBar(view)
        initPreviewViews(view)
    }

    private fun initNavigationBar(view: View) {
        navigationBar = view.findViewById(ExploreResources.Id.explore_nb_playlist_preview)
        navigationBar?.also {
            it.setNavigationIcon(ExploreResources.Str.iconfont_nav_arrow_left)
            it.setNavigationIconColor(getColor2(ExploreResources.Color.common_base2))
            //如果歌单属于当前用户，才会设置编辑按钮
            val curPlaylist = playlist
            // A missing playlist argument leaves curPlaylist null, so no edit action is added.
            if (curPlaylist != null && curPlaylist.isPlaylistOwner()) {
                it.setActionTitle(
                    ExploreResources.Str.explore_playlist_preview_edit_button,
                    EditClickListener(it, this),
                )
            }
            it.setActionViewEnable(true)
            it.setActionTitleColor(getColor2(ExploreResources.Color.common_base2))
            it.setTitleColor(getColor2(ExploreResources.Color.common_base2))
            // The bar title starts hidden, and the scroll listener in initPreviewViews switches it
            // between fully hidden and fully shown.
            it.setTitleAlpha(0f)
            // Moves the bar's content below the status bar.
            it.setTopPadding(ScreenUtil.getStatusBarHeight())
            it.setNavigationOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    exit()
                }
            })
        }
    }

    private fun initPreviewViews(view: View) {
        previewBackground = view.findViewById(ExploreResources.Id.explore_aiv_preview_bg)
        previewBackground?.setBlurParams(3,20)
        coverImage = view.findViewById(ExploreResources.Id.explore_aiv_preview_cover)
        titleView = view.findViewById(ExploreResources.Id.explore_tv_preview_title)
        descView = view.findViewById(ExploreResources.Id.explore_tv_preview_desc)
        scrollView = view.findViewById(ExploreResources.Id.explore_nsv_playlist_preview)
        editButton?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                getNavigator(this@PlaylistPreviewFragment)?.let {
                    playlist?.run {
                        PlaylistEditFragment.navigate(it, this)
                    }
                }
            }
        })
        coverImage?.setPlaceHolderForPlaylist()
        //监听滑动变化，更新bar的标题
        scrollView?.setOnScrollChangeListener(object : NestedScrollView.OnScrollChangeListener{
            override fun onScrollChange(
                v: NestedScrollView,
                scrollX: Int,
                scrollY: Int,
                oldScrollX: Int,
                oldScrollY: Int
            ) {
                // The threshold is 270 dp plus the title's measured height. For example, if 270 dp
                // is 810 px and the title is 40 px, the bar title shows from scrollY 850 and hides
                // again below that. Before the title is measured, the height counts as 0.
                if (scrollY >= 270.dip2px() + (titleView?.measuredHeight ?: 0)){
                    navigationBar?.setTitleAlpha(1f)
                } else {
                    navigationBar?.setTitleAlpha(0f)
                }
            }
        })
        // Lets a long description scroll inside its own TextView.
        descView?.setMovementMethod(ScrollingMovementMethod.getInstance())
    }

    private fun initViewModel() {
        // The view model is scoped to this fragment.
        val vm = ViewModelProviders.of(this).get(PlaylistInfoViewModel::class.java)
        // Must run before updatePlaylist so the view model receives the argument rather than null.
        loadArguments()
        vm.updatePlaylist(playlist)
        viewModel = vm
    }

    private fun loadArguments() {
        // With no arguments or no "playlist" key, playlist stays null, so there is no edit action
        // and no data for onResult to patch.
        playlist = arguments?.getParcelable<Playlist>("playlist")?.let {
            if (it is Playlist) {
                it
            } else {
                null
            }
        }
    }

    /**
     * Only the edit request id is handled, and null data is ignored. Title, description and cover
     * are each patched only when present in the bundle, so a result carrying just a new title
     * leaves the other two unchanged. The cover is set only when the playlist already has a
     * urlCover.
     */
    override fun onResult(requestId: Int, resultCode: Int, data: Bundle?) {
        if (data == null) return
        when(requestId){
            ExploreResources.Integers.playlist_edit_request_id -> {
                data.getString("playlist_title")?.let {
                    playlist?.title = it
                }
                data.getString("playlist_desc")?.let {
                    playlist?.desc = it
                }
                data.getString("playlist_cover")?.let {
                    playlist?.urlCover?.uri = it
                }
                // Rebinds directly so the patched title, description and cover show immediately.
                playlist?.run {
                    bindPlaylist(this)
                }
            }
            else -> {}
        }
    }

    private fun observeLiveData(){
        viewModel?.run {
            playlistLiveData.observeNotNull(this@PlaylistPreviewFragment){
                if (it == null){
                    return@observeNotNull
                }
                bindPlaylist(it)
            }
        }
    }

    private fun bindPlaylist(playlist: Playlist) {
        // The background and the cover load the same URL; the background looks different only
        // because of the blur set in initPreviewViews.
        val coverUrl = playlist.getBigCoverUrl()
        previewBackground?.setImageURI(coverUrl)
        coverImage?.setImageURI(coverUrl)
        titleView?.setText(playlist.title)
        descView?.setText(playlist.desc)
        // The bar title copies the page title but stays invisible until the scroll threshold is
        // passed.
        navigationBar?.setTitle(playlist.title)
        if (editButton != null){
            editButton?.setVisible(playlist.isPlaylistOwner())
        }
    }

    override fun getContentLayoutId(): Int = ExploreResources.Layout2.explore_fragment_playlist_preview

    companion object {
        /**
         * Stores the playlist under the same "playlist" key that loadArguments reads.
         */
        fun launch(fragment: Navigator, playlist: Playlist) {
            val args = Bundle().apply {
                putParcelable("playlist", playlist)
            }
            fragment.navigate(ExploreResources.Id.explore_action_to_playlist_preview, args)
        }
    }

    /**
     * Navigates using the bar's navigator and the fragment's current playlist at click time, so
     * edits patched in by onResult are passed on. Nothing happens if either the navigator or the
     * playlist is missing.
     */
    class EditClickListener constructor(
        private val bar: NavigationBar,
        private val fragment: PlaylistPreviewFragment
    ) : View.OnClickListener {
        override fun onClick(v: View?) {
            bar.getNavigator()?.let {
                fragment.playlist?.run {
                    PlaylistEditFragment.navigate(it, this)
                }
            }
        }
    }
}
