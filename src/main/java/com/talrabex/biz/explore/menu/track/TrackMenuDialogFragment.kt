/*
 * Shows an action-sheet dialog of menu rows for one track and carries out the row the user taps.
 * The companion's show fills the fragment's fields (track, host fragment, rows, listener, source)
 * before the dialog is shown. onViewCreated then prepares the event context, binds a
 * TrackMenuViewModel to those fields, wires the header and list, and observes the view model's
 * LiveData. Taps reach addListener, which checks the track's flags and then calls the view model,
 * a located service or the host. When the dialog closes, a confirm event records whether the VIP
 * page was opened.
 */
package com.talrabex.biz.explore.menu.track

import android.app.Dialog
import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.talrabex.biz.download.DownloadServiceProvider
import com.talrabex.biz.entitlement.EntitlementServices
import com.talrabex.biz.explore.ExploreResources
import com.talrabex.biz.explore.album.AlbumFragment
import com.talrabex.biz.explore.artist.ArtistFragment
import com.talrabex.biz.explore.menu.MenuItem
import com.talrabex.biz.explore.menu.TrackMenuListener
import com.talrabex.biz.explore.menu.holder.MenuAdapter
import com.talrabex.biz.explore.playlist.choose.ChoosePlaylistDialog
import com.talrabex.biz.hybrid.HybridServiceLocator
import com.talrabex.biz.hybrid.toDeepLinkUri
import com.talrabex.biz.hybrid.toLynxUri
import com.talrabex.biz.me.MeServiceHolder
import com.talrabex.biz.playing.PlayingServiceLocator
import com.talrabex.biz.share.ShareServiceHelper
import com.talrabex.biz.share.toSharePanelMeta
import com.talrabex.common.arch.db.entity.Track
import com.talrabex.common.arch.db.entity.isUser
import com.talrabex.common.arch.net.entity.artist.toArtist
import com.talrabex.common.arch.navigation.getNavigator
import com.talrabex.common.arch.page.fragment.BaseFragment
import com.talrabex.common.arch.page.fragment.dialog.BaseDialogFragment
import com.talrabex.common.arch.sync.isCollect
import com.talrabex.common.arch.tea.event.PopConfirmEvent
import com.talrabex.common.arch.tea.event.PopUpShowEvent
import com.talrabex.common.arch.tea.putEventContext
import com.talrabex.common.arch.tea.withPageContext
import com.talrabex.common.arch.util.observeNotNull
import com.talrabex.common.arch.widget.track.isAlbumInvisible
import com.talrabex.common.arch.widget.track.isArtistInvisible
import com.talrabex.common.arch.widget.track.isNoOperate
import com.talrabex.common.arch.widget.track.isUnPlayable
import com.talrabex.common.arch.toast.ToastHelper
import com.talrabex.common.tea.ContentType
import com.talrabex.common.tea.FromAction
import com.talrabex.common.tea.GroupType
import com.talrabex.common.tea.logger.getLogger
import com.talrabex.common.ui.actionsheet.EmptyActionSheetDialog
import com.talrabex.common.ui.overlap.OverlapViewType
import com.talrabex.common.util.ClipboardUtil
import java.util.UUID

class TrackMenuDialogFragment : BaseDialogFragment() {

    override fun getOverlapViewType(): OverlapViewType = OverlapViewType("track_menu_dialog")

    /**
     * Created in initEventContext; every use goes through ?., so calls made before onViewCreated
     * do nothing.
     */
    private var viewModel: TrackMenuViewModel? = null
    private var hostFragment: BaseFragment? = null
    /**
     * Set only by show; every row handler returns early while it is null.
     */
    private var track: Track? = null
    private var actionListener: TrackMenuListener? = null
    private var headerView: HeaderTrackView? = null
    private var adapter: MenuAdapter? = null
    /**
     * The rows to display; they are passed to the view model in bind, and the adapter's items come
     * from the view model's menuItems.
     */
    private var actions: List<MenuItem>? = null
    /**
     * Set just before navigateToVipPage dismisses the dialog, and read by sendPopConfirmEvent to
     * choose AGREE over CANCEL.
     */
    private var vipPageOpened: Boolean = false

