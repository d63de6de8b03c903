/*
 * Drives the header of a playlist detail page from PlaylistDetailViewModel: onPreViewInit fetches
 * the view model, and onPostViewInit registers observers only if that has already happened. Each
 * playlist emission inflates a header layout picked by playlist kind, then fills in the title,
 * description, cover, creator, like and share controls and the play header. The other observers
 * apply load state, sync (like) state, track presence, track count and editability to the same
 * views. The cached playlist field is shared by every click handler, the menu dialog and the like
 * coloring, so they all act on the latest emission.
 */
package com.talrabex.biz.explore.playlist

import android.view.View
import android.widget.TextView
import androidx.lifecycle.ViewModelProviders
import com.talrabex.biz.explore.ExploreResources
import com.talrabex.biz.explore.common.TrackListHeaderDelegate
import com.talrabex.biz.explore.playlist.edit.PlaylistPreviewFragment
import com.talrabex.biz.explore.playlist.manage.PlaylistDownloadManageFragment
import com.talrabex.biz.explore.playlist.manage.PlaylistManageFragment
import com.talrabex.biz.explore.playlist.menu.PlaylistMenuDialog
import com.talrabex.biz.me.MeServiceHolder
import com.talrabex.biz.share.ShareServiceHelper
import com.talrabex.biz.share.toSharePanelMeta
import com.talrabex.common.arch.db.entity.Playlist
import com.talrabex.common.arch.load.showByState
import com.talrabex.common.arch.navigation.getNavigator
import com.talrabex.common.arch.page.fragment.BaseFragment
import com.talrabex.common.arch.sync.CollectState
import com.talrabex.common.arch.sync.getCollectState
import com.talrabex.common.arch.toast.ToastHelper
import com.talrabex.common.arch.util.observeNotNull
import com.talrabex.common.arch.widget.AvatarView
import com.talrabex.common.arch.widget.header.TrackListPlayHeaderView
import com.talrabex.common.arch.widget.playlist.getCoverUrl
import com.talrabex.common.arch.widget.playlist.isDouyinCollectPlaylist
import com.talrabex.common.arch.widget.playlist.isFavoritePlaylist
import com.talrabex.common.arch.widget.playlist.isPlaylistOwner
import com.talrabex.common.arch.widget.setPlaceHolderForPlaylist
import com.talrabex.common.image.ImageCallerContext
import com.talrabex.common.tea.Page
import com.talrabex.common.ui.iconfont.IconFontView
import com.talrabex.common.util.ext.formatCountK
import com.talrabex.common.util.ext.getColor2
import com.talrabex.common.util.ext.getString4
import com.talrabex.common.util.ext.view.gone
import com.talrabex.common.util.ext.view.show

/**
 * 【歌单】内容页的 header
 * @see TrackListPlayHeaderView -> 歌单内容页，【播放】、【下载】、【多选】的按钮区域
 */
