/*
 * Binds EntityCache to UrlInfo without adding any members.
 */
package com.talrabex.common.arch.db.cache

import com.talrabex.common.arch.net.entity.UrlInfo

class UrlInfoConverter : EntityCache<UrlInfo>()
