/*
 * Binds the search AutoCompleteTextView inside a fragment delegate and turns its keyboard actions
 * and text edits into calls on the shared SearchBarCompositeListener. Each text change is reported
 * with the current changeType, which setText, the focus listener and the text watcher keep up to
 * date. The view also registers its own listener on the composite: a submit saves the word through
 * SearchHistoryViewModel and drops focus, and a cancel drops focus. Registrations made in onCreate
 * are undone in onDestroy, and the field is found in onViewCreated, so text and focus calls made
 * before that do nothing.
 */
package com.talrabex.biz.search.search_bar

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.AutoCompleteTextView
import android.widget.EditText
import com.talrabex.biz.privacy.PrivacyServiceProvider
import com.talrabex.biz.search.R
import com.talrabex.biz.search.SearchBarListener
import com.talrabex.biz.search.SearchTextChangeType
import com.talrabex.common.arch.page.fragment.BaseFragment
import com.talrabex.common.arch.page.fragment.FragmentDelegate
import com.talrabex.common.arch.page.fragment.swipeback.SwipeInterceptorRegistry
import com.talrabex.common.arch.widget.swipe.SwipeBackLayout
import com.talrabex.common.util.ext.getString4
import com.talrabex.common.util.ext.view.setFocusHighlight

internal class SearchBarView(
    hostFragment: BaseFragment,
    private val hostController: SwipeInterceptorRegistry?,
    private val compositeListener: SearchBarCompositeListener,
    private val suppressAutoFocus: Boolean
) : FragmentDelegate<SearchHistoryViewModel>(
    SearchHistoryViewModel::class.java,
    hostFragment
), SearchBarControl {
    private var searchEditText: AutoCompleteTextView? = null

    /**
     * The type attached to the next reported text change; it is null at the start and after focus
     * is lost.
     */
    private var changeType: SearchTextChangeType? = null

    // onTextChanged and onClear keep the listener's default behaviour
    private val searchListener = object : SearchBarListener {
        // Called along with the composite's other listeners on every submit, including submits
        // from the keyboard search action in bindViews.
        override fun onSubmit(submitSearchWord: String?) {
            val presenter = presenter
            presenter?.saveHistory(submitSearchWord)
            clearFocus()
        }

        override fun onCancel() {
            clearFocus()
        }

    }

    /**
     * Clears focus whenever the host reports a swipe and always answers false.
     */
    private val swipeBackListener = object : SwipeBackLayout.SwipeListener {
        override fun onSwipe(): Boolean {
            clearFocus()
            return false
        }

    }

    private val focusChangeListener = View.OnFocusChangeListener { v, hasFocus ->
        if (v is EditText) {
            // As a result, an edit made without focus is reported with a null type, unless setText
            // has set a type first.
            changeType = if (hasFocus) SearchTextChangeType.KEYBOARD else null
            searchEditText?.setFocusHighlight(hasFocus)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Paired with the removals in onDestroy, so the shared composite and the host stop calling
        // into this view once it is destroyed.
        compositeListener.addListener(searchListener)
        hostController?.addInterceptor(swipeBackListener)
    }

    override fun onViewCreated(root: View) {
        super.onViewCreated(root)
        bindViews(root)
    }

    private fun bindViews(root: View) {
        searchEditText = root.findViewById(R.id.search_tv_bar)
        // The hint is empty when the privacy service's checkBasicMode(false) returns true.
        // Otherwise, or when there is no privacy service, the hint is the search_hint string.
        val hintText = PrivacyServiceProvider.getPrivacyService()?.let {
            if (it.checkBasicMode(false)) "" else R.string.search_hint.getString4()
        } ?: R.string.search_hint.getString4()
        searchEditText?.hint = hintText
        // 设置 1 个字的时候也能触发搜索联想
        searchEditText?.threshold = 1
        // Only IME_ACTION_SEARCH is consumed, returning true after submitting the current text.
        // Other actions return false and are left unhandled.
        searchEditText?.setOnEditorActionListener { _, actionId, _ ->
            var handle = false
            when (actionId) {
                EditorInfo.IME_ACTION_SEARCH -> {
                    compositeListener.onSubmit(searchEditText?.text?.toString())
                    handle = true
                }
            }
            handle
        }
        searchEditText?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // The change is reported with the type in force, and then the type switches to
                // KEYBOARD if the field has focus. For example, setText("abc", t) on a focused
                // field reports t once, and the next keystroke reports KEYBOARD. On an unfocused
                // field, t stays in place for later changes.
                compositeListener.onTextChange(s?.toString(), changeType)
                if (searchEditText?.hasFocus() == true) {
                    changeType = SearchTextChangeType.KEYBOARD
                }
            }

            override fun afterTextChanged(s: Editable?) {
            }

        })
        // Auto focus is skipped when the owning fragment asked for it to be suppressed before the
        // view was built.
        if (!suppressAutoFocus) {
            searchEditText?.requestFocus()
        }
        searchEditText?.onFocusChangeListener = focusChangeListener
    }

    override fun setText(text: String, changeType: SearchTextChangeType) {
        // Set before setText because the text watcher fires during setText and must report this
        // type.
        this.changeType = changeType
        searchEditText?.setText(text)
        // Puts the cursor after the last character, for example at index 3 for abc.
        searchEditText?.setSelection(text.length)
    }

    override fun clearFocus() {
        searchEditText?.clearFocus()
    }

    override fun requestFocus() {
        searchEditText?.requestFocus()
    }

    override fun getText(): String? {
        return searchEditText?.text?.toString()
    }

    override fun onDestroy() {
        compositeListener.removeListener(searchListener)
        hostController?.removeInterceptor(swipeBackListener)
        super.onDestroy()
    }

    /**
     * The history view model, read on every access.
     */
    private val presenter
        get() = viewModel
}
