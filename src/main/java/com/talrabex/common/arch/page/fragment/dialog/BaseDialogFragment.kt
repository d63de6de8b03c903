/*
 * Base for dialog fragments that forwards each lifecycle callback to a DelegateManager of
 * FragmentComponents and lets it supply the content view before falling back to getLayoutId. show
 * is routed through the OverlapManager queue instead of showing at once. An EventContext taken
 * from the arguments is exposed through EventContextHolder. Callbacks added by addDismissCallback
 * or addDismissCallbackAndHide run in onDismiss after the overlap listener is told, then are
 * cleared; onDestroy also clears them.
 */
package com.talrabex.common.arch.page.fragment.dialog

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatDialogFragment
import androidx.fragment.app.FragmentManager
import com.talrabex.common.arch.page.fragment.DelegateManager
import com.talrabex.common.arch.page.fragment.FragmentComponent
import com.talrabex.common.arch.tea.getEventContext
import com.talrabex.common.tea.EventContext
import com.talrabex.common.tea.EventContextHolder
import com.talrabex.common.ui.overlap.OverlapListener
import com.talrabex.common.ui.overlap.OverlapManager
import com.talrabex.common.ui.overlap.OverlapView

/**
 *  描述: Base dialog
 */
abstract class BaseDialogFragment : AppCompatDialogFragment(), EventContextHolder, OverlapView {

    abstract fun getLayoutId(): Int

    private var eventContext: EventContext? = null

    private var overlapListener: OverlapListener? = null

    private val delegate = DelegateManager()

    /**
     * Run in insertion order on dismiss and then emptied, so each registration fires at most once.
     */
    private val dismissCallbacks: MutableList<(DialogInterface) -> Unit> = mutableListOf()

    /**
     * this method will be invoked @onCreate before the view created
     */
    internal open fun onPreCreate() {

    }

    fun addListener(delegate: FragmentComponent) {
        this.delegate.addComponent(delegate)
    }

    fun addDismissCallback(action: (DialogInterface) -> Unit) {
        dismissCallbacks.add(action)
    }

    /**
     * Alias of addListener(FragmentComponent); the addListener(OverlapListener) overload below
     * serves the overlap system instead.
     */
    fun addPage(page: FragmentComponent) = addListener(page)

    fun dismissThen(action: (DialogInterface) -> Unit) = addDismissCallbackAndHide(action)

    private fun initEventContext() {
        var bundle: Bundle? = arguments
        if (bundle != null) {
            // The clone() result is kept rather than the instance held by the arguments; with no
            // arguments or no stored context, eventContext stays null.
            var evtCtx = bundle.getEventContext()
            if (evtCtx != null) {
                eventContext = evtCtx.clone()
            }
        }
    }
    /**
     * The event context and onPreCreate come before super.onCreate, and components get
     * onCreateHook only after it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        initEventContext()
        onPreCreate()
        super.onCreate(savedInstanceState)
        delegate.onCreateHook(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // getLayoutId() is inflated only when the delegate manager returns a null view.
        return delegate.createContentView(inflater, container, savedInstanceState)
            ?: inflater.inflate(getLayoutId(), container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        delegate.onViewCreatedHook(view, savedInstanceState)
    }

    override fun onStart() {
        super.onStart()
        delegate.onStartHook()
    }

    override fun onResume() {
        super.onResume()
        delegate.onResumeHook()
    }

    override fun onPause() {
        super.onPause()
        delegate.onPauseHook()
    }

    override fun onStop() {
        super.onStop()
        delegate.onStopHook()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops any callbacks still pending so they are not kept after destruction.
        dismissCallbacks.clear()
        delegate.onDestroyHook()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        delegate.onSaveState(outState)
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        delegate.onViewStateRestored(savedInstanceState)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        delegate.onActivityCreatedHook(savedInstanceState)
    }

    /**
     * 覆盖 show，接入 overlap manager
     */
    override fun show(manager: FragmentManager, tag: String?) {
        // The real super.show is wrapped in a task that reports this dialog's type, priority and
        // conflict strategy, and it runs only when OverlapManager calls the task's show().
        OverlapManager.enqueue(OverlapShowTask(this) {
            super.show(manager, tag)
        })
    }

    override fun addListener(listener: OverlapListener) {
        // Only one overlap listener is kept; a later call replaces the earlier one.
        overlapListener = listener
    }

    override fun getEventContext(): EventContext? {
        return eventContext
    }

    /**
     * dialogFragment dismiss
     */
    final override fun onDismiss(dialog: DialogInterface) {
        // Being final, this cannot be overridden. The order is framework dismiss, then the overlap
        // listener told this dialog's type, then the callbacks.
        super.onDismiss(dialog)
        // 通知 overlap 监听者已经关闭
        overlapListener?.onDismiss(getOverlapViewType())
        // 执行dismiss回调
        dismissCallbacks.forEach {
            it.invoke(dialog)
        }
        // Clearing keeps a later dismiss from running the same callbacks again.
        dismissCallbacks.clear()
    }

    fun dismissDialog() {
        // When getDialog() is null nothing happens and onDismiss is not reached.
        getDialog()?.dismiss()
    }

    /**
     * 类似 addDismissCallback，区别是添加后会立即关闭弹窗，回调在关闭时执行
     */
    fun addDismissCallbackAndHide(action: (DialogInterface) -> Unit) {
        // If the dialog is null, the action stays queued and runs on a later dismiss or is dropped
        // in onDestroy.
        dismissCallbacks.add(action)
        getDialog()?.dismiss()
    }
}
