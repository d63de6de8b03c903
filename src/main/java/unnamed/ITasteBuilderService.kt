package unnamed

import com.talrabex.biz.tb.api.TbService

/**
 * The taste builder module as the shell and the gates see it; TasteBuilderService implements it.
 */
interface ITasteBuilderService {
    /** The taste builder's child navigation graph. */
    fun getModuleId(): Int

    /** Whether the onboarding is still to be shown. */
    fun shouldShowTasteBuilder(): Boolean

    /** The stored selections. */
    fun getDelegate(): TbService
}
