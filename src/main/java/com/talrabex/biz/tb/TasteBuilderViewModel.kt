/*
 * Holds the state of a two-step picker where the user tags song languages and genres.
 * loadBoostData fills langs and genres from the repository and drives loadState. selectLanguage
 * and selectGenre keep in-memory selection lists, refresh the tip text and log a mark event for
 * each toggle. The confirm and skip methods save through persistSelections, which writes to
 * TbServiceImpl and sets saveSuccess, then log a confirm event through the EventContext set
 * earlier. confirmGenres saves nothing; only confirmLanguages, skipLanguages and skipGenres write
 * selections.
 */
package com.talrabex.biz.tb

import com.talrabex.biz.tb.impl.TbServiceImpl
import com.talrabex.biz.tb.config.TbConfig
import com.talrabex.biz.tb.net.TasteBuilderRepository
import com.talrabex.common.arch.load.LoadState
import com.talrabex.common.arch.load.toLoadState
import com.talrabex.common.arch.net.entity.BoostGenre
import com.talrabex.common.arch.net.entity.BoostLang
import com.talrabex.common.arch.page.BaseViewModel
import com.talrabex.common.arch.page.MainThreadLiveData
import com.talrabex.common.arch.tea.event.tb.TBConfirmClickStatus
import com.talrabex.common.arch.tea.event.tb.TBMarkClickStatus
import com.talrabex.common.arch.tea.event.tb.TasteBuilderConfirmEvent
import com.talrabex.common.arch.tea.event.tb.TasteBuilderMarkEvent
import com.talrabex.common.arch.toast.ToastHelper
import com.talrabex.common.tea.EventContext
import com.talrabex.common.tea.GroupType
import com.talrabex.common.tea.logger.getLogger
import com.talrabex.common.util.ext.getString4

class TasteBuilderViewModel : BaseViewModel() {

    // 歌语种列表
    val langs = MainThreadLiveData<List<BoostLang>>()

    // 歌品类列表
    val genres = MainThreadLiveData<List<BoostGenre>>()

    val langTip = MainThreadLiveData<String>()

    val genreTip = MainThreadLiveData<String>()

    // 保存成功回调
    val saveSuccess = MainThreadLiveData<Boolean>()

    // 品类标签非空回调
    val genreNotEmpty = MainThreadLiveData<Boolean>()

    // 提示品类标签最多上限
    val limitTip = MainThreadLiveData<String>()

    // 歌品设置完成
    val genreDone = MainThreadLiveData<Boolean>()

    val langDone = MainThreadLiveData<Boolean>()

    // 数据加载状态
    val loadState = MainThreadLiveData<LoadState>()

    /**
     * Used only by reportGenreConfirm; while it is null, the confirm event is built but not
     * logged.
     */
    private var genreContext: EventContext? = null

    private var langContext: EventContext? = null

    /**
     * Kept in tap order, so the joined ids, names and ranks follow the order in which items were
     * chosen.
     */
    private val selectedLangs = arrayListOf<BoostLang>()

    private val selectedGenres = arrayListOf<BoostGenre>()

    /**
     * Created on first use, which is the first loadBoostData call.
     */
    private val repository by lazy {
        TasteBuilderRepository()
    }

    fun setGenreContext(context: EventContext) {
        this.genreContext = context
    }

    fun setLanguageContext(context: EventContext) {
        this.langContext = context
    }

    // 保存语种和品类选择
    private fun submitSelections() {
        val selectedGenresInfo = selectedGenres.map { it.genreId }
        val selectedLangsInfo = selectedLangs.map { it.langCode }
        persistSelections(selectedGenresInfo, selectedLangsInfo)
    }

    private fun persistSelections(
        selectedGenresInfo: List<Int>?,
        selectedLangsInfo: List<String>?
    ) {
        // Null is passed for a step the user skipped; saveSuccess is set right after both calls
        // return.
        TbServiceImpl.setSelectedGenres(selectedGenresInfo)
        TbServiceImpl.setSelectedLangs(selectedLangsInfo)
        saveSuccess.value = true
    }

    // 跳过语言标记,提交品类
    private fun submitGenresOnly() {
        // Keeps the genres already chosen and sends null for languages.
        val selectedGenresInfo = selectedGenres.map { it.genreId }
        persistSelections(selectedGenresInfo, null)
    }

    // 跳过品类
    private fun submitWithoutSelection() {
        persistSelections(null, null)
    }

    fun loadBoostData() {
        loadState.value = LoadState.loading()
        // On success the state turns to success before the lists are filled; a null genres or
        // langs field leaves that list's previous value. Errors are mapped through toLoadState,
        // and addTo registers the subscription with this view model.
        repository.loadBoost().subscribe({
            loadState.value = LoadState.success()
            it.genres?.let { genres.value = it }
            it.langs?.let { langs.value = it }
        }, {
            loadState.value = it.toLoadState()
        }).addTo(this)
    }

    fun markConfigShown() {
        TbConfig.markTbShown()
    }

