package unnamed

import com.ss.android.ugc.aweme.framework.services.ServiceManager

/**
 * Looks up the taste builder service; null when none is registered.
 */
object TasteBuilderServiceLocator {
    fun getTasteBuilderService(): ITasteBuilderService? =
        ServiceManager.get().getService(ITasteBuilderService::class.java)
}
