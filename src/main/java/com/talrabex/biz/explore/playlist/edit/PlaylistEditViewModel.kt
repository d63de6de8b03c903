/*
 * Holds the state for editing a playlist's text: the original text, the accepted edit, an error
 * hint and a load state, each as main-thread live data. submitEdit first marks loading and then
 * runs the repository's sensitive-word check. A true result publishes the edited text. A false
 * result or a failed call publishes a hint instead.
 */
package com.talrabex.biz.explore.playlist.edit

import com.talrabex.biz.explore.ExploreResources
import com.talrabex.biz.explore.playlist.repo.PlaylistRepository
import com.talrabex.common.arch.load.LoadState
import com.talrabex.common.arch.page.BaseViewModel
import com.talrabex.common.arch.page.MainThreadLiveData
import com.talrabex.common.arch.user_plugin.UserPluginStore
import com.talrabex.common.util.ext.getString4

class PlaylistEditViewModel : BaseViewModel(){
    /**
     * Looked up once from the plugin store and may be null. When it is null, submitEdit only sets
     * the loading state and never publishes a result or hint.
     */
    private val repository: PlaylistRepository? = UserPluginStore.getPlugin(PlaylistRepository::class.java)

    val originContent: MainThreadLiveData<String> = MainThreadLiveData()

    val editedContent: MainThreadLiveData<String> = MainThreadLiveData()

    val errorHint: MainThreadLiveData<String> = MainThreadLiveData()

    val loadState: MainThreadLiveData<LoadState> = MainThreadLiveData()

    fun setOriginContent(originContent: String){
        this.originContent.setValueOnMainThread(originContent)
    }
    fun submitEdit(editedContent: String, type: String){
        loadState.setValueOnMainThread(LoadState.loading)
        repository?.checkSensitiveWord(editedContent, type)?.subscribe({
            if (it){
                this.editedContent.setValueOnMainThread(editedContent)
            } else {
                errorHint.setValueOnMainThread(getString4(ExploreResources.Str.explore_playlist_content_include_sensitive_word))
            }
            loadState.setValueOnMainThread(LoadState.unknownError)
        },{
            errorHint.setValueOnMainThread(getString4(ExploreResources.Str.load_hint_server_error))
            loadState.setValueOnMainThread(LoadState.unknownError)
        })?.addTo(this)
    }
}
