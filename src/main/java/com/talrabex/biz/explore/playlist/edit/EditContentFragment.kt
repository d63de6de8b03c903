/*
 * Edits one piece of playlist text, a name or another content type, which arrives through the
 * fragment arguments, and hands the result back through the result property. onViewCreated reads
 * the arguments first, because the title, length limit and IME action all depend on contentType.
 * It then builds the views, fetches PlaylistEditViewModel, and only after that attaches observers
 * to it. Saving trims the text and then exits, shows a toast, or calls submitEdit; when
 * editedContent emits, its observer writes the result and exits. The keyboard is shown in onResume
 * and hidden in onPause.
 */
package com.talrabex.biz.explore.playlist.edit

import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.ViewModelProviders
import androidx.navigation.g
import androidx.navigation.k
import com.talrabex.biz.explore.R
import com.talrabex.common.arch.load.view.setFragmentLoadState
import com.talrabex.common.arch.navigation.Navigator
import com.talrabex.common.arch.page.fragment.BaseFragment
import com.talrabex.common.arch.toast.ToastHelper
import com.talrabex.common.arch.util.observeNotNull
import com.talrabex.common.tea.Page
import com.talrabex.common.ui.bar.NavigationBar
import com.talrabex.common.util.ScreenUtil
import com.talrabex.common.util.ext.getColor2
import com.talrabex.common.util.ext.getString4
import com.talrabex.common.util.ext.view.setKeyboardVisible
import com.talrabex.common.util.ext.view.setTopPadding

class EditContentFragment : BaseFragment(Page("playlist_edit_content")), g {

    companion object {
        /**
         * Stores the type and original text under the same keys that getLogger reads back.
         */
        fun navigateToEdit(fragment: Navigator, type: String, originContent: String) {
            val bundle = Bundle()
            bundle.putString("content_type", type)
            bundle.putString("content", originContent)
            fragment.navigate(R.id.explore_action_to_playlist_edit_content, bundle)
        }
    }

