// Stand-in for the hybrid kit's setup (lynx hybrid SDK, not served): the kit a host builds once
// (base info, Lynx init config, resources, web config, bridge factory, monitor and log config) and
// the initializer that keeps it for the containers made later.
package com.bytedance.lynx.hybrid

import android.app.Application
import com.bytedance.lynx.hybrid.base.BaseInfoConfig
import com.bytedance.lynx.hybrid.base.BridgeFactory
import com.bytedance.lynx.hybrid.base.InitConfig
import com.bytedance.lynx.hybrid.base.LogConfig
import com.bytedance.lynx.hybrid.base.MonitorConfig
import com.bytedance.lynx.hybrid.base.KitConfig
import com.bytedance.lynx.hybrid.resource.config.ResourceConfig

class HybridKit private constructor(
    val baseInfoConfig: BaseInfoConfig,
    val initConfig: InitConfig?,
    val resourceConfig: ResourceConfig?,
    val webkitConfig: KitConfig?,
    val bridgeFactory: BridgeFactory?,
    val monitorConfig: MonitorConfig?,
    val logConfig: LogConfig?
) {
    class Builder(private val baseInfoConfig: BaseInfoConfig) {
        private var initConfig: InitConfig? = null
        private var resourceConfig: ResourceConfig? = null
        private var webkitConfig: KitConfig? = null
        private var bridgeFactory: BridgeFactory? = null
        private var monitorConfig: MonitorConfig? = null
        private var logConfig: LogConfig? = null

        fun setInitConfig(config: InitConfig) { initConfig = config }
        fun setResourceConfig(config: ResourceConfig) { resourceConfig = config }
        fun setWebkitConfig(config: KitConfig) { webkitConfig = config }
        fun setBridgeFactory(factory: BridgeFactory) { bridgeFactory = factory }
        fun setMonitorConfig(config: MonitorConfig) { monitorConfig = config }
        fun setLogConfig(config: LogConfig) { logConfig = config }

        fun build() = HybridKit(baseInfoConfig, initConfig, resourceConfig, webkitConfig, bridgeFactory, monitorConfig, logConfig)
    }
}

object HybridInitializer {
    @Volatile var kit: HybridKit? = null
        private set
    @Volatile var application: Application? = null
        private set

    fun setup(kit: HybridKit, application: Application) {
        this.kit = kit
        this.application = application
    }

    /** Nothing to warm up: no renderer is loaded here. */
    fun warmUp() {}

    /** Services register through the kit's bridge factory, when each container is made. */
    fun registerAll() {}
}