class PlaylistHeaderPresenter(
    hostFragment: BaseFragment
) : TrackListHeaderDelegate(hostFragment) {
    /**
     * Null until onPreViewInit runs; every use is null-safe, so earlier calls do nothing.
     */
    private var viewModel: PlaylistDetailViewModel? = null

    /**
     * These header views stay null until bindPlaylist inflates the header stub, so updates that
     * arrive before the first playlist emission are skipped.
     */
    private var creatorAvatarView: AvatarView? = null
    private var creatorNameView: TextView? = null
    private var likeIconView: IconFontView? = null
    private var likeCountView: TextView? = null
    private var shareIconView: IconFontView? = null
    private var shareCountView: TextView? = null
    /**
     * Latest playlist from trackListData; click handlers return early while it is null.
     */
    private var playlist: Playlist? = null

    override fun onPreViewInit() {
        viewModel = ViewModelProviders.of(hostFragment).get(PlaylistDetailViewModel::class.java)
    }

    /**
     * The description and the right arrow both open the same preview screen; nothing happens
     * without a navigator or a loaded playlist.
     */
    private fun bindClickListeners() {
        subtitleView?.setOnClickListener {
            hostFragment.getNavigator()?.let { navigator ->
                playlist?.let {
                    PlaylistPreviewFragment.launch(navigator, it)
                }
            }
        }
        moreIcon?.setOnClickListener {
            hostFragment.getNavigator()?.let { navigator ->
                playlist?.let {
                    PlaylistPreviewFragment.launch(navigator, it)
                }
            }
        }
    }

    override fun initCoverImage(view: View) {
        super.initCoverImage(view)
        coverImage?.setPlaceHolderForPlaylist()
    }

    override fun onPostViewInit() {
        viewModel?.also { vm ->
            vm.trackListData.observeNotNull(hostFragment) { playlist ->
                this.playlist = playlist
                // The field is assigned before these calls because updateLikeState, reached
                // through bindCreator, reads it to choose the like color.
                bindPlaylist(playlist)
                updateNavBarTitle(playlist)
                updateTitleAndDesc(playlist)
                bindCreator(playlist)
                updateTrackCountView(playlist)
                trackFavoritePageView(playlist)
            }
            // Views that are not inflated yet are skipped by the null-safe calls, so the first
            // load state may only reach the play header and cover.
            vm.loadState.observeNotNull(hostFragment) { state ->
                playHeaderView?.showByState(state)
                coverImage?.showByState(state)
                shareCountView?.showByState(state)
                shareIconView?.showByState(state)
                likeIconView?.showByState(state)
                likeCountView?.showByState(state)
            }
            vm.syncStates.observeNotNull(hostFragment) { syncState ->
                updateLikeState(syncState)
            }
            // Passes whether the playlist has any tracks, so the toolbar height follows an empty
            // or non-empty list.
            vm.trackHolders.observeNotNull(hostFragment) {
                updateToolbarMinHeight(it.isNotEmpty())
            }
            // The share count text shows the formatted track count, not a share total.
            vm.trackCount.observeNotNull(hostFragment) {
                shareCountView?.text = it.formatCountK()
            }
            vm.editable.observeNotNull(hostFragment) {
                setExpandedLayout(it)
            }
        }
    }

    private fun bindPlaylist(playlist: Playlist) {
        // The favorite layout is used only when the playlist is a favorite or Douyin-collect
        // playlist and the viewer owns it; for example, another user's favorite playlist gets the
        // regular layout.
        val headerResId = if ((playlist.isFavoritePlaylist() || playlist.isDouyinCollectPlaylist())
            && playlist.isPlaylistOwner()) {
            ExploreResources.Layout2.explore_header_favorite_playlist
        } else {
            ExploreResources.Layout2.explore_header_playlist
        }

        headerContentStub?.layoutResource = headerResId
        // A stub can be inflated only once, so the layout from the first emission is kept for the
        // life of the page.
        headerContentStub?.inflate()?.also { view ->
            titleView = view.findViewById(ExploreResources.Id.explore_tv_track_list_name)
            subtitleView = view.findViewById(ExploreResources.Id.explore_tv_track_list_desc)
            moreIcon = view.findViewById(ExploreResources.Id.explore_ic_right_arrow)
            creatorAvatarView = view.findViewById(ExploreResources.Id.explore_aiv_track_list_creator_avatar)
            creatorNameView = view.findViewById(ExploreResources.Id.explore_tv_track_list_creator_name)
            headerLayout = view.findViewById(ExploreResources.Id.explore_cl_creator_container)
            likeIconView = view.findViewById(ExploreResources.Id.explore_ic_like)
            likeCountView = view.findViewById(ExploreResources.Id.explore_tv_like_count)
            shareIconView = view.findViewById(ExploreResources.Id.explore_ic_share)
            shareCountView = view.findViewById(ExploreResources.Id.explore_tv_share_count)
        }
        // Clearing the stub makes later emissions skip inflation and the lookups, reusing the
        // views found here.
        headerContentStub = null

        // Listeners are attached after the lookups so they land on the inflated views.
        bindClickListeners()
        // The trackCount and editable observers may have fired while these views were still null,
        // so their current values are applied here.
        shareCountView?.text = viewModel?.trackCount?.value?.formatCountK()
        val editable = viewModel?.editable?.value == true
        setExpandedLayout(editable)
    }

    /**
     * Editable playlists color the share icon and count with base2; all others use base6.
     */
    private fun setExpandedLayout(editable: Boolean) {
        val colorResId = if (editable) {
            ExploreResources.ExploreColorRes.common_base2
        } else {
            ExploreResources.ExploreColorRes.common_base6
        }
        shareIconView?.setTextColor(colorResId.getColor2())
        shareCountView?.setTextColor(colorResId.getColor2())
    }

    private fun updateNavBarTitle(playlist: Playlist) {
        navigationBar?.setTitle(playlist.title)
    }

    private fun updateTitleAndDesc(playlist: Playlist) {
        titleView?.text = playlist.title
        // Branch order matters: a favorite playlist hides its description even when one exists,
        // and the arrow is shown only when a real description is displayed.
        when {
            playlist.isFavoritePlaylist() -> {
                // Hide desc and more icon for the favorite playlist
                subtitleView?.gone()
                moreIcon?.gone()
            }
            playlist.desc.isNotEmpty() -> {
                subtitleView?.text = playlist.desc
                moreIcon?.show()
            }
            playlist.isPlaylistOwner() -> {
                // Show "click to add description" for playlist owner
                subtitleView?.text = ExploreResources.ExploreDrawables.explore_click_add_description.getString4()
                moreIcon?.gone()
            }
            else -> {
                // Hide desc and more icon for other users' playlists without a description
                subtitleView?.gone()
                moreIcon?.gone()
            }
        }
        // The cover is reset on every emission, under a fixed caller-context tag.
        setCoverImageUri(playlist.getCoverUrl(), ImageCallerContext("playlist_cover"))
    }

    /**
     * The name and the avatar open the same artist home page, passing an empty string when the
     * owner has no artistId.
     */
    private fun bindCreator(playlist: Playlist) {
        creatorNameView?.also {
            it.text = playlist.owner.nickname
            it.setOnClickListener {
                hostFragment.getNavigator()?.let { navigator ->
                    MeServiceHolder.meService?.openArtistHomePage(
                        navigator,
                        playlist.ownerId,
                        playlist.owner.artistId ?: ""
                    )
                }
            }
        }
        creatorAvatarView?.also {
            it.setUrl(playlist.owner.thumbAvatarUrl.validUrl, AvatarView.LabelType.NONE)
            it.setOnClickListener {
                hostFragment.getNavigator()?.let { navigator ->
                    MeServiceHolder.meService?.openArtistHomePage(
                        navigator,
                        playlist.ownerId,
                        playlist.owner.artistId ?: ""
                    )
                }
            }
        }
        likeIconView?.also {
            it.setOnClickListener {
                viewModel?.toggleFavorite()
            }
            // Only ever disables clicks; nothing here sets the icon clickable again.
            if (playlist.isPlaylistOwner() || playlist.isDouyinCollectPlaylist()) {
                it.isClickable = false
            }
            // Seeds the like color and count from the playlist itself before any syncStates update
            // arrives.
            updateLikeState(playlist.getCollectState())
        }
        shareIconView?.also {
            it.setOnClickListener {
                sharePlaylistInternal()
            }
        }
    }

    /**
     * Both privacy checks read the cached field and show a toast instead of sharing, but the share
     * panel is built from the view model's own playlist.
     */
    private fun sharePlaylistInternal() {
        if (playlist?.isPrivate == true) {
            ToastHelper.showToast(
                ExploreResources.ExploreDrawables.explore_playlist_share_not_support_private_playlist
            )
            return
        }

        if (playlist?.owner?.secret == true) {
            ToastHelper.showToast(
                ExploreResources.ExploreDrawables.explore_playlist_share_not_support_private_user
            )
            return
        }

        val vm = viewModel ?: return
        val playlist = vm.getPlaylist() ?: return
        val sharePanelMeta = playlist.toSharePanelMeta()
        // Without a navigator, or when no share service is available, nothing is shown.
        hostFragment.getNavigator()?.run {
            ShareServiceHelper.shareService?.showSharePanel(this, sharePanelMeta)
        }
    }

    private fun updateTrackCountView(playlist: Playlist) {
        playHeaderView?.updatePlayCount(playlist.countTracks, false)
    }

    /**
     * The rules are kept in this order: an owned or Douyin-collect playlist stays base6 whatever
     * the collect state; otherwise collected shows red4 and not collected shows base2. The count
     * text is updated in every case.
     */
    private fun updateLikeState(collectState: CollectState) {
        // 自己的歌单和 dy 歌单使用固定颜色，其余歌单按收藏状态着色
        val colorRid = when {
            // The !! is reached only after the null check in the same condition.
            playlist != null && playlist!!.isPlaylistOwner() -> ExploreResources.ExploreColorRes.common_base6
            playlist != null && playlist!!.isDouyinCollectPlaylist() -> ExploreResources.ExploreColorRes.common_base6
            collectState.isCollected -> ExploreResources.ExploreColorRes.common_red4
            else -> ExploreResources.ExploreColorRes.common_base2
        }
        likeIconView?.setTextColor(colorRid.getColor2())
        likeCountView?.text = collectState.collectCount.formatCountK()
    }

    /**
     * Only the owner's favorite playlist retags both the fragment and its event context as the
     * "favorite_track" page; other playlists keep their existing page.
     */
    private fun trackFavoritePageView(playlist: Playlist) {
        if (!playlist.isFavoritePlaylist() || !playlist.isPlaylistOwner()) return

        val favoriteTrackPage = Page("favorite_track")
        hostFragment.page = favoriteTrackPage
        hostFragment.eventContext?.page = favoriteTrackPage
    }

    /**
     * The menu needs both a loaded playlist and the view model; otherwise the tap is ignored.
     */
    override fun onMoreClick() {
        val playlist = this.playlist ?: return
        val vm = viewModel ?: return
        PlaylistMenuDialog.show(hostFragment, playlist, vm.tracks)
    }

    override fun initPlayHeader(view: View) {
        super.initPlayHeader(view)
        // The listener is attached after the base class has set up playHeaderView, so the
        // null-safe call reaches the real view.
        playHeaderView?.setListener(headerListener)
    }

    /**
     * 歌单内容页，【播放】、【下载】、【多选】的按钮区域的回调
     */
    private val headerListener = object : TrackListPlayHeaderView.Listener {
        // Playing all tracks goes through the view model, which receives the navigator.
        override fun onPlayClick() {
            hostFragment.getNavigator()?.let { navigator ->
                viewModel?.playAll(navigator)
            }
        }

        // The return inside the inlined let/also leaves onDownloadClick itself, so no navigation
        // happens when the tracks are reported empty.
        override fun onDownloadClick() {
            hostFragment.getNavigator()?.let { navigator ->
                playlist?.also { playlist ->
                    // the view model decides whether managing the tracks is blocked right now
                    if (viewModel?.isTracksEmpty() == true) {
                        return
                    }
                    PlaylistDownloadManageFragment.navigateToPlaylistDownload(navigator, playlist)
                }
            }
        }

        // Follows the same path as downloading: it needs a navigator and a playlist, and leaves
        // early when the tracks are reported empty, before the manage screen opens.
        override fun onSelectClick() {
            hostFragment.getNavigator()?.let { navigator ->
                playlist?.also { playlist ->
                    if (viewModel?.isTracksEmpty() == true) {
                        return
                    }
                    PlaylistManageFragment.navigateToPlaylistManage(navigator, playlist)
                }
            }
        }
    }
}
