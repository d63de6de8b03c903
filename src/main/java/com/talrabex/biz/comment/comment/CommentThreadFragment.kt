/*
 * Shows one comment's reply thread. onCreate copies the track id, source flag and parent comment
 * from the arguments into the fragment and threadViewModel. onViewCreated then wires the list,
 * back button and send button, observes the view model's list and count, and loads replies for the
 * parent comment. Sending builds a reply to the picked reply or to the parent, hands it to the
 * view model, then clears the target and the input.
 */
package com.talrabex.biz.comment.comment

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.talrabex.biz.comment.R
import com.talrabex.biz.comment.common.info.CommentViewInfo
import com.talrabex.biz.comment.common.net.ReplyBeanFactory
import com.talrabex.common.account.AccountManager
import com.talrabex.common.arch.db.entity.getCurrentUser
import com.talrabex.common.arch.util.observeNotNull
import com.talrabex.common.tea.Page
import java.util.UUID

/**
 * The reply thread of one comment (comment_action_to_reply, opened by BaseCommentFragment's
 * showReplyList): the comment on top, its replies under it, and the input bar that replies to it
 * or to the reply picked from a row.
 */
class CommentThreadFragment : BaseCommentFragment(Page("comment_detail")) {
    private val threadViewModel by lazy { ViewModelProviders.of(this).get(CommentThreadViewModel::class.java) }

    /** Bind-only rows: the comment on top does not list its replies a second time. */
    private val adapter by lazy { CommentListAdapter(getCommentAdapterOf(), true) }

    /**
     * One random id per fragment instance, passed to every reply bean built here, so all replies
     * sent from one opening share it.
     */
    private val logSession = UUID.randomUUID().toString()

    override fun dispatchEnterAnimationEnd(): BaseCommentViewModel = threadViewModel

    override fun getContentLayoutId() = R.layout.fragment_comment_main_page

    override fun getCurrentReplyInfo(): CommentViewInfo? = threadViewModel.parentComment

    /**
     * The range is the whole view height; before the view exists it is 0 to 0.
     */
    override fun getListVisibleRange() = 0 to (view?.height ?: 0)

    override fun findView(id: Int): View? = view?.findViewById(id)

    override fun clearViewCache() = Unit

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        trackId = arguments?.getString("track_id") ?: ""
        fromRn = arguments?.getBoolean("from_rn") ?: false
        // With no parcelable under this key, parentComment stays null, so no replies load and a
        // send with no picked reply targets null.
        threadViewModel.parentComment = arguments?.getParcelable("reply_list_key")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        recyclerView = view.findViewById<RecyclerView>(R.id.commentFragmentRv).also {
            it.layoutManager = LinearLayoutManager(context)
            it.adapter = adapter
        }
        bindInputListeners()
        view.findViewById<View>(R.id.commentTitleBarBackIv).setOnClickListener { exit() }
        view.findViewById<View>(R.id.commentSendBtn).setOnClickListener {
            // Trimmed text is sent only if non-empty; "  hi " sends "hi", and an all-space input
            // sends nothing.
            commentEditText?.text?.toString()?.trim()?.takeIf { it.isNotEmpty() }?.let { onSendComment(it) }
        }
        observeNotNull(threadViewModel.commentListLiveData, viewLifecycleOwner) { adapter.submitList(it.data, it.onceCallback) }
        observeNotNull(threadViewModel.countLiveData, viewLifecycleOwner) {
            view.findViewById<TextView>(R.id.commentTitleTv).text = getString(R.string.comment_title_text_with_count, it)
        }
        threadViewModel.parentComment?.let { threadViewModel.loadComments(false, trackId, it.id) }
    }

    /** Replies to the reply picked from a row, else to the thread's comment. */
    override fun onSendComment(comment: String) {
        // With no signed-in user it asks for login and returns before building anything.
        val user = getCurrentUser() ?: return AccountManager.requestLogin()
        val to = threadViewModel.targetComment ?: threadViewModel.parentComment
        val bean = ReplyBeanFactory.createReplyBean(logSession, trackId, "track", comment, to)
        // Each local reply gets a fresh random id; the empty Runnable gives no commit callback.
        threadViewModel.onCommentReplied(bean, ReplyBeanFactory.createCommentViewInfo(UUID.randomUUID().toString(), bean, true, user), Runnable {})
        // Clearing the target makes the next send go to the thread's comment unless another row is
        // picked.
        threadViewModel.targetComment = null
        resetInput()
    }
}
