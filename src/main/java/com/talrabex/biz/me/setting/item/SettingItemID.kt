/*
 * Identifiers for each settings row. SettingItem uses them, together with the UI type, to tell
 * whether two rows are the same entry.
 */
package com.talrabex.biz.me.setting.item

enum class SettingItemID {
    BlockTitle,
    OnlinePlayQuality,
    EnableMobileNetworkPlay,
    EnableMobileNetworkDownload,
    SystemPermission,
    UseHelp,
    PrivacySetting,
    PrivacyAccount,
    FollowAndFansList,
    CollectPlaylistAndAlbum,
    BlockList,
    Deregister,
    IssueFeedback,
    CleanCache,
    AboutProduct,
    MembershipCenter,
    CommunityGuideline,
    UserServiceProtocol,
    PrivacyPolicy,
    AppPermission,
    ThirdSDKList,
    Debug,
    Logout,

    /**
     * Entries for rows on the privacy-settings and system-permission sub-pages.
     */
    PrivacySettingsPersonalInfo,
    PrivacySettingsPersonalRecommend,
    SystemPermissionStorage,
    SystemPermissionGetAccount,
    SystemPermissionPhoneState,
    SystemPermissionCamera,
    ;
}
