/*
 * Exposes the taste builder's navigation id, its TbServiceImpl delegate and whether the flow
 * should be shown.
 */
package com.talrabex.biz.tb

import com.talrabex.biz.privacy.PrivacyServiceProvider
import com.talrabex.biz.tb.api.TbService
import com.talrabex.biz.tb.impl.TbServiceImpl
import com.talrabex.biz.tb.config.TbConfig

import unnamed.ITasteBuilderService

class TasteBuilderService : ITasteBuilderService {

    override fun getModuleId(): Int =
        TasteBuilderResources.navigation.tb

    override fun shouldShowTasteBuilder(): Boolean {
        // If there is no privacy service, both checks yield null and pass, so only
        // TbConfig.isTbShown decides.
        return !TbConfig.isTbShown() &&
            PrivacyServiceProvider.getPrivacyService()?.getPersonalRecommendStatus() != 0 &&
                    PrivacyServiceProvider.getPrivacyService()?.checkBasicMode(false) != true
    }

    override fun getDelegate(): TbService {
        return TbServiceImpl
    }
}
