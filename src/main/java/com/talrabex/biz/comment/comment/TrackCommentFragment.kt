/*
 * Shows and posts comments for one track, in one of two modes chosen in onCreate from the
 * from_page argument. Message mode is pinned to a parent and target comment, shows a track header
 * and swipes sideways; the normal page is swiped from the top and fades and slides in and out.
 * onCreate reads arguments and starts the first comment request, then onViewCreated wires views
 * and subscribes to CommentViewModel LiveData, which drives loading dialogs, error views, the list
 * adapter and the title count. The enter animation and a SUCCESS load state share
 * animationFinished and needsRefresh, so the list is reloaded after whichever of them comes last.
 * Posted comments carry logSession, so only this instance's results are handled.
 */
package com.talrabex.biz.comment.comment

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.view.animation.Animation
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.common.utility.NetworkUtils
import com.talrabex.biz.comment.R
import com.talrabex.biz.comment.common.info.CommentViewInfo
import com.talrabex.biz.comment.common.net.ReplyBeanFactory
import com.talrabex.biz.comment.keyboard.SoftKeyboardObserver
import com.talrabex.biz.comment.legacy.CommentServerInfo
import com.talrabex.biz.comment.widget.OperateAwareEditText
import com.talrabex.common.account.AccountManager
import com.talrabex.common.arch.db.entity.Track
import com.talrabex.common.arch.db.entity.User
import com.talrabex.common.arch.db.entity.getCurrentUser
import com.talrabex.common.arch.load.LoadState
import com.talrabex.common.arch.net.entity.url.CropSquare375Builder
import com.talrabex.common.arch.playconvert.toPlayable
import com.talrabex.common.arch.playconvert.fillAudioEventContext
import com.talrabex.common.arch.playable.TrackPlayable
import com.talrabex.common.arch.sync.getCommentCountSyncer
import com.talrabex.common.arch.tea.getEventContext
import com.talrabex.common.arch.toast.ToastUtil
import com.talrabex.common.arch.util.observeNotNull
import com.talrabex.common.arch.widget.swipe.SwipeBackLayout
import com.talrabex.common.image.AsyncImageView
import com.talrabex.common.player.queue.api.PlayerController
import com.talrabex.common.tea.GroupType
import com.talrabex.common.tea.Page
import com.talrabex.common.ui.alert.LoadingDialog
import com.talrabex.common.ui.anim.PresetInterpolator
import com.talrabex.common.ui.iconfont.IconFontView
import com.talrabex.common.util.app.ContextHolder
import com.talrabex.common.util.device.DeviceUtil
import com.talrabex.common.util.ext.dp2px
import com.talrabex.common.util.ext.toResString
import com.talrabex.common.util.ext.view.fadeIn
import com.talrabex.common.util.ext.view.fadeInIf
import com.talrabex.common.util.ext.view.fadeOut
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.a.j
import com.scwang.smartrefresh.layout.c.b
import java.util.HashMap
import java.util.UUID
import com.talrabex.biz.playing.PlayingServiceLocator
import com.talrabex.common.arch.navigation.getNavigator
import com.talrabex.common.player.ext.scheduleOnPlayer
import com.talrabex.common.player.media_player.AutoPlayMode

/**
 * 评论页面 Fragment
 */
class TrackCommentFragment() : BaseCommentFragment(Page("track_reco_comment")) {

    /**
     * Installed on each onResume by setupKeyboardHelper and removed in onPause. When the keyboard
     * opens, the list scrolls to the comment being replied to, and the empty-list placeholder is
     * lifted by a quarter of the keyboard height, e.g. -200 px for an 800 px keyboard. When the
     * keyboard closes with an empty inline input, the reply target is cleared.
     */
    private val keyboardListener = object : SoftKeyboardObserver.KeyboardListener {
        override fun onKeyboardShown(height: Int) {
            getCommentInputDialog()?.onKeyboardShown()
            requireFadeTarget()
            (findView(R.id.commentPlaceHolderLl) as? LinearLayout)?.translationY = -height / 4.0F
        }

        override fun onKeyboardHidden() {
            if ((findView(R.id.commentBottomTv) as? OperateAwareEditText)?.text.isNullOrEmpty()) {
                observeLiveData().setReplyTo(null)
            }
            getCommentInputDialog()?.onKeyboardHidden()

            (findView(R.id.commentPlaceHolderLl) as? LinearLayout)?.translationY = 0F
        }
    }