    private var viewModel: PlaylistEditViewModel? = null
    private var navigationBar: NavigationBar? = null
    private var editText: EditText? = null
    private var inputCountView: TextView? = null
    private var originalContent: String? = null
    private var contentType: String? = null
    /**
     * Starts with an empty Bundle; content_type and content are written into its data only when a
     * save completes or a non-name field is cleared.
     */
    private val resultHolder: k = k(0, Bundle())
    private var latestContent: String = ""
    /**
     * setupInput overwrites this value, and both the counter and the limit toast read it.
     */
    private var maxLength = 1000
    private var viewStateRestored = false

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // True after recreation, so the originContent observer keeps the restored text in the
        // field instead of resetting it.
        viewStateRestored = savedInstanceState != null
        getLogger()
        setupViews(view)
        // Must run before dispatchExitAnimationEnd, which attaches observers only if viewModel was
        // assigned here.
        dispatchEnterAnimationStart()
        dispatchExitAnimationEnd()
    }

    override fun onResume() {
        super.onResume()
        editText?.setKeyboardVisible(true)
    }

    override fun onPause() {
        editText?.setKeyboardVisible(false)
        super.onPause()
    }

    /**
     * Both values default to empty strings, so contentType and originalContent are non-null after
     * this runs.
     */
    private fun getLogger() {
        contentType = arguments?.getString("content_type") ?: ""
        originalContent = arguments?.getString("content") ?: ""
    }

    override fun getContentLayoutId(): Int {
        return R.layout.explore_fragment_playlist_edit_content
    }

    private fun setupViews(view: View) {
        setupNavigationBar(view)
        setupInput(view)
    }

    private fun setupNavigationBar(view: View) {
        navigationBar = view.findViewById(R.id.explore_nb_edit_content)
        navigationBar?.run {
            setTopPadding(ScreenUtil.getStatusBarHeight())
            setTitle(callEnterAnimationStart())
            setTitleColor(getColor2(R.color.common_base2))
            setNavigationIcon(R.string.iconfont_nav_arrow_left)
            setNavigationIconColor(getColor2(R.color.common_base2))
            setNavigationOnClickListener {
                callEnterAnimationEnd()
            }

            setActionTitle(R.string.explore_playlist_save) {
                callExitAnimationStart()
            }
            setActionTitleColor(getColor2(R.color.common_base2))
        }
    }

    private fun setupInput(view: View) {
        editText = view.findViewById(R.id.explore_et_btn)

        // names are short single-line input, other content allows long text
        val (maxInput, imeCode) = when (contentType) {
            "name" -> 30 to EditorInfo.IME_ACTION_DONE
            else -> 1000 to EditorInfo.IME_ACTION_NONE
        }
        // For "name" this becomes 30, for "desc" or any other type 1000.
        maxLength = maxInput

        editText?.apply {
            // The LengthFilter caps raw characters, including leading and trailing spaces that the
            // counter ignores.
            filters = arrayOf(InputFilter.LengthFilter(maxInput))
            setRawInputType(InputType.TYPE_TEXT_FLAG_MULTI_LINE)
            imeOptions = imeCode
            addTextChangedListener(textWatcher)
        }

        inputCountView = view.findViewById(R.id.explore_tv_input_count)
    }

    private val textWatcher = object: TextWatcher {
        override fun afterTextChanged(s: Editable?) {
            s?.run {
                // Counts the trimmed text, so "  abc " shows 3. At a 30 limit the toast repeats on
                // every change while the trimmed length stays at 30.
                val count = trim().toString().length
                updateCount(count)
                if(count >= maxLength) {
                    ToastHelper.showToast(R.string.explore_inout_up_to_limit)
                }
            }
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        }
    }

    private fun dispatchEnterAnimationStart() {
        val viewModel = ViewModelProviders.of(this).get(PlaylistEditViewModel::class.java)
        // viewModel stays null if originalContent is null, which turns the observer setup and
        // submitEdit into no-ops.
        originalContent?.run {
            viewModel.setOriginContent(this)
            this@EditContentFragment.viewModel = viewModel
        }
    }

    private fun dispatchExitAnimationEnd() {
        viewModel?.run {
            originContent.observeNotNull(this@EditContentFragment) {
                if (!viewStateRestored) {
                    editText?.setText(it)
                }
            }

            // Each emission is copied into resultHolder's data along with the type, and then the
            // page is left.
            editedContent.observeNotNull(this@EditContentFragment) { contentEdited ->
                latestContent = contentEdited
                resultHolder.data?.apply {
                    putString("content_type", contentType)
                    putString("content", latestContent)
                }
                exit()
            }

            errorHint.observeNotNull(this@EditContentFragment) { error ->
                ToastHelper.showToast(error)
            }

            loadState.observeNotNull(this@EditContentFragment) {
                this@EditContentFragment.setFragmentLoadState(it)
            }
        }

    }

    private fun updateCount(count: Int) {
        // For example, 12 trimmed characters in a name show "12/30".
        inputCountView?.text = "$count/$maxLength"
    }

    private fun callEnterAnimationStart(): String {
        // Any type other than "desc", including an empty type, gets the title string.
        return when(contentType) {
            "name" -> getString4(R.string.explore_playlist_content_playlist_title)
            "desc" -> getString4(R.string.explore_playlist_content_playlist_desc)
            else -> getString4(R.string.explore_playlist_content_playlist_title)
        }
    }

    private fun callEnterAnimationEnd() {
        exit()
    }

    private fun callExitAnimationStart() {
        // The text is trimmed before comparing, so original "abc" edited to "abc " counts as
        // unchanged and simply exits.
        val editedContent = editText?.text?.trim()?.toString() ?: ""
        if(editedContent == originalContent) {
            exit()
            return
        }
        // Returns without saving if contentType is null.
        val dispatchContentType = contentType ?: return
        // An empty name is refused with a toast. Any other type saves the empty value directly,
        // without going through the view model.
        if(editedContent.isEmpty()) {
            if(dispatchContentType == "name") {
                ToastHelper.showToast(R.string.explore_playlist_edit_cannot_empty)
            } else {
                resultHolder.data?.apply {
                    putString("content_type", contentType)
                    putString("content", "")
                }
                exit()
            }
            return
        }
        // Does not exit here; leaving happens in the editedContent observer once the view model
        // emits.
        viewModel?.submitEdit(editedContent, dispatchContentType)
    }

    /**
     * Exposes resultHolder, which the save paths above fill.
     */
    override val result: k
        get() = resultHolder

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