    /**
     * Used only when opening ChoosePlaylistDialog.
     */
    private var source:String? = null

    override fun getLayoutId(): Int = ExploreResources.Layout2.explore_fragment_track_menu

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog = EmptyActionSheetDialog(requireContext())

    /**
     * initEventContext2 runs before the view model is bound, so the event context already has the
     * track's group id and the cloned from-context. initView runs before observeViewModel so
     * headerView and adapter exist when LiveData first delivers; otherwise the ?. calls would drop
     * those values.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initEventContext2()
        initEventContext()
        initView(view)
        observeViewModel()
        addDismissCallback {
            sendPopConfirmEvent()
        }
    }

    private fun initEventContext() {
        // ViewModelProviders.of(this) scopes the view model to this dialog, not to the host
        // fragment.
        val viewModel = ViewModelProviders.of(this).get(TrackMenuViewModel::class.java)
        viewModel.bind(track, eventContext, actions)
        this.viewModel = viewModel
    }

    /**
     * The row index is ignored; the action is chosen only from the MenuItem.
     */
    private val actionClickListener = object : MenuAdapter.MenuClickListener {
        override fun onItemClick(index: Int, holderData: MenuItem) {
            addListener(holderData)
        }
    }

    private fun observeViewModel() {
        viewModel?.let { vm ->
            vm.menuItems.observeNotNull(this) { items ->
                adapter?.setItems(items)
            }
            // The header's content comes only from the view model, not from the track field
            // directly.
            vm.headerTrackData.observeNotNull(this) { trackData ->
                headerView?.bindData(trackData)
            }
            // VIP status is read again on each emission. The pair's first and second are passed in
            // the same order as the subscribeInfo and activity text in initView's callback.
            vm.subscribeInfo.observeNotNull(this) { info ->
                val entitlementManager = EntitlementServices.getEntitlementManager()
                val isVip = entitlementManager?.isVip() ?: false
                headerView?.updateSubscribeState(isVip, info.first, info.second )
            }
            // A true value opens the VIP page, which also dismisses this dialog; false is ignored.
            vm.loginRequired.observeNotNull(this) { required ->
                if (required) {
                    navigateToVipPage()
                }
            }
        }
    }

    /**
     * Works on the dialog's own event context. It sets groupId to the track id, or "" when there
     * is no track, and sets the group type to Track. It then swaps from for its clone() before
     * writing to it, so the group type and id land on the clone, not on the object from referred
     * to before. Example: with a track whose context is null, the clone gets GroupType.None and
     * groupId "". If from is null, nothing is cloned and from stays null.
     */
    private fun initEventContext2() {
        val tempEventContext = eventContext?.apply {
            groupId = track?.id ?: ""
        }
        tempEventContext?.also {
            it.groupType = GroupType.Track
            val eventCtx = it.from?.clone()
            it.from = eventCtx
            eventCtx?.let { tEventCtx ->
                tEventCtx.groupType = track?.context?.from?.groupType ?: GroupType.None
                tEventCtx.groupId = track?.context?.from?.groupId ?: ""
            }
        }
    }

    private fun initView(view: View) {
        bindHeaderView(view)
        setupRecyclerView(view)
        headerView?.setOnClickSubscribe {
            viewModel?.onVipClick()
        }
        // isVip is read once here and captured by the subscribeInfoChanges callback below. The
        // subscribeInfo observer reads it again each time.
        val entitlementManager = EntitlementServices.getEntitlementManager()
        val isVip = entitlementManager?.isVip() ?: false
        viewModel?.observeSubscribeStatus()
        viewModel?.subscribeInfoChanges { subscribeInfo, activityText ->
            headerView?.updateSubscribeState(isVip, subscribeInfo, activityText )
        }
        // For non-VIP users, each time the menu is shown it gets a fresh random purchase id and
        // the fixed from-action and content-type values before the pop-up show event is logged.
        if(!isVip) {
            eventContext?.let { evCtx ->
                evCtx.purchaseId = UUID.randomUUID().toString()
                evCtx.fromAction = FromAction.fromValue("album")
                evCtx.contentType = ContentType.fromValue("track")
            }
            sendPopUpShowEvent()
        }
    }

