/*
 * Drives the album page's collapsible header. It gets the album view model scoped to the host
 * fragment, looks up and wires the title, creator, like and share views, and pushes view-model
 * data into them through observers. Setup runs through the inherited hooks: onPreViewInit obtains
 * the view model, and onPostViewInit and every click handler then read it. initViews inflates the
 * album layout before the view lookups. Clicks go either back to the view model (play, like) or
 * out to navigation, sharing and playback services, most of them returning early when a navigator
 * or current album is absent.
 */
package com.talrabex.biz.explore.album

import android.view.View
import android.widget.TextView
import androidx.lifecycle.ViewModelProviders
import com.talrabex.biz.explore.ExploreResources
import com.talrabex.biz.explore.artist.manage.album.AlbumTrackDownloadManageFragment
import com.talrabex.biz.explore.artist.manage.album.AlbumTrackManageFragment
import com.talrabex.biz.explore.common.TrackListHeaderDelegate
import com.talrabex.biz.explore.menu.album.AlbumMenuDialogFragment
import com.talrabex.biz.playing.getPlayingService
import com.talrabex.biz.share.getShareService
import com.talrabex.biz.share.toSharePanelMeta
import com.talrabex.common.arch.load.showByState
import com.talrabex.common.arch.net.entity.artist.toArtist
import com.talrabex.common.arch.navigation.getNavigator
import com.talrabex.common.arch.page.fragment.BaseFragment
import com.talrabex.common.arch.sync.CollectState
import com.talrabex.common.arch.util.observeNotNull
import com.talrabex.common.arch.widget.header.TrackListPlayHeaderView
import com.talrabex.common.arch.widget.setPlaceHolderForAlbum
import com.talrabex.common.image.ImageCallerContext
import com.talrabex.common.ui.iconfont.IconFontView
import com.talrabex.common.util.ext.formatCountK
import com.talrabex.common.util.ext.getColor2

class AlbumHeaderPresenter(hostFragment: BaseFragment) : TrackListHeaderDelegate(hostFragment) {

    /**
     * Null until onPreViewInit runs; every reader uses a safe call or returns early, so anything
     * triggered before then does nothing.
     */
    private var viewModel: AlbumViewModel? = null
    /**
     * View references are filled by the init methods below and stay null if an id is not found
     * under root; every use of them is null-safe.
     */
    private var likeIcon: IconFontView? = null
    private var likeCount: TextView? = null
    private var shareIcon: IconFontView? = null
    private var shareCount: TextView? = null
    private var creatorName: TextView? = null

    /**
     * Each play-header callback needs the host's navigator, and download and select also need the
     * current album's id; otherwise the click is ignored.
     */
    private val headerListener = object : TrackListPlayHeaderView.Listener {
        override fun onPlayClick() {
            val navigator = hostFragment.getNavigator() ?: return
            viewModel?.playAlbum(navigator)
        }

        override fun onDownloadClick() {
            val navigator = hostFragment.getNavigator() ?: return
            val albumId = viewModel?.getCurrentAlbum()?.id ?: return
            AlbumTrackDownloadManageFragment.navigateToAlbumTrackDownload(navigator, albumId)
        }

        override fun onSelectClick() {
            val navigator = hostFragment.getNavigator() ?: return
            val albumId = viewModel?.getCurrentAlbum()?.id ?: return
            AlbumTrackManageFragment.navigateToAlbumTrackManage(navigator, albumId)
        }
    }

    override fun onPreViewInit() {
        // Scoped to hostFragment, so any other code that requests AlbumViewModel from that
        // fragment gets the same instance.
        viewModel = ViewModelProviders.of(hostFragment)[AlbumViewModel::class.java]
    }

    override fun initCoverImage(root: View) {
        super.initCoverImage(root)
        // Runs after the base setup so the album placeholder is applied to the cover view the base
        // class found.
        coverImage?.setPlaceHolderForAlbum()
    }

    override fun onPostViewInit() {
        // Every observer below uses hostFragment as its owner and writes into views that initViews
        // has looked up.
        val vm = viewModel ?: return
        // One title value updates both the navigation bar and the in-header title view.
        vm.albumTitle.observeNotNull(hostFragment) { album ->
            setNavigationTitle(album)
            setTitleText(album)
        }
        vm.albumSubtitle.observeNotNull(hostFragment) { cover ->
            setCoverImageUri(cover, ImageCallerContext("album_cover"))
        }
        vm.artistName.observeNotNull(hostFragment) { author ->
            setCreatorText(author)
        }
        vm.syncState.observeNotNull(hostFragment) { state ->
            updateLikeState(state)
        }
        vm.likeCount.observeNotNull(hostFragment) { count ->
            shareCount?.text = count.formatCountK()
        }
        vm.trackCount.observeNotNull(hostFragment) { count ->
            playHeaderView?.updatePlayCount(count)
        }
        // The same load state is applied to all five header views, so they switch together.
        vm.loadState.observeNotNull(hostFragment) { loadState ->
            playHeaderView?.showByState(loadState)
            coverImage?.showByState(loadState)
            shareIcon?.showByState(loadState)
            likeIcon?.showByState(loadState)
            likeCount?.showByState(loadState)
        }
        // The toolbar's minimum height depends only on whether the track list has any entries.
        vm.trackHolders.observeNotNull(hostFragment) { items ->
            updateToolbarMinHeight(items.isNotEmpty())
        }
    }