    private var netErrorView: View? = null
    private var noCopyrightView: View? = null
    private var commentCount = 0
    private var track: Track? = null
    /**
     * Set when the normal-page enter fade ends; together with needsRefresh it decides whether a
     * SUCCESS load reloads the list at once or leaves that to the animation end.
     */
    private var animationFinished = false
    private var commentsLoaded = false
    private var hasComments = false
    /**
     * Set only by a swipe finish; createAnimator then returns null for the exit instead of an
     * animation.
     */
    private var finishRequested = false
    /**
     * False while trackId is empty, which makes taps on the inline input do nothing.
     */
    private var inputEnabled = true
    /**
     * Dropped to false when SUCCESS arrives before the enter animation ends; the animation end
     * then reloads and sets it back to true.
     */
    private var needsRefresh = true
    /**
     * Both stay empty unless message mode fills them from the pinned comment; they are passed with
     * every loadComments call.
     */
    private var targetId = ""
    private var parentId = ""
    private var loadingDialog: LoadingDialog? = null
    private var keyboardHelper: SoftKeyboardObserver? = null
    private var netErrorStub: ViewStub? = null
    private var noCopyrightStub: ViewStub? = null
    private var noCommentView: View? = null
    //页面逻辑 arguments
    private val commentArguments: RNArguments by lazy {
        val replyId: String = arguments?.getString("reply_id") ?: ""
        val parentId: String = arguments?.getString("parent_id") ?: ""
        val commitId: String = arguments?.getString("comment_id") ?: ""
        val gid: String = arguments?.getString("track_id") ?: ""
        val msgType: String = arguments?.getString("msg_type") ?: ""
        RNArguments(
            replyId = replyId,
            groupId = gid,
            parentId = parentId,
            commitId = commitId,
            messageType = msgType
        )
    }

    //页面逻辑 adapter
    private val commentAdapter: CommentListAdapter by lazy {
        buildCommentAdapter()
    }

    //页面逻辑 viewModel
    private val viewModelLazy = lazy {
        ViewModelProviders.of(this).get(CommentViewModel::class.java)
    }

    /**
     * Random per fragment instance; it is sent with each posted comment and compared in the
     * createResultLiveData observer, so results carrying a different session are ignored.
     */
    private val logSession = UUID.randomUUID().toString()

    private val animationDuration = 200L
    private var pinnedParam = CommentViewInfo.PinnedCommentParam()
    private var layoutManager: LinearLayoutManager? = null

    /**
     * Reads isFromMessage, which onCreate sets from the from_page argument.
     */
    override fun getContentLayoutId(): Int {
            return if (isFromMessage) R.layout.framgent_comment_mesaage_center
            else R.layout.fragment_comment_main_page
        }

    // =============================================================

    override fun dispatchEnterAnimationEnd(): BaseCommentViewModel {
        return observeLiveData()
    }