    /**
     * Needs both the host fragment and its navigator; if either is missing, nothing happens and
     * vipPageOpened stays false. The target is the "vip" Lynx URI turned into a "my_vip" deep link
     * with show_nav_bar=1.
     */
    private fun navigateToVipPage() {
        hostFragment?.let { fragment ->
            val ctx = fragment.getNavigator(eventContext)
            ctx?.let { context ->
                HybridServiceLocator.getHybridServices()?.let { server ->
                    val vipUri = "vip".toLynxUri().toDeepLinkUri("my_vip")
                    val url = vipUri.buildUpon()
                        .appendQueryParameter("show_nav_bar", "1")
                        .build()
                    server.openHybridFragment(context, url)
                }
                // Set even when no hybrid service is available, since it sits outside that let
                // block.
                vipPageOpened = true
                dismissDialog()
            }
        }
    }

    private fun sendPopUpShowEvent() {
        val logger = eventContext?.getLogger()
        val event = PopUpShowEvent()
        logger?.log(event)
    }

    /**
     * Runs from the dismiss callback added in onViewCreated, so it logs on every close, whatever
     * the cause.
     */
    private fun sendPopConfirmEvent() {
        val logger = eventContext?.getLogger()
        val choice = if(vipPageOpened) {
            PopConfirmEvent.ConfirmChoice.AGREE
        }else {
            PopConfirmEvent.ConfirmChoice.CANCEL
        }
        val event = PopConfirmEvent(choice)
        logger?.log(event)
    }

    private fun setupRecyclerView(view: View) {
        val rv = view.findViewById<RecyclerView>(ExploreResources.Id.explore_rv_track_menu)
        adapter = MenuAdapter(actionClickListener)
        rv.adapter = adapter
        // A LinearLayoutManager with no orientation argument lists the rows vertically.
        rv.layoutManager = LinearLayoutManager(context)
    }

    private fun bindHeaderView(view: View) {
        headerView = view.findViewById(ExploreResources.Id.explore_header_track_view)
    }


    /**
     * Any MenuItem not matched below falls through with no effect. Most rows ignore taps on an
     * unplayable track without any message; only downloadMenu shows a toast.
     */
    private fun addListener(menuItem: MenuItem) {
        when (menuItem) {
            MenuItem.likeMenu -> {
                val track = this.track ?: return
                if (track.isUnPlayable()) {
                    return
                }
                // A collected track goes to saveTrack and any other to playTrack; the dialog
                // closes in both cases.
                if (track.isCollect) {
                    viewModel?.saveTrack(track)
                } else {
                    viewModel?.playTrack(track)
                }
                dismissDialog()
            }

            MenuItem.addToQueueItem -> {
                val track = this.track ?: return
                if (track.isUnPlayable()) {
                    return
                }
                viewModel?.addToQueue(track)
                dismissDialog()
            }

            // The view model is told of the click before hiding. The playlist chooser gets the
            // host fragment, a one-track list and source.
            MenuItem.addToPlaylistItem -> {
                val fragment = hostFragment ?: return
                val track = this.track ?: return
                if (track.isUnPlayable()) {
                    return
                }

                viewModel?.onAddToPlaylistClick()
                addDismissCallbackAndHide{
                    ChoosePlaylistDialog.show(fragment,listOf(track),source)
                }
            }

            MenuItem.shareItem, MenuItem.shareFallbackItem -> {
                val track = this.track ?: return
                if (track.isUnPlayable()) {
                    return
                }
                addDismissCallbackAndHide{
                    shareTrack(track)
                }
            }

            // Copying the id skips the playability check and leaves the dialog open. The toast
            // reports that the id was copied.
            MenuItem.copyIdItem -> {
                val id = track?.id ?: return
                val context = context ?: return
                ClipboardUtil.copyToClipboard(context, id)
                ToastHelper.showToast(ExploreResources.ExploreDrawables.load_hint_share_track_id_clipped)
            }
            MenuItem.downloadMenu -> {
                val fragment = this.hostFragment ?: return
                val track = this.track ?: return
                if (track.isUnPlayable()) {
                    ToastHelper.showToast(ExploreResources.ExploreDrawables.arch_error_un_playable)
                    return
                }

                addDismissCallbackAndHide{
                    val downloadService = DownloadServiceProvider.getFeatureDownloadService()
                    downloadService?.download(fragment, listOf(track))
                }

            }

            // Blocked only by isArtistInvisible; playability is not checked for this row.
            MenuItem.viewArtistItem -> {
                val track = this.track ?: return
                if (track.isArtistInvisible()) {
                    return
                }

                addDismissCallbackAndHide{
                    navigateToArtistOrPlay()
                }
            }

            // The delete row: the hosts that list it (the owner's playlist, history, downloads)
            // confirm the delete in their listener.
            MenuItem.deleteItem -> {
                // If no actionListener was given to show, this row still hides the dialog but
                // nothing else happens.
                val track = this.track ?: return
                if (track.isNoOperate()) {
                    return
                }

                addDismissCallbackAndHide{
                    actionListener?.onTrackSelected(track)
                }
            }

            // Hidden album data blocks the row; navigateToAlbum also needs an albumId.
            MenuItem.viewAlbumItem -> {
                val track = this.track ?: return
                if (track.isAlbumInvisible()) {
                    return
                }

                addDismissCallbackAndHide{
                    navigateToAlbum()
                }

            }
        }
    }

