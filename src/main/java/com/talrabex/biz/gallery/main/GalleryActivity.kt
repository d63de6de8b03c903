/*
 * Runs the photo picker screen: a three-column grid of device media, an album chooser popup
 * anchored under the navigation bar, and a camera entry. onCreate restores camera state, builds a
 * Gallery from the launching intent or the saved bundle, and binds GalleryViewModel. It then
 * builds the views and observes the view model's LiveData. Taps change the selection held on the
 * Gallery object and are forwarded to the view model. A finished selection goes either to
 * CropActivity or to viewModel.resizeAll, and the screen finishes with the gallery id once
 * cacheLoaded emits true. Each method first asks PatchProxy and skips its own body when the result
 * reports isSupported.
 */
package com.talrabex.biz.gallery.main

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.TextView
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.sysoptimizer.EnterTransitionCrashOptimizer
import com.talrabex.biz.gallery.Gallery
import com.talrabex.biz.gallery.R
import com.talrabex.biz.gallery.crop.CropActivity
import com.talrabex.biz.gallery.entity.Album
import com.talrabex.biz.gallery.entity.MediaItem
import com.talrabex.biz.gallery.main.album.AlbumAdapter
import com.talrabex.biz.gallery.main.album.AlbumItem
import com.talrabex.biz.gallery.main.photo.PhotoAdapter
import com.talrabex.biz.gallery.main.item.PhotoHolderData
import com.talrabex.biz.gallery.main.item.PhotoListItem
import com.talrabex.biz.gallery.utils.CameraHelper
import com.talrabex.biz.gallery.widget.GalleryFolderPopup
import com.talrabex.biz.gallery.widget.GridSpacingDecoration
import com.talrabex.common.arch.load.LoadState
import com.talrabex.common.arch.page.lifecycle.BasePageActivity
import com.talrabex.common.arch.toast.ToastHelper
import com.talrabex.common.arch.util.isExist
import com.talrabex.common.arch.util.observeNotNull
import com.talrabex.common.logger.LazyLogger
import com.talrabex.common.tea.Page
import com.talrabex.common.ui.alert.LoadingDialog
import com.talrabex.common.ui.iconfont.IconFontView
import com.talrabex.common.util.ext.dip2px
import com.talrabex.common.util.ext.view.hide
import com.talrabex.common.util.ext.view.show
import com.ss.android.agilelogger.ALog
import me.ele.lancet.base.Scope
import me.ele.lancet.base.annotations.Insert
import me.ele.lancet.base.annotations.TargetClass

class GalleryActivity : BasePageActivity(Page("gallery")) {
    /**
     * Set when the camera is launched and cleared when its result arrives. It is saved in the
     * instance state so a recreated activity does not launch the camera a second time through
     * openCameraIfNeeded.
     */
    private var cameraOpened = false
    /**
     * Nothing in this class assigns it; it is only handed to CropActivity.start on both crop
     * paths.
     */
    private var cropEnabled = false

    override fun getLayoutId(): Int = R.layout.gallery_activity_gallery_overlap

    override fun getOverlayLayoutId(): Int = R.layout.gallery_activity_gallery

    /**
     * Holds the current selection. It is assigned by loadGallery and stays null when parsing
     * fails, and most handlers below return early on null.
     */
    private var gallery: Gallery? = null

    private var navigationBar: View? = null
    private var popIcon: IconFontView? = null
    private var titleView: TextView? = null
    private var galleryPopup: GalleryFolderPopup? = null
    private var albumAdapter: AlbumAdapter? = null
    private var viewModel: GalleryViewModel? = null

    private var photoAdapter: PhotoAdapter? = null
    private var confirmView: TextView? = null

    /**
     * Two independent flags combined by showDialogIfReady. For example, if loading starts before
     * the enter animation ends, the dialog only appears from onEnterAnimationComplete.
     */
    private var loading = false
    private var enterAnimationComplete = false

