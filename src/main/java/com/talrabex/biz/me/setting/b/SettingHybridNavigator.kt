/*
 * Opens settings-related web pages inside the hybrid container. openSettingItem maps a setting id
 * to a web path and a tracking source, turns them into a deep link and passes it, with the
 * navigator, to the hybrid services. openFeedback opens one fixed hybrid webview link in the same
 * way. When the service locator returns no hybrid services, both calls do nothing.
 */
package com.talrabex.biz.me.setting.b

import android.net.Uri
import com.bytedance.services.apm.api.ApmReporter
import com.talrabex.biz.hybrid.HybridServiceLocator
import com.talrabex.biz.hybrid.toDeepLinkUri
import com.talrabex.biz.hybrid.toWebUrl
import com.talrabex.biz.me.setting.item.SettingItemID
import com.talrabex.common.arch.navigation.Navigator

object SettingHybridNavigator {

    fun openSettingItem(navigator: Navigator, id: SettingItemID) {
        val uri = resolveUri(id)
        HybridServiceLocator.getHybridServices()?.openHybridFragment(navigator, uri)
    }

    fun openFeedback(navigator: Navigator) {
        // The query flags hide the container's bars and back controls and turn off bouncing. The
        // url parameter carries the percent-encoded feedback page to load.
        val uri =
            "hybrid://webview/?hide_bar=1&hide_status_bar=1&hide_nav_bar=1&hide_back=1&hide_back_close=1&hide_back_button=1&bounce_disable=1&disable_bounce=1&disable_bounces=1&status_bar_color=white&url=https%3A%2F%2Fhelpdesk.example%2Fsites%2Fstandalone%2Fhelpcenter%2Ffeedback%2F%3Fbiz_id%3D25%26theme%3Ddark%26hide_nav_bar%3D1%26should_full_screen%3D1%26hide_feedback_title_bar_back%3D1".toDeepLinkUri()
        HybridServiceLocator.getHybridServices()?.openHybridFragment(navigator, uri)
    }

    private fun resolveUri(id: SettingItemID): Uri {
        // Each id is paired with a web path and a utm source. Ids such as AboutProduct, UseHelp
        // and IssueFeedback pass an empty source.
        val (webPath, utmSource) = when(id) {
            SettingItemID.AboutProduct -> "/about" to ""
            SettingItemID.UserServiceProtocol -> "/terms" to "user_guidelines"
            SettingItemID.PrivacyPolicy -> "/privacy" to "privacy_policy"
            SettingItemID.CommunityGuideline -> "/community" to ""
            SettingItemID.ThirdSDKList -> "/sdk" to "partner_directory"
            SettingItemID.AppPermission -> "/permission" to "application_authorization"
            SettingItemID.UseHelp -> "/guide" to ""
            SettingItemID.IssueFeedback -> "/feedback/new-feedback" to ""
            SettingItemID.PrivacySettingsPersonalInfo -> "/ucenter_web/personal_information/information" to "personal_information"
            SettingItemID.PrivacySettingsPersonalRecommend -> "/personal-recommend" to "personal_recommendation"
            else -> {
                // Ids that have no page report an error and fall through with an empty path and
                // source. The resulting uri is still returned to openSettingItem and opened.
                ApmReporter.reportError(id.name + "not hybrid page")
                "" to ""
            }
        }
        // The path is first turned into a web URL and then into a deep link that carries the
        // source. For example, PrivacyPolicy yields "/privacy" with "privacy_policy".
        return webPath.toWebUrl().toDeepLinkUri(utmSource)
    }

}