    /**
     * Opens a page only when the track has exactly one artist. Otherwise, with zero or several, it
     * plays by all the mapped artists. Example: a track with two artists calls playByArtists with
     * both, and that call needs the host's eventContext, without which nothing happens.
     */
    private fun navigateToArtistOrPlay() {
        val track = this.track ?: return
        val fragment = this.hostFragment ?: return
        val artistLinks = track.artists
        val artists = artistLinks.map { it.toArtist() }
        val artist = artists.singleOrNull()
        if (artist != null) {
            val navigator = fragment.getNavigator() ?: return
            // A user-type artist opens through the Me service with both its user id and artist id;
            // any other opens ArtistFragment.
            if (artist.isUser()) {
                // A user artist with no userInfo id opens nothing.
                val userInfo = artist.userInfo?.id ?: return
                val userId = userInfo
                MeServiceHolder.getMeService()?.openArtistHomePage(navigator, userId, artist.id)
            } else {
                ArtistFragment.navigateToArtist(navigator, artist.id)
            }
        } else {
            PlayingServiceLocator.getPlayingService()?.playByArtists(fragment, artists, fragment.eventContext ?: return)
        }
    }

    private fun navigateToAlbum() {
        val track = this.track ?: return
        val albumId = track.albumId ?: return
        val fragment = this.hostFragment ?: return
        val navigator = fragment.getNavigator() ?: return
        AlbumFragment.navigateToAlbum(navigator, albumId)
    }

    /**
     * Needs the host's navigator; without it no share panel is shown.
     */
    private fun shareTrack(track: Track) {
        val trackSharePanelMeta = track.toSharePanelMeta()
        val navigator = hostFragment?.getNavigator() ?: return
        ShareServiceHelper.getShareService()?.showSharePanel(navigator, trackSharePanelMeta)
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object Launcher {
        /**
         * @param navigator 传入不能为空
         */
        fun show(
            navigator: BaseFragment,
            track: Track,
            source:String? = null,
            actions: List<MenuItem> = MenuItem.buildTrackMenu(track),
            actionListener: TrackMenuListener? = null
        ) {
            // Only the event context goes into the arguments Bundle; the other values are plain
            // fields set on this instance.
            val dialog = TrackMenuDialogFragment().apply {
                arguments = Bundle().also {
                    it.putEventContext(navigator.eventContext)
                }
                // A track that has no context of its own gets the host's page context through
                // withPageContext. The default actions were already built from the track as passed
                // in.
                this.track = if (track.context == null) {
                    track.withPageContext(navigator.eventContext)
                } else {
                    track
                }
                this.hostFragment = navigator
                this.actionListener = actionListener
                this.actions = actions
                this.source = source
            }
            // Shown on the host's child fragment manager without a tag, so the dialog belongs to
            // the host fragment.
            dialog.show(navigator.childFragmentManager, null)
        }
    }
}