    /**
     * The order matters: trackId and isFromMessage are set before requestComments, which returns
     * early on an empty id and picks the scene from the mode. A missing saved state passes null to
     * setReplyTo.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val trackId = arguments?.getString("track_id") ?: ""
        fromSingle = arguments?.getBoolean("from_single") ?: false
        val ctx = arguments?.getEventContext()
        ctx?.let { this.setEventContext(it) }
        this.trackId = trackId
        val fromPage = arguments?.getString("from_page") ?: ""
        isFromMessage = fromPage == "message"

        // The pinned parent and target ids are stored in fields so that every later loadComments
        // call is narrowed to them.
        if (isFromMessage) {
            pinnedParam = readPinnedParam()
            parentId = pinnedParam.parentId
            targetId = pinnedParam.targetId
            observeLiveData().setPinnedParam(pinnedParam)

            // In message mode, events are logged against the message page with no group attached.
            this.getEventContext()?.apply {
                this.from?.page = Page(fromPage)
                this.groupType = GroupType.None
                this.groupId = ""
            }
        }

        observeLiveData().setMessageMode(isFromMessage)
        requestComments(false)
        observeLiveData().setReplyTo(savedInstanceState?.getParcelable<CommentViewInfo>("reply_to"))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // On these three manufacturers the root view is switched to no layer at all.
        if (isOemWithLayerIssue()) {
            view.setLayerType(View.LAYER_TYPE_NONE, null)
        }
        initViews(view)
        observeViewModel()
    }

    private fun initViews(view: View) {
        // recyclerView must be assigned before setupRecyclerView, which turns off the item
        // animator through this field.
        recyclerView = findView(R.id.commentFragmentRv) as RecyclerView?
        netErrorStub = view.findViewById(R.id.commentNetErrorStub)
        noCopyrightStub = view.findViewById(R.id.commentNoCopyrightStub)
        setupRefreshLayout()
        updateTitleBarMargin()

        // 读取评论数
        readCommentCountArg()

        // setup RecyclerView
        setupRecyclerView()

        // ttf
        (findView(R.id.commentTitleTv) as TextView).setTextAppearance(context, R.style.GilmerBoldTextViewStyle);
        view.findViewById<TextView>(R.id.tvNoComment).setTextAppearance(context, R.style.SFTextMediumTextViewStyle);
        // 恢复未发送的草稿
        if (!observeLiveData().getDraft(trackId).isNullOrBlank()) {
            val content: String = observeLiveData().getDraft(trackId) ?: ""
            (findView(R.id.commentBottomTv) as OperateAwareEditText).setText(content, TextView.BufferType.EDITABLE)
            this.getCommentInputDialog()?.setCommentContent(content)
            updateSendButton((findView(R.id.commentBottomTv) as OperateAwareEditText).text.toString())
            Handler(Looper.getMainLooper()).postDelayed({
                updateLeftCount((findView(R.id.commentBottomTv) as? OperateAwareEditText)?.text?.length ?: 0)
            }, 1)
        }

        (findView(R.id.commentFragmentRv) as RecyclerView).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // isNotLoadingOrError is true for any state other than SUCCESS and COMPLETE, so
                // tapping the list asks for comments again until a load has succeeded.
                if (isNotLoadingOrError()) {
                    observeLiveData().loadComments(false, trackId, targetId, parentId)
                }
            }
        })

        (findView(R.id.commentBottomTv) as? OperateAwareEditText)?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                if (!inputEnabled) {
                    return
                }
                // NetworkUtils.b is passed the application; when it returns false, the
                // no_network_line toast is shown and the dialog is not opened.
                if (!NetworkUtils.b(ContextHolder.getApplication())) {
                    ToastUtil.showToast(R.string.no_network_line);
                    return
                }
                // Text already typed inline is copied into the dialog, so the dialog opens with
                // the same content.
                getCommentInputDialog()?.setKeyboardShown(true)
                val text = (findView(R.id.commentBottomTv) as? OperateAwareEditText)?.text?.toString()
                if (!text.isNullOrEmpty()) {
                    getCommentInputDialog()?.setCommentContent(
                        (findView(R.id.commentBottomTv) as OperateAwareEditText).text.toString()
                    )
                }
                reloadList()
            }
        })
        bindInputListeners()

        // Message mode uses the left back icon and hides the right one, and the normal page does
        // the reverse; both call exit.
        if (isFromMessage) {
            (findView(R.id.commentTitleBarBackIv) as IconFontView).visibility = View.INVISIBLE
            (findView(R.id.commentTitleBarLeftBackIv) as IconFontView).setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    exit();
                }
            })
            recyclerView?.setPadding(0, 24.dp2px, 0, 0);
        } else {
            (findView(R.id.commentTitleBarBackIv) as IconFontView).setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    exit();
                }
            })
            (findView(R.id.commentTitleBarLeftBackIv) as IconFontView).visibility = View.INVISIBLE
        }

        (findView(R.id.commentSendBtn) as IconFontView).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Content is trimmed first, so whitespace-only input is never sent.
                val content = (findView(R.id.commentBottomTv) as? OperateAwareEditText)?.text?.toString()?.trim()
                if (!content.isNullOrEmpty()) {
                    onSendComment(content)
                }
            }
        })

        // A finish from either swipe layout goes through finishOnSwipe, which marks
        // finishRequested before exit so createAnimator skips the exit animation.
        val c = object : SwipeBackLayout.OnFinishListener {
            override fun onFinish() {
                finishOnSwipe()
            }
        }
        val l = object : SwipeBackLayout.SwipeBackListener {
            override fun onStateChanged(state: Int) {
            }

            // In message mode only the shadow fades, to 1 - percentage. Otherwise the whole page
            // fades 1.5 times faster than the drag, e.g. alpha 0.4 at percentage 0.4, and reaches
            // 0 from percentage 2/3 onwards.
            override fun onViewPositionChanged(fraction: Float, percentage: Float) {
                if (isFromMessage) {
                    (findView(R.id.swipeShadow) as? ImageView)?.alpha = 1 - percentage
                } else {
                    view?.alpha = maxOf(0f, 1 - percentage * 1.5f)
                }
            }
        }

        val commentSwipeHorizontal = findView(R.id.commentSwipeHorizontal) as SwipeBackLayout
        // Message mode swipes sideways from the left edge only; the normal page listens for
        // top-edge drags on both layouts, with the horizontal one mirrored.
        if (isFromMessage) {
            commentSwipeHorizontal.setDragEdge(SwipeBackLayout.DragEdge.LEFT)
            commentSwipeHorizontal.setOnFinishListener(c)
            commentSwipeHorizontal.setOnSwipeBackListener(l)
            commentSwipeHorizontal.setSwipeBackEnable(true)
        } else {
            val commentSwipeVertical = findView(R.id.commentSwipeVertical) as SwipeBackLayout
            commentSwipeHorizontal.setDragEdge(SwipeBackLayout.DragEdge.TOP)
            commentSwipeHorizontal.setMirror(true)
            commentSwipeHorizontal.setOnFinishListener(c)
            commentSwipeHorizontal.setOnSwipeBackListener(l)
            commentSwipeHorizontal.setSwipeBackEnable(true)
            commentSwipeVertical.setDragEdge(SwipeBackLayout.DragEdge.TOP)
            commentSwipeVertical.setOnFinishListener(c)
            commentSwipeVertical.setOnSwipeBackListener(l)
            commentSwipeVertical.setSwipeBackEnable(true)
        }

        // The track header starts hidden; bindTrack fades it back in for message mode only.
        fadeOutTrackViews();
    }

    private fun fadeOutTrackViews() {
        findView(R.id.trackPlayEntrance)?.fadeOut()
        (findView(R.id.commentHeadCover) as? AsyncImageView)?.fadeOut()
        (findView(R.id.commentTrackTitleTv) as? TextView)?.fadeOut()
        (findView(R.id.commentArtistNameTv) as? TextView)?.fadeOut()
        (findView(R.id.iconArtistArrow) as? IconFontView)?.fadeOut()
    }

    /**
     * Called from onViewCreated after initViews; observers use viewLifecycleOwner, so they end
     * with the view.
     */
    private fun observeViewModel() {
        val scrollServerInfo = arguments?.getSerializable("from_scroll_comment")
        if (scrollServerInfo is CommentServerInfo) {
            observeLiveData().setScrollComment(scrollServerInfo)
        }
        observeLiveData().loadTrack(trackId)
        // The dialog is built on the first emission that has an attached activity and is reused
        // after that. true shows it if it is not already showing; false dismisses it.
        observeNotNull(observeLiveData().loadingLiveData, viewLifecycleOwner) { isLoading ->
            val activity = activity ?: return@observeNotNull
            val dialog = loadingDialog ?: LoadingDialog(activity)
            if (isLoading && !dialog.isShowing) {
                dialog.show()
            } else if (!isLoading) {
                dialog.dismiss()
            }
            loadingDialog = dialog
        }

        observeNotNull(observeLiveData().loadState, viewLifecycleOwner) { loadState ->
            if (loadState == LoadState.LOADING) {
                showLoadingDialog()
            } else if (loadState == LoadState.COMPLETE) {
                netErrorView?.fadeOut()
                mLoadingDialog?.dismiss()
                (findView(R.id.commentRefreshLayout) as? SmartRefreshLayout)?.h()
            } else if (loadState == LoadState.SUCCESS) {
                netErrorView?.fadeOut()
                mLoadingDialog?.dismiss()
                // SUCCESS reloads at once only after the enter animation has ended; otherwise
                // needsRefresh=false hands the reload to that animation's end listener.
                if (animationFinished) {
                    reloadList()
                    needsRefresh = true
                } else {
                    needsRefresh = false
                }
                (findView(R.id.commentRefreshLayout) as? SmartRefreshLayout)?.h()

            } else {
                // 错误码 1000048 时展示无版权视图
                if (loadState.error.errorCode == 1000048) {
                    if (noCopyrightView == null) {
                        noCopyrightView = noCopyrightStub?.inflate()
                    }
                    (findView(R.id.commentTitleTv) as? TextView)?.text = getString(R.string.comment_title_text)
                    netErrorView?.fadeOut()
                    mLoadingDialog?.dismiss()
                    (findView(R.id.commentRefreshLayout) as? SmartRefreshLayout)?.let { refreshLayout ->
                        refreshLayout.h()
                        refreshLayout.a(false)
                    }
                    findView(R.id.commentSendContainer)?.fadeOut()
                } else {
                    // For any other state, the error view is inflated once with a retry click and
                    // is then shown only while the current list is empty.
                    if (netErrorView == null) {
                        netErrorView = netErrorStub?.inflate()
                        netErrorView?.setOnClickListener(object : View.OnClickListener {

                            override fun onClick(v: View?) {
                                if (isNotLoadingOrError()) {
                                    observeLiveData().loadComments(false, trackId, targetId, parentId)
                                }
                            }
                        })
                    }
                    if (netErrorView != null) {
                        if (shouldShowPlaceholder(observeLiveData().commentList)) {
                            netErrorView?.fadeIn()
                        } else {
                            netErrorView?.fadeOut()
                        }
                    }

                    mLoadingDialog?.dismiss()
                    (findView(R.id.commentRefreshLayout) as? SmartRefreshLayout)?.h()
                }
            }
        }

        observeNotNull(observeLiveData().commentListLiveData, viewLifecycleOwner) { result ->
            val comments = result.data

            if (!isFromMessage) {
                // The empty-list icon is pushed down to one third of the screen height, minus the
                // title bar height; e.g. a 2400 px screen and a 200 px bar give a 600 px top
                // margin. The title bar must be found, as it is read with !!.
                noCommentView =
                    (findView(R.id.commentPlaceHolderLl) as LinearLayout).findViewById<View>(R.id.ivNoComment)
                if (noCommentView != null) {
                    val layoutParams =
                        noCommentView?.layoutParams as ViewGroup.MarginLayoutParams
                    layoutParams.topMargin =
                        (DeviceUtil.getScreenHeight() * (1.0 / 3.0) -
                                findView(R.id.commentTitleBar)!!.height).toInt()
                    noCommentView?.layoutParams = layoutParams
                }
            }

            hasComments = comments.isNotEmpty()

            if (observeLiveData().loadState.value != LoadState.INIT && observeLiveData().loadState.value != LoadState.EMPTY) {
                val state = observeLiveData().loadState.value
                val error = state?.error
                if (!(state != null && error != null && error.errorCode == 1000048)) {
                    (findView(R.id.commentPlaceHolderLl) as LinearLayout).fadeInIf(
                        shouldShowPlaceholder(comments)
                    )
                }
            }
            if (!commentsLoaded) {
                commentsLoaded = true
            }

            // The adapter is updated only when the result asks for it, and onceCallback is handed
            // to submitList.
            if (result.needFlush) {
                commentAdapter.submitList(comments, result.onceCallback)
            }
        }

        observeNotNull(observeLiveData().countLiveData, viewLifecycleOwner) {
            setCommentCount(it)
        }

        // The reply target is cleared on every emission, before the null and session checks, so a
        // result from another session also drops it. Only this instance's results trigger
        // onCommentSuccess and are logged as success or server_exception.
        observeLiveData()
            .createResultLiveData
            .observe(
                viewLifecycleOwner,
                object : Observer<CreateCommentResult> {
                    override fun onChanged(result: CreateCommentResult) {
                        observeLiveData().setReplyTo(null)
                        if (result == null) {
                            return
                        }
                        if (result.logSession != logSession) {
                            return
                        }
                        val event = if (result.isSuccess) {
                            onCommentSuccess()
                            "success"
                        } else {
                            "server_exception"
                        }
                        mCommentEventLogger?.reportCreate(event, result)
                    }
                }
            )

        observeNotNull(observeLiveData().trackLiveData, viewLifecycleOwner) {
            bindTrack(it)
        }

        observeNotNull(observeLiveData().isLoadingMore, viewLifecycleOwner) {
            if (!it) {
                (findView(R.id.commentRefreshLayout) as? SmartRefreshLayout)?.h()
            }
        }

        observeNotNull(observeLiveData().hasMoreData, viewLifecycleOwner) {
            if (!it) {
                (findView(R.id.commentRefreshLayout) as? SmartRefreshLayout)?.a(false)
            }
        }

        observeNotNull(observeLiveData().errorLiveData, viewLifecycleOwner) {
            handleSendError(it, false)
        }
    }