    /**
     * Writes the gallery id (-1 when absent), the openCamera flag, cameraOpened and the camera
     * helper's own state. These values are written before super so they are in the bundle the
     * platform keeps.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        // When the proxy reports isSupported, the whole body is skipped, including the super call.
        if (PatchProxy.proxy(arrayOf<Any>(outState), this, changeQuickRedirect, false, 3864).isSupported) {
            return
        }
        outState.putInt("param_gallery_id", gallery?.id ?: -1)
        outState.putBoolean("param_open_camera", gallery?.openCamera ?: false)
        outState.putBoolean("CAMERA_IS_OPENED_FROM_GALLERY", cameraOpened)
        cameraHelper.saveState(outState)
        if (LazyLogger.getLogLevel() <= LazyLogger.LogLevel.DEBUG) {
            if (!LazyLogger.isInitialized()) {
                LazyLogger.init()
            }
            ALog.d(LazyLogger.formatTag("PageGallery"), "onSaveInstanceState id: ${gallery?.id}")
        }
        super.onSaveInstanceState(outState)
    }

    /**
     * Records that the transition has finished, then retries the loading dialog in case a loading
     * signal arrived earlier.
     */
    override fun onEnterAnimationComplete() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 3863).isSupported) {
            return
        }
        super.onEnterAnimationComplete()
        enterAnimationComplete = true
        showDialogIfReady()
    }

    /**
     * Called from both the enter-animation callback and the loadState observer, so the dialog is
     * shown by whichever of the two comes last. Hiding happens only in the loadState observer.
     */
    private fun showDialogIfReady() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 3866).isSupported) {
            return
        }
        // 只有两个条件同时满足时才显示 Loading
        // 1. 页面切换动画完成
        // 2. 有 Loading 信号
        if (enterAnimationComplete && loading) {
            getLoadingDialog().show()
        }
    }

    /**
     * Restores the camera helper state and cameraOpened from a saved bundle. It does nothing on a
     * first launch, where the bundle is null.
     */
    private fun logBundleSize(bundle: Bundle?) {
        if (PatchProxy.proxy(arrayOf<Any?>(bundle), this, changeQuickRedirect, false, 3870).isSupported) {
            return
        }
        if (bundle == null) {
            return
        }
        cameraHelper.restoreState(bundle)
        cameraOpened = bundle.getBoolean("CAMERA_IS_OPENED_FROM_GALLERY")
    }

    /**
     * Parses from the intent on a first launch and from the saved bundle on recreation. The result
     * is stored in the field as well as returned. A parse exception is reported, the screen is
     * backed out of, and null is returned.
     */
    private fun loadGallery(bundle: Bundle?): Gallery? {
        // When the proxy handles the call, its result is returned as the Gallery, and the field is
        // left untouched.
        val result = PatchProxy.proxy(arrayOf<Any?>(bundle), this, changeQuickRedirect, false, 3849)
        if (result.isSupported) {
            return result.result as Gallery?
        }
        gallery = try {
            if (bundle == null) {
                Gallery.parseIntent(intent)
            } else {
                Gallery.parseBundle(bundle)
            }
        } catch (e : Exception) {
            com.bytedance.services.apm.api.a_2.a(e, "galley_state_exception")
            onBackPressed()
            null
        }
        if (LazyLogger.getLogLevel() <= LazyLogger.LogLevel.DEBUG) {
            if (!LazyLogger.isInitialized()) {
                LazyLogger.init()
            }
            ALog.d(LazyLogger.formatTag("GalleryActivity"), "initGallery, id: ${gallery?.id}")
        }
        return gallery
    }

    /**
     * Order matters: camera state must be restored before openCameraIfNeeded reads cameraOpened,
     * and the view model must exist before observeData subscribes.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        com.bytedance.helios.sdk.utils.a_2.a(this, savedInstanceState)
        if (PatchProxy.proxy(arrayOf<Any?>(savedInstanceState), this, changeQuickRedirect, false, 3845).isSupported) {
            return
        }
        super.onCreate(savedInstanceState)
        logBundleSize(savedInstanceState)
        val gallery = loadGallery(savedInstanceState)
        // With no gallery, no views, adapters or observers are set up, and only the back
        // navigation from loadGallery remains.
        if (gallery != null) {
            bindViewModel(gallery)
            initViews()
            observeData()
            openCameraIfNeeded(gallery)
        }
    }

    /**
     * Launches the camera at most once per task: after recreation cameraOpened comes back true
     * from the bundle, so the camera is not launched again.
     */
    private fun openCameraIfNeeded(gallery: Gallery) {
        if (PatchProxy.proxy(arrayOf<Any?>(gallery), this, changeQuickRedirect, false, 3865).isSupported) {
            return
        }
        if (gallery.openCamera && !cameraOpened) {
            cameraHelper.openCamera(this, REQ_CODE_GET_PHOTO_FROM_CAMERA)
            cameraOpened = true
        }
    }

    /**
     * ViewModelProviders.of(this) returns the same GalleryViewModel across configuration changes.
     * initGallery still runs on every onCreate, with multi-select taken from the "is_multi_select"
     * extra (default false).
     */
    private fun bindViewModel(gallery: Gallery) {
        if (PatchProxy.proxy(arrayOf<Any?>(gallery), this, changeQuickRedirect, false, 3856).isSupported) {
            return
        }
        val vm = ViewModelProviders.of(this).get(GalleryViewModel::class.java)
        vm.initGallery(gallery, intent.getBooleanExtra("is_multi_select", false))
        this.viewModel = vm
    }

    /**
     * The toolbar must come first, because ensurePopup later needs navigationBar. initAlbumAdapter
     * returns without an adapter when gallery is null.
     */
    private fun initViews() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 3852).isSupported) {
            return
        }
        initToolbar()
        initRecycler()
        initAlbumAdapter()
    }

    @Suppress("DEPRECATION")
    private fun initToolbar() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 3841).isSupported) {
            return
        }
        navigationBar = findViewById(R.id.gallery_navigation_bar)
        // Close clears any selection and reports RESULT_CANCELED before leaving.
        findViewById<IconFontView>(R.id.gallery_ifv_close).apply {
            setText(R.string.iconfont_nav_arrow_left)
            setOnClickListener {
                gallery?.clearSelection()
                setResult(Activity.RESULT_CANCELED)
                onBackPressed()
            }
        }
        // Confirm starts resizing the selection; completion is reported through cacheLoaded, which
        // then finishes the screen.
        confirmView = findViewById<TextView>(R.id.gallery_tv_confirm)?.apply {
            setOnClickListener {
                gallery?.let { g ->
                    viewModel?.resizeAll(g)
                }
            }
        }
        // The arrow icon and the title both open or close the album popup.
        popIcon = findViewById<IconFontView>(R.id.gallery_ifv_pop)?.apply {
            setOnClickListener { togglePopup() }
        }
        titleView = findViewById<TextView>(R.id.gallery_tv_title)?.apply {
            setOnClickListener { togglePopup() }
        }
    }

    private fun initRecycler() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 3871).isSupported) {
            return
        }
        // SPAN_COUNT columns with 3dp gaps converted to pixels; the decoration uses the same span
        // count so the gaps line up with the columns.
        findViewById<RecyclerView>(R.id.gallery_rv_photo).apply {
            layoutManager = GridLayoutManager(this@GalleryActivity, SPAN_COUNT)
            addItemDecoration(GridSpacingDecoration(SPAN_COUNT, dip2px(3f)))
            val newAdapter = PhotoAdapter()
            // itemListener is a property initializer, so it is already built when onCreate reaches
            // this point.
            newAdapter.setListener(itemListener)
            photoAdapter = newAdapter
            adapter = newAdapter
        }
    }

    /**
     * Every observer is bound to this activity's lifecycle, and observeNotNull skips null
     * emissions.
     */
    private fun observeData() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 3842).isSupported) {
            return
        }
        val viewModel = viewModel ?: return
        // A loading state sets the flag and may show the dialog; any other state clears the flag
        // and hides the dialog at once.
        viewModel.loadState.observeNotNull(this) { state: LoadState ->
            if (state.isLoading) {
                loading = true
                showDialogIfReady()
            } else {
                loading = false
                getLoadingDialog().hide()
            }
        }
        // Each new album list refreshes the popup adapter and loads the media of the first album
        // in the list. For example, a list whose first entry holds bucket X leads to loadMedia(X,
        // g).
        viewModel.albumsData.observeNotNull(this) { list: List<AlbumItem> ->
            val g = gallery ?: return@observeNotNull
            albumAdapter?.setAlbums(list)
            val album = list.first().album
            viewModel.loadMedia(album.bucketId, g)
        }
        viewModel.itemsData.observeNotNull(this) { list: List<PhotoListItem> ->
            photoAdapter?.setItems(list)
        }
        // Only a true value finishes the screen; false is ignored.
        viewModel.cacheLoaded.observeNotNull(this) {
            if (it) {
                finishWithResult()
            }
        }
        // A null or empty hint hides the confirm button; any other text shows it with that text.
        viewModel.hintData.observeNotNull(this) {
            if (it.isNullOrEmpty()) {
                confirmView?.hide()
            } else {
                confirmView?.show()
                confirmView?.text = it
            }
        }
    }

    /**
     * Does nothing beyond an error log when no albums are known. Otherwise it creates the popup if
     * needed and toggles it: it dismisses a showing popup, or shows it at offset (0,0) from the
     * navigation bar and swaps the icon. Exceptions from showing are reported, not rethrown.
     */
    private fun togglePopup() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 3867).isSupported) {
            return
        }
        if (viewModel?.albums.isNullOrEmpty()) {
            val tag = LazyLogger.formatTag("GalleryActivity")
            if (LazyLogger.getLogLevel() <= LazyLogger.LogLevel.ERROR) {
                if (!LazyLogger.isInitialized()) {
                    LazyLogger.init()
                }
                ALog.e(LazyLogger.formatTag(tag), "There is no image in the phone")
            }
            return
        }
        ensurePopup()
        galleryPopup?.let {
            try {
                if (it.isShowing) {
                    it.dismiss()
                } else {
                    it.showAtLocation(navigationBar, Gravity.NO_GRAVITY, 0, 0)
                    popIcon?.setText(R.string.iconfont_login_cameraroll)
                }
            } catch (e: Exception) {
                com.bytedance.services.apm.api.a_2.a(e, "open gallery failed")
            }
        }
    }

    /**
     * First rejects items whose file no longer exists. In single-select mode the tap replaces the
     * selection and goes straight on to crop or resize. In multi-select mode it toggles the item
     * instead.
     */
    private fun onItemClicked(holderData: PhotoHolderData) {
        if (PatchProxy.proxy(arrayOf<Any?>(holderData), this, changeQuickRedirect, false, 3868).isSupported) {
            return
        }
        val g = gallery ?: return
        if (!holderData.item.uri.isExist()) {
            ToastHelper.showToast(R.string.gallery_error_file_not_exits)
            return
        }
        if (viewModel?.isMultiSelect == false) {
            g.clearSelection()
            g.addItem(holderData.item)
            if (g.isCropEnabled) {
                CropActivity.start(this, g, cropEnabled, REQ_CODE_GET_PHOTO_FROM_CROP_PAGE)
            } else {
                viewModel?.resizeAll(g)
            }
            return
        }

        // Example: with the limit reached, tapping an unselected item only shows a toast and
        // leaves everything unchanged. Tapping a selected item always removes it, whatever the
        // limit.
        val newSelected = !holderData.selectState.isSelected
        var readyToSelect = true
        if (newSelected) {
            if (g.isLimitReached) {
                ToastHelper.showToast(R.string.gallery_arrived_limit)
                readyToSelect = false
            } else {
                g.addItem(holderData.item)
            }
        } else {
            g.removeItem(holderData.item)
        }
        // The view model is told only when the selection actually changed.
        if (readyToSelect) {
            selectItem(data = holderData, selected = newSelected, gallery = g)
        }
    }

    /**
     * The flag is set before launching, so a state save that happens while the camera is open
     * records it.
     */
    private fun requestCamera() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 3872).isSupported) {
            return
        }
        cameraOpened = true
        cameraHelper.openCamera(this, REQ_CODE_GET_PHOTO_FROM_CAMERA)
    }

    /**
     * Returns the gallery id, or 0 when there is none, with RESULT_OK.
     */
    private fun finishWithResult() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 3839).isSupported) {
            return
        }
        val intent = Intent()
        intent.putExtra("param_gallery_id", gallery?.id ?: 0)
        setResult(RESULT_OK, intent)
        finish()
    }

    /**
     * Builds the popup adapter. Picking an album dismisses the popup, loads that album, renames
     * the title and drops the popup reference so ensurePopup builds a fresh one next time. It then
     * clears the selection and calls selectItem with null data and state to reset the view model's
     * selection.
     */
    private fun initAlbumAdapter() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 3843).isSupported) {
            return
        }
        val g = gallery ?: return
        albumAdapter = AlbumAdapter(object : AlbumAdapter.AlbumListener {
            override fun onAlbumSelected(album: Album) {
                if (PatchProxy.proxy(arrayOf<Any?>(album), this, changeQuickRedirect, false, 3825).isSupported) {
                    return
                }
                galleryPopup?.dismiss()
                viewModel?.loadAlbum(album, g)
                titleView?.text = album.displayName
                galleryPopup = null
                g.clearSelection()
                selectItem(data = null, selected = null, gallery = g)
            }
        }).apply {
            // Seeds the adapter with albums already known to the view model, or an empty list; the
            // albumsData observer refreshes it later.
            setAlbums(viewModel?.albums ?: emptyList())
        }
    }

    /**
     * Thin forwarder to the view model. Null data and null selected are passed through as they
     * are, as when an album is picked.
     */
    private fun selectItem(data: PhotoHolderData?, selected : Boolean?, gallery: Gallery) {
        if (PatchProxy.proxy(arrayOf<Any?>(data, selected, gallery), this, changeQuickRedirect, false, 3850).isSupported) {
            return
        }
        viewModel?.onSelectChanged(data, selected, gallery)
    }

    /**
     * Reuses an existing popup. Without a navigation bar no popup is created, and togglePopup then
     * does nothing. The dismiss listener clears the reference and restores the down-arrow icon,
     * and the height is taken from the navigation bar when the popup is built.
     */
    private fun ensurePopup() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 3851).isSupported) {
            return
        }
        if (galleryPopup != null) return
        val root = navigationBar ?: return
        galleryPopup = GalleryFolderPopup(this, albumAdapter).also { popup ->
            popup.setOnDismissListener {
                galleryPopup = null
                popIcon?.setText(R.string.iconfont_login_cameraroll_down)
            }
            popup.setPopupHeight(root.height)
        }
    }

    /**
     * Built when the activity is constructed. Its state is saved in onSaveInstanceState and
     * restored in logBundleSize.
     */
    private val cameraHelper: CameraHelper = CameraHelper(this)

    /**
     * The dialog is created only on first use, through getLoadingDialog.
     */
    private val lazyLoadingDialog: LoadingDialog by lazy {
        LoadingDialog(this)
    }

    /**
     * For the camera permission code, an empty result array or a first result that is not granted
     * shows a toast; a grant launches the camera. Other codes go to super.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        if (PatchProxy.proxy(arrayOf<Any?>(requestCode, permissions, grantResults), this, changeQuickRedirect, false, 3862).isSupported) {
            return
        }
        if (requestCode == REQ_CODE_PERMISSION_CAMERA) {
            if (grantResults.isEmpty() || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                ToastHelper.showToast(R.string.gallery_no_permission)
            } else {
                cameraHelper.openCamera(this, REQ_CODE_GET_PHOTO_FROM_CAMERA)
            }
            return
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    /**
     * Camera result: the flag is cleared and a cancel returns. On RESULT_OK a new MediaItem built
     * from the helper's uri becomes the only selection and the gallery is marked completed. Then
     * the selection goes to crop when crop is enabled and at least one item is selected, and
     * otherwise to resizing.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (PatchProxy.proxy(arrayOf<Any?>(requestCode, resultCode, data), this, changeQuickRedirect, false, 3857).isSupported) {
            return
        }
        if (LazyLogger.getLogLevel() <= LazyLogger.LogLevel.DEBUG) {
            if (!LazyLogger.isInitialized()) {
                LazyLogger.init()
            }
            ALog.d(
                LazyLogger.formatTag("PageGallery"),
                "requestCode:${requestCode}, id: ${gallery?.id}, uri: ${gallery?.items?.size}"
            )
        }
        val g = gallery ?: return
        if (requestCode == REQ_CODE_GET_PHOTO_FROM_CAMERA) {
            cameraOpened = false
            if (resultCode == Activity.RESULT_CANCELED) {
                return
            } else if (resultCode == Activity.RESULT_OK) {
                val item = MediaItem()
                item.itemId = 0
                val uri = cameraHelper.getUri()
                // With a null uri the item keeps whatever uri MediaItem starts with.
                if (uri != null) {
                    item.uri = uri
                }
                item.size = System.currentTimeMillis()
                g.clearSelection()
                g.addItem(item)
                g.setCompleted(true)
            }
            // Any result code other than the two handled above also reaches this step, with the
            // selection unchanged.
            if (g.isCropEnabled && g.selectedCount > 0) {
                CropActivity.start(this, g, cropEnabled, REQ_CODE_GET_PHOTO_FROM_CROP_PAGE)
            } else {
                viewModel?.resizeAll(g)
            }
        } else if (requestCode == REQ_CODE_GET_PHOTO_FROM_CROP_PAGE) {
            // Crop result: on success the selection is resized. Otherwise, if the selection came
            // from the camera path (completed is true), the flag is reset and the screen closes.
            // After a pick from the grid it stays open.
            if (resultCode == Activity.RESULT_OK) {
                viewModel?.resizeAll(g)
            } else {
                if (g.isCompleted()) {
                    g.setCompleted(false)
                    finish()
                }
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    /**
     * Returns the proxy's object when it handles the call, and otherwise the lazily built dialog.
     */
    private fun getLoadingDialog(): LoadingDialog {
        val result = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 3858)
        return (if (result.isSupported) result.result else lazyLoadingDialog) as LoadingDialog
    }

    /**
     * 监听适配器上点击和选中事件
     */
    private var itemListener: PhotoAdapter.Listener = object : PhotoAdapter.Listener {
        // The camera tile uses the same launch path as requestCamera, so cameraOpened is tracked.
        override fun onCameraClick() {
            if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 3833).isSupported) {
                return
            }
            requestCamera()
        }

        // The view and position are not used; only the holder data drives selection.
        override fun onItemClick(holderData: PhotoHolderData, view: View, position: Int) {
            if (PatchProxy.proxy(arrayOf<Any?>(holderData, view, position), this, changeQuickRedirect, false, 3832).isSupported) {
                return
            }
            onItemClicked(holderData)
        }
    }

    override fun onDestroy() {
        com.bytedance.helios.sdk.utils.a_2.e(this)
        super.onDestroy()
    }

    override fun onPause() {
        com.bytedance.helios.sdk.utils.a_2.c(this)
        super.onPause()
    }

    override fun onResume() {
        com.bytedance.helios.sdk.utils.a_2.b(this)
        super.onResume()
    }

    override fun onStart() {
        com.bytedance.helios.sdk.utils.a_2.a(this)
        super.onStart()
    }

    /**
     * Public so the static dispatchPreDraw can run Activity.onStop on this instance.
     */
    fun superOnStop() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 3854).isSupported) {
            return
        }
        super.onStop()
    }

    /**
     * super.onStop is not called here directly; it runs inside dispatchPreDraw through
     * superOnStop.
     */
    override fun onStop() {
        com.bytedance.helios.sdk.utils.a_2.d(this)
        if (PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 3840).isSupported) {
            return
        }
        dispatchPreDraw(this)
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

        /**
         * Column count shared by the grid layout manager and the spacing decoration.
         */
        private val SPAN_COUNT = 3
        /**
         * The request codes differ from one another so onActivityResult and
         * onRequestPermissionsResult can tell the results apart.
         */
        private val REQ_CODE_GET_PHOTO_FROM_CAMERA = 1004
        private val REQ_CODE_GET_PHOTO_FROM_CROP_PAGE = 10003

        private val REQ_CODE_PERMISSION_CAMERA = 10001

        /**
         * Runs the real onStop first. Then, when EnterTransitionCrashOptimizer has a context and
         * the API level is at least Lollipop, it dispatches a pre-draw pass on the decor view's
         * ViewTreeObserver. Any Throwable from that pass is swallowed, so onStop itself does not
         * fail.
         */
        @JvmStatic
        @TargetClass(scope = Scope.LEAF, value = "android.app.Activity")
        @Insert(value = "onStop", mayCreateSuper = true)
        fun dispatchPreDraw(activity: GalleryActivity) {
            if (PatchProxy.proxy(arrayOf<Any>(activity), null, changeQuickRedirect, true, 3844).isSupported) {
                return
            }
            activity.superOnStop()
            val context = EnterTransitionCrashOptimizer.getContext()
            if (context != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                try {
                    val decorView = activity.window.decorView
                    val viewTreeObserver = decorView.viewTreeObserver
                    viewTreeObserver.dispatchOnPreDraw()
                } catch (th: Throwable) {
                }
            }
        }
    }
}