    override fun initViews(root: View) {
        super.initViews(root)
        // Inflation precedes the lookups below, which search root once the album layout is in
        // place.
        inflateHeaderStub()
        initTitleView(root)
        initAppBar(root)
        initCollapsingToolbar(root)
        initNavBar(root)
    }

    // Swaps the album header layout into the stub before inflating it
    private fun inflateHeaderStub() {
        headerContentStub?.layoutResource = ExploreResources.Layout2.explore_header_album
        headerContentStub?.inflate()
    }

    private fun initTitleView(root: View) {
        titleView = root.findViewById(ExploreResources.Id.explore_tv_track_list_name)
    }

    override fun initPlayHeader(root: View) {
        super.initPlayHeader(root)
        // Attached after the base class sets playHeaderView; if that view is null, no listener is
        // set.
        playHeaderView?.setListener(headerListener)
    }

    private fun initAppBar(root: View) {
        headerLayout = root.findViewById(ExploreResources.Id.explore_cl_creator_container)
        creatorName = root.findViewById(ExploreResources.Id.explore_tv_track_list_creator_name)
        // Tapping the creator name starts playback by the current album's artists through
        // playAlbumTracks.
        creatorName?.setOnClickListener(
            object : View.OnClickListener {
                override fun onClick(v: View?) {
                    playAlbumTracks()
                }
            }
        )
    }

    private fun initNavBar(root: View) {
        shareIcon = root.findViewById(ExploreResources.Id.explore_ic_share)
        shareIcon?.setOnClickListener(
            object : View.OnClickListener {
                override fun onClick(v: View?) {
                    shareAlbum()
                }
            }
        )
        // The share count and the share icon both open the same share panel.
        shareCount = root.findViewById(ExploreResources.Id.explore_tv_share_count)
        shareCount?.setOnClickListener(
            object : View.OnClickListener {
                override fun onClick(v: View?) {
                    shareAlbum()
                }
            }
        )
    }

    private fun initCollapsingToolbar(root: View) {
        likeIcon = root.findViewById(ExploreResources.Id.explore_ic_like)
        // The icon and the count both toggle the like through the view model; the resulting
        // CollectState arrives through the syncState observer, which recolors the icon and
        // rewrites the count.
        likeIcon?.setOnClickListener(
            object : View.OnClickListener {
                override fun onClick(v: View?) {
                    viewModel?.toggleLike()
                }
            }
        )
        likeCount = root.findViewById(ExploreResources.Id.explore_tv_like_count)
        likeCount?.setOnClickListener(
            object : View.OnClickListener {
                override fun onClick(v: View?) {
                    viewModel?.toggleLike()
                }
            }
        )
    }

    override fun onMoreClick() {
        // Ignored until the view model has a current album.
        val album = viewModel?.getCurrentAlbum() ?: return
        AlbumMenuDialogFragment.show(hostFragment, album)
    }

    private fun setNavigationTitle(title: String) {
        navigationBar?.also {
            it.setTitle(title)
            // The title starts fully transparent (alpha 0f), so it is set but not visible at
            // first.
            it.setTitleAlpha(0f)
        }
    }

    private fun setTitleText(title: String) {
        titleView?.text = title
    }

    private fun setCreatorText(author: String) {
        creatorName?.text = author
    }

    private fun updateLikeState(state: CollectState) {
        // A collected state shows common_red4, otherwise common_base2; the count text comes from
        // the same state, so the icon and the number stay in step.
        val colorRes = if (state.isCollected) ExploreResources.Color.common_red4 else ExploreResources.Color.common_base2
        val color = colorRes.getColor2()
        likeIcon?.setTextColor(color)
        likeCount?.text = state.collectCount.formatCountK()
    }

    private fun shareAlbum() {
        // Three guards run in order: current album, a share meta built from it, and a navigator. A
        // missing share service also makes this a no-op.
        val album = viewModel?.getCurrentAlbum() ?: return
        val sharePanelMeta = album.toSharePanelMeta() ?: return
        val navigator = hostFragment.getNavigator() ?: return
        getShareService()?.showSharePanel(navigator, sharePanelMeta)
    }

    private fun playAlbumTracks() {
        // This is null when there is no current album or its artists list is null; isNullOrEmpty
        // then covers both that case and an empty list.
        val list = viewModel?.getCurrentAlbum()?.artists?.map {
            it.toArtist()
        }
        if (list.isNullOrEmpty()) {
            return
        }
        getPlayingService()?.playByArtists(
            fragment = hostFragment,
            artists = list,
            eventContext = hostFragment.getEventContext() ?: return
        )
    }
}