    /**
     * The click listener is cleared while the view still exists. The findView cache is emptied
     * afterwards, so a later view hierarchy is not served views from this one.
     */
    override fun onDestroyView() {
        commentEditText?.setOnClickListener(null)
        super.onDestroyView()
        clearViewCache()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The draft is taken from the input dialog, not the inline box; when there is no dialog,
        // an empty string is saved for this track.
        observeLiveData().saveDraft(
            trackId,
            getCommentInputDialog()?.getCommentText() ?: ""
        )
    }

    private fun isOemWithLayerIssue(): Boolean {
        val manufacturer = Build.MANUFACTURER.lowercase()
        return manufacturer == "xiaomi" || manufacturer == "vivo" || manufacturer == "oppo"
    }

    /**
     * Picks the transition. Message mode slides in from, and out to, the right by the screen
     * width. The normal page slides up from two thirds of its height while fading in, and on exit
     * slides back down while fading out. After a swipe finish, exits get null. The inline text is
     * captured when the animator is built and restored into the dialog at the end of the enter
     * fade.
     */
    override fun createAnimator(transit: Int, enter: Boolean, animResId: Int): Animator? {
        val screenWidth = DeviceUtil.getScreenWidth()
        val content = (findView(R.id.commentBottomTv) as? OperateAwareEditText)?.text?.toString()
        return when {
            isFromMessage && enter -> {
                ObjectAnimator.ofFloat(null, "translationX", screenWidth.toFloat(), 0f)
            }
            isFromMessage && !finishRequested -> {
                ObjectAnimator.ofFloat(null, "translationX", 0f, screenWidth.toFloat())
            }
            !enter && !finishRequested -> {
                createFadeAnimator(0f, 2f / 3, 1f, 0f)
            }
            enter -> {
                val animator = createFadeAnimator(2f / 3, 0f, 0f, 1f)
                // Only the normal-page enter fade sets animationFinished. If SUCCESS has already
                // come, it reloads the list for a logged-in user and resets needsRefresh.
                animator.addListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        super.onAnimationEnd(animation)
                        animationFinished = true
                        if (!needsRefresh) {
                            if (content != null && AccountManager.isLoggedIn()) {
                                getCommentInputDialog()?.setCommentContent(content)
                            }
                            if (AccountManager.isLoggedIn()) {
                                reloadList()
                            }

                            needsRefresh = true
                        }
                    }
                })
                animator
            }
            else -> null
        }
    }

    override fun onResume() {
        super.onResume()
        setupKeyboardHelper()
    }

    /**
     * 更新输入框的提示文案
     */
    override fun resetInput() {
        super.resetInput()

        val text: String? = observeLiveData().inputHint.value
        (findView(R.id.commentBottomTv) as? OperateAwareEditText)?.hint =
            text ?: R.string.comment_edit_text_hint_leave_comment.toResString()
    }

    /**
     * Always returns false. It only hides an open keyboard, reports the back press to the view
     * model and calls resetPendingState when comments exist.
     */
    override fun canPop(): Boolean {
        if (getCommentInputDialog()?.isShowing == true) {
            getCommentInputDialog()?.hideKeyboard()
        }

        observeLiveData().onPageBack()

        if (hasComments) {
            resetPendingState()
        }

        return false
    }

    /**
     * Undoes setupKeyboardHelper from onResume and dismisses the input dialog.
     */
    override fun onPause() {
        getCommentInputDialog()?.hideKeyboard()
        getCommentInputDialog()?.dismiss()

        keyboardHelper?.detach()
        keyboardHelper?.removeListener(keyboardListener)
        keyboardHelper = null

        // Only the normal page caches the typed input, with the list position from
        // getPositionPair, and marks comments as not visible.
        if (!isFromMessage) {
            // 评论需要缓存已输入的内容
            if (observeLiveData().shouldCacheInput()) {
                observeLiveData().cacheInput(trackId, getPositionPair())
            }

            isCommentVisible = false
        }
        super.onPause()
    }

    /**
     * The parent id is passed through; the target is comment_id when present, else reply_id, so
     * arguments with comment_id c1 and reply_id r1 pin c1.
     */
    private fun readPinnedParam(): CommentViewInfo.PinnedCommentParam {
        return CommentViewInfo.PinnedCommentParam(
            commentArguments.parentId,
            if (commentArguments.commitId.isNotEmpty()) {
                commentArguments.commitId
            } else {
                commentArguments.replyId
            }
        )
    }

    private fun setupRefreshLayout() {
        (findView(R.id.commentRefreshLayout) as? SmartRefreshLayout)?.let { refreshLayout ->
            refreshLayout.a(true)
            refreshLayout.b(false)
            refreshLayout.d(true)

            // Load-more is ignored while one is already running; requestComments(true) also stops
            // when the view model reports no more pages.
            refreshLayout.a(object : b {
                override fun onLoadMore(refresh: j) {
                    if (observeLiveData().isLoadingMore.value == true) {
                        return
                    }
                    requestComments(true)

                }
            })
            if (!isFromMessage) {
                refreshLayout.setBackgroundColor(refreshLayout.resources.getColor(R.color.color_transparent))
            }
        }
    }

    private fun finishOnSwipe() {
        finishRequested = true
        exit();
    }

    /**
     * a to b is a fraction of the swipe layout's height, applied as translationY; c to d is the
     * fragment view's alpha. Both run together for 200 ms. For a 1500 px layout, the enter fade
     * starts 1000 px down at alpha 0.
     */
    private fun createFadeAnimator(a: Float, b: Float, c: Float, d: Float): Animator {
        val animator = ValueAnimator.ofFloat(a, b)
        animator.addUpdateListener(object : ValueAnimator.AnimatorUpdateListener {
            override fun onAnimationUpdate(animator: ValueAnimator) {
                val commentSwipeHorizontal = findView(R.id.commentSwipeHorizontal) as? SwipeBackLayout
                if (commentSwipeHorizontal != null) {
                    commentSwipeHorizontal.translationY =
                        commentSwipeHorizontal.height.toFloat() * (animator.animatedValue as Float)
                }
            }
        })

        val alphaAnimator = ObjectAnimator.ofFloat(view, "alpha", c, d)

        return AnimatorSet().apply {
            play(animator).with(alphaAnimator)
            interpolator = PresetInterpolator(19)
            duration = animationDuration
        }
    }

    private fun updateTitleBarMargin() {
        val layoutParams =
            findView(R.id.commentTitleBar)?.layoutParams as ViewGroup.MarginLayoutParams
        // The title bar is pushed down by the status bar height; a missing title bar makes the
        // cast throw.
        layoutParams.topMargin = DeviceUtil.getStatusBarHeight()
        findView(R.id.commentTitleBar)?.layoutParams = layoutParams
    }

    private fun isNotLoadingOrError(): Boolean {
        // True for every state except SUCCESS and COMPLETE, including a null value.
        return observeLiveData().loadState.value !in
            listOf(LoadState.SUCCESS, LoadState.COMPLETE)
    }

    private fun readCommentCountArg() {
        arguments?.let {
            // getInt returns 0 when comment_count is absent, so a missing count still sets the
            // title with 0; only negative values are skipped.
            val count = it.getInt("comment_count")
            if (count >= 0) {
                setCommentCount(count)
            }
        }
    }

    private fun buildCommentAdapter(): CommentListAdapter {
        return CommentListAdapter(getCommentAdapterOf(), false);
    }


    private fun setupRecyclerView() {
        // The manager is kept in a field so that isFirstItemBanner can read the visible positions.
        layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        (findView(R.id.commentFragmentRv) as? RecyclerView)?.let { rv ->
            rv.layoutManager = layoutManager
            rv.adapter = commentAdapter
            rv.isNestedScrollingEnabled = false
        }
        recyclerView?.apply {
            this.itemAnimator = null
            this.animation = null
        }
    }

    /**
     * False when nothing is fully visible (position -1), when there is no manager, or when the top
     * item is not a banner comment.
     */
    private fun isFirstItemBanner(): Boolean {
        layoutManager?.let { lm ->
            val firstPos = lm.findFirstCompletelyVisibleItemPosition()
            if (firstPos < 0) return false
            val firstItem = commentAdapter.getItem(firstPos)
            return firstItem?.isBannerComment ?: false
        }
        return false
    }

    /**
     * Does nothing for an empty id, when a banner comment is fully visible at the top, when the id
     * is not in the list, or after the user has scrolled. Otherwise the comment is placed at the
     * top with no offset.
     */
    private fun scrollToCommentId(id: String) {
        if (id.isEmpty()) return
        if (isFirstItemBanner()) return

        val pinnedPos = observeLiveData().indexOfComment(id)
        if (pinnedPos == -1) return

        if (!isScrolledByUser()) {
            val rv = findView(R.id.commentFragmentRv) as? RecyclerView
            (rv?.layoutManager as? LinearLayoutManager)
                ?.scrollToPositionWithOffset(pinnedPos, 0)
        }
    }

    private fun resetPendingState() {
    }

    private fun setupKeyboardHelper() {
        // Built on each resume from the current root view and released in onPause.
        keyboardHelper =  SoftKeyboardObserver(getView(), requireContext())
        if (keyboardHelper != null) {
            keyboardHelper?.addListener(keyboardListener)
        }
    }

    fun requireFadeTarget() {
        observeLiveData().getReplyTo()?.let { info ->
            scrollToCommentId(info.id)
        }
    }

    /**
     * Returns the screen-y span between the bottom of the header cover (message mode) or the title
     * bar and the top of the send bar. A title bar at y=80 and 150 px high, with the send bar at
     * y=2000, gives (230, 2000); a missing view leaves its coordinate at 0.
     */
    override fun getListVisibleRange(): Pair<Int, Int> {
        val location = intArrayOf(0, 0)
        val top = if (isFromMessage) {
            (findView(R.id.commentHeadCover) as? AsyncImageView)?.getLocationOnScreen(location)
            location[1] + ((findView(R.id.commentHeadCover) as? AsyncImageView)?.height ?: 0)
        } else {
            findView(R.id.commentTitleBar)?.getLocationOnScreen(location)
            location[1] + (findView(R.id.commentTitleBar)?.height ?: 0)
        }
        val location2 = intArrayOf(0, 0)
        findView(R.id.commentSendContainer)?.getLocationOnScreen(location2)
        return top to location2[1]
    }

    open fun observeLiveData(): CommentViewModel {
        return viewModelLazy.value
    }

    private fun shouldShowPlaceholder(comments: List<CommentViewInfo>): Boolean {
        return comments.isEmpty();
    }

    /**
     * Updates the title and passes the same count to the shared syncer under this track's id.
     */
    private fun setCommentCount(count: Int) {
        this.commentCount = count
        (findView(R.id.commentTitleTv) as? TextView)?.text =
            this.getString(R.string.comment_title_text_with_count, count)
        getCommentCountSyncer()?.updateCount(trackId, count)
    }

    /**
     * The track is stored in both modes, but the header and its play click are filled in only in
     * message mode.
     */
    private fun bindTrack(track: Track) {
        this.track = track
        if (!isFromMessage) {
            return
        }

        findView(R.id.trackPlayEntrance)?.fadeIn()
        findView(R.id.trackPlayEntrance)?.setOnClickListener(TrackPlayClickListener(this, track))
        (findView(R.id.commentHeadCover) as? AsyncImageView)?.setImageURI(
            track.album.urlCover.getFormatUri(CropSquare375Builder())
        )
        (findView(R.id.commentHeadCover) as? AsyncImageView)?.fadeIn()
        (findView(R.id.commentTrackTitleTv) as? TextView)?.text = track.name
        (findView(R.id.commentTrackTitleTv) as? TextView)?.fadeIn()
        (findView(R.id.commentArtistNameTv) as? TextView)?.text = track.getAllArtistName(" / ")
        (findView(R.id.commentArtistNameTv) as? TextView)?.fadeIn()
        (findView(R.id.iconArtistArrow) as? IconFontView)?.fadeIn()
    }

    private fun isTrackPlayable(track: Track): Boolean {
        // A status of 10 is refused with the un_playable toast; any other status passes.
        if (track.status == 10) {
            ToastUtil.showToast(R.string.arch_error_un_playable)
            return false
        }

        return true
    }

    private fun playTrackInQueue(track: Track, queue: PlayerController): Boolean {
        val playable = track.toPlayable("", "default")
        this.getEventContext()?.let { eventContext ->
            playable.fillAudioEventContext(eventContext)
        }

        // Membership is checked before countPlayables is called, so the insertion toast reflects
        // the queue as it was before. A negative result from countPlayables fails with the
        // play_track_fail toast.
        val exists = isTrackInQueue(queue = queue, track = track)
        val insertPos = queue.countPlayables(listOf(playable))
        if (insertPos < 0) {
            ToastUtil.showToast(R.string.play_track_fail)
            return false
        }

        if (!exists) {
            ToastUtil.showToast(R.string.insert_track_in_current_queue)
        }

        return true
    }

    /**
     * Matches by track id among queue entries that are TrackPlayable; other playable types never
     * match.
     */
    private fun isTrackInQueue(queue: PlayerController, track: Track): Boolean {
        return queue.getPlayables().find {
            (it as? TrackPlayable)?.track?.id == track.id
        } != null
    }

    /**
     * An empty trackId disables input and sends nothing. The scene is set on every call, empty
     * with no group in message mode. An append is skipped when canLoadMore is false, but a
     * first-page request always goes out.
     */
    private fun requestComments(isAppend: Boolean) {
        val id = trackId
        if (id.isEmpty()) {
            inputEnabled = false
            return
        }

        if (isFromMessage) {
            this.setScene("", GroupType.None)
        } else {
            setScene(id, GroupType.Track)
        }

        inputEnabled = true

        if (isAppend && !observeLiveData().canLoadMore()) {
            return
        }

        observeLiveData()
            .loadComments(
                isAppend,
                id,
                targetId,
                parentId
            )
    }

    /**
     * Guards run in order: no track, empty content, then no user, which asks for login. A local
     * CommentViewInfo with a fresh random id is built from the same reply bean and handed to
     * onCommentReplied, whose callback scrolls to it. Input is reset and the keyboard hidden right
     * away, without waiting for the server result.
     */
    override fun onSendComment(content: String) {
        if (trackId.isEmpty()) {
            return
        }

        if (content.isEmpty()) {
            ToastUtil.showToast(R.string.comment_content_is_empty)
            return
        }

        val user: User? = getCurrentUser()
        if (user == null) {
            AccountManager.requestLogin()
            return
        }
        // isBanner comes from the dialog's song-intro choice and goes into both the reply bean and
        // the local item.
        val isBanner = (getCommentInputDialog()?.isSongIntroSelected() == true)
        val from = observeLiveData().getReplyTo()
        val pubComment = ReplyBeanFactory.createReplyBean(
            logSession,
            trackId,
            "0",
            content,
            from,
            isBanner
        )
        val id = UUID.randomUUID().toString()
        val comment = ReplyBeanFactory.createCommentViewInfo(
            id,
            pubComment,
            isBanner,
            user
        )
        observeLiveData().onCommentReplied(pubComment, comment, Runnable {
            scrollToCommentId(comment.id)
        })
        resetInput()
        getCommentInputDialog()?.hideKeyboard()
    }

    override fun getCurrentReplyInfo(): CommentViewInfo? {
        return observeLiveData().getCurrentReplyInfo()
    }

    data class RNArguments(
        /**
         * 回复评论的ID
         */
        var replyId: String,
        val groupId: String,
        var parentId: String,
        var commitId: String,
        val messageType: String,
    )

    /**
     * Holds the fragment and the track bound by bindTrack; the playability check runs before
     * anything is scheduled on the player.
     */
    private class TrackPlayClickListener(
        private val fragment: TrackCommentFragment,
        private val track: Track
    ) : View.OnClickListener {

        override fun onClick(v: View?) {
            if (!fragment.isTrackPlayable(track)) return

            // Nothing happens when no playing service is returned.
            val service = PlayingServiceLocator.getService() ?: return
            val playController = service.getPlayQueue()
            // Auto play is enabled and the navigation listener removed only when playTrackInQueue succeeds, all
            // run through scheduleOnPlayer.
            playController.scheduleOnPlayer {
                if (!fragment.playTrackInQueue(track, playController)) return@scheduleOnPlayer
                playController.setPlayableSource(AutoPlayMode.ClickPlayButton)

                fragment.getNavigator()?.let {
                    service.removeNavigationListener(it)
                }
            }
        }
    }

    override fun clearViewCache() {
        viewCache?.clear()
    }

    private var viewCache: HashMap<Int, View?>? = null
    /**
     * Looks views up under getView() and caches them by id until clearViewCache. A cached null is
     * looked up again on the next call, and null is returned when there is no view.
     */
    override fun findView(id: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var v: View? = viewCache!![id]
        if (v == null) {
            val view: View = getView() ?: return null
            v = view.findViewById<View?>(id)
            viewCache!![id] = v
        }
        return v
    }

    override fun shouldAnimate(): Boolean {
        return false
    }

    override fun createAnimation(transit: Int, enter: Boolean, nextAnim: Int): Animation? {
        return null
    }
}
