// Stand-in for the hybrid kit's service base class (lynx hybrid SDK, not served).
package com.bytedance.lynx.hybrid.service.impl

open class BaseService
