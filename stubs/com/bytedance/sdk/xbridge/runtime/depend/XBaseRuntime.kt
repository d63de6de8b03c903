// Stand-in for the XBridge runtime (BDX bridge SDK, not served): the host depends that the
// standard X methods use, set once through create()...init().
package com.bytedance.sdk.xbridge.runtime.depend

class XBaseRuntime {
    companion object {
        @Volatile
        var INSTANCE: XBaseRuntime? = null
            private set

        fun create() = XBaseRuntime()
    }

    var hostContextDepend: IHostContextDepend? = null
        private set
    var hostUserDepend: IHostUserDepend? = null
        private set
    var hostRouterDepend: IHostRouterDepend? = null
        private set
    var hostOpenDepend: IHostOpenDepend? = null
        private set
    var hostStyleUIDepend: IHostStyleUIDepend? = null
        private set
    var hostFrameworkDepend: IHostFrameworkDepend? = null
        private set
    var hostLogDepend: IHostLogDepend? = null
        private set
    var hostNetworkDepend: IHostNetworkDepend? = null
        private set

    fun setHostContextDepend(depend: IHostContextDepend) = apply { hostContextDepend = depend }
    fun setHostUserDepend(depend: IHostUserDepend) = apply { hostUserDepend = depend }
    fun setHostRouterDepend(depend: IHostRouterDepend) = apply { hostRouterDepend = depend }
    fun setHostOpenDepend(depend: IHostOpenDepend) = apply { hostOpenDepend = depend }
    fun setHostStyleUIDepend(depend: IHostStyleUIDepend) = apply { hostStyleUIDepend = depend }
    fun setHostFrameworkDepend(depend: IHostFrameworkDepend) = apply { hostFrameworkDepend = depend }
    fun setHostLogDepend(depend: IHostLogDepend) = apply { hostLogDepend = depend }
    fun setHostNetworkDepend(depend: IHostNetworkDepend) = apply { hostNetworkDepend = depend }

    fun init() {
        INSTANCE = this
    }
}