    // 选择语种标签
    fun selectLanguage(langInfo: BoostLang?, selected: Boolean) {
        langInfo?.let {
            if (selected) {
                selectedLangs.add(it)
            } else {
                selectedLangs.remove(it)
            }
            // The tip shows the chosen names joined by " · ", for example "A · B" for two
            // languages, or the favorite-tip string once nothing is selected.
            langTip.value = joinLangInfo(" · ", getString4(R.string.tip_select_favorite)).second
            reportLangMarkEvent(langInfo, selected)
        }
    }

    // 选择品类标签
    fun selectGenre(genreInfo: BoostGenre?, selected: Boolean) {
        genreInfo?.let {
            if (selected) {
                // Caps genres at 10: with 10 already chosen, an eleventh pick only shows limitTip
                // and returns before the list, genreNotEmpty, tip or event change. Deselecting is
                // always allowed.
                if (selectedGenres.size == 10) {
                    limitTip.value = getString4(R.string.num_ten_limit)
                    return
                }
                selectedGenres.add(it)
            } else {
                selectedGenres.remove(it)
            }
            genreNotEmpty.value = selectedGenres.isNotEmpty()
            genreTip.value = joinGenreInfo(" · ", getString4(R.string.tip_select_favorite)).second
            reportGenreMarkEvent(genreInfo, selected)
        }
    }

    private fun reportGenreMarkEvent(genre: BoostGenre, status: Boolean) {
        val event = TasteBuilderMarkEvent().apply {
            this.groupName = genre.name
            this.status = if (status) TBMarkClickStatus.SELECTED.value else TBMarkClickStatus.UNSELECTED.value
        }
        // The logger comes from the tapped item itself, not from genreContext; if it yields null,
        // no event is sent.
        genre.getLogger()?.log(event)
    }

    private fun reportLangMarkEvent(lang: BoostLang, status: Boolean) {
        val event = TasteBuilderMarkEvent().apply {
            this.groupName = lang.name
            this.status = if (status) TBMarkClickStatus.SELECTED.value else TBMarkClickStatus.UNSELECTED.value
        }
        lang.getLogger()?.log(event)
    }

    fun reportLangConfirm(clickStatus: TBConfirmClickStatus) {
        val event = TasteBuilderConfirmEvent().apply {
            this.groupType = GroupType.Language
            // Fills groupId, groupName and rank from the comma-joined selection, for example "a,b"
            // for codes a and b; with nothing selected all three are empty strings.
            with(joinLangInfo(",", "")) {
                this@apply.groupId = this.first
                this@apply.groupName = this.second
                this@apply.rank = this.third
            }
            this.status = clickStatus.value
        }
        langContext?.getLogger()?.log(event)
    }

    private fun reportGenreConfirm(confirmStatus: TBConfirmClickStatus) {
        val event = TasteBuilderConfirmEvent().apply {
            this.groupType = GroupType.GENRE
            with(joinGenreInfo(",", "")) {
                this@apply.groupId = this.first
                this@apply.groupName = this.second
                this@apply.rank = this.third
            }
            this.status = confirmStatus.value
        }
        genreContext?.getLogger()?.log(event)
    }

    /**
     * Returns ids, names and ranks joined by the separator in selection order, or an empty id and
     * rank with the given default as the name when the list is empty.
     */
    private fun joinLangInfo(spliter: String, default: String): Triple<String, String, String> {
        return if (selectedLangs.size > 0) {
            val ids =
                selectedLangs.joinToString(spliter, transform = { it.langCode })
            val langs = selectedLangs.joinToString(spliter, transform = { it.name })
            val rank =
                selectedLangs.joinToString(spliter, transform = { it.context?.rank.toString() })
            return Triple(ids, langs, rank)
        } else {
            Triple("", default, "")
        }
    }

    private fun joinGenreInfo(spliter: String, default: String): Triple<String, String, String> {
        return if (selectedGenres.size > 0) {
            val ids =
                selectedGenres.joinToString(spliter, transform = { it.genreId.toString() })
            val genres =
                selectedGenres.joinToString(spliter, transform = { it.name })
            val rank =
                selectedGenres.joinToString(spliter, transform = { it.context?.rank.toString() })
            return Triple(ids, genres, rank)
        } else {
            return Triple("", default, "")
        }
    }

    // 保存语种和品类选择
    fun confirmLanguages() {
        // Order matters: the toast first, then both lists are saved, then the confirm event is
        // logged from the same selections.
        ToastHelper.showToast(R.string.has_feed_by_favorite)
        submitSelections()
        reportLangConfirm(TBConfirmClickStatus.SELECTED)
    }

    // 跳过标签选择
    fun skipLanguages() {
        submitGenresOnly()
        reportLangConfirm(TBConfirmClickStatus.SKIP)
    }

    // 选中标签完成
    fun markLangDone() {
        // Only signals the UI; nothing is saved here.
        langDone.value = true
    }

    // 跳过品类标签选择
    fun skipGenres() {
        // Saves null for both genres and languages, dropping any genres picked before the skip.
        submitWithoutSelection()
        reportGenreConfirm(TBConfirmClickStatus.SKIP)
    }

    // 品类选择完成
    fun confirmGenres() {
        // Marks the genre step done and logs it; the chosen genres are saved later by
        // confirmLanguages or skipLanguages.
        genreDone.value = true
        reportGenreConfirm(TBConfirmClickStatus.SELECTED)
    }
}
