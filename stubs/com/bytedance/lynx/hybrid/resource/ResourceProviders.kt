// Stand-in for the hybrid kit's Lynx resource providers (lynx hybrid SDK, not served): the dynamic
// component fetcher over the resource service, the i18n text provider and the external JS source
// provider a Lynx view is built with. The renderer is not rebuilt, so nothing asks them for a
// resource.
package com.bytedance.lynx.hybrid.resource

import com.bytedance.lynx.hybrid.service.IResourceService

open class ResourceComponentFetcher(val resourceService: IResourceService)

class I18nTextProvider

class ExternalJsSourceProvider
