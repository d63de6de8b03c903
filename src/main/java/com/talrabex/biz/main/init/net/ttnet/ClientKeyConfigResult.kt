package com.talrabex.biz.main.init.net.ttnet

import com.talrabex.common.arch.util.AppInfoHolder
import com.talrabex.common.arch.util.HostConfig
import com.talrabex.common.arch.util.JsonUtil

class ClientKeyConfigResult(
        private val data: ConfigInfo,
        private val message: String
) {

    fun getConfig(): ConfigInfo {
        return data
    }


    data class ConfigInfo(private val clientKeyConfig: ClientKeyConfig) {

        fun getClientKeyConfig(): ClientKeyConfig {
            return clientKeyConfig
        }
    }

    data class ClientKeyConfig(
            private var opaqueDataEnabled: Int,
            private val clientKeySignEnabled: Int,
            private val updateHostList: List<String>,
            private val updatePathList: List<String>
    ) {

        /**
         * This is the only field that can change after construction, and getConfigJson is the
         * caller that writes it.
         */
        fun setOpaqueDataEnabled(opaqueDataEnabled: Int) {
            this.opaqueDataEnabled = opaqueDataEnabled
        }

    }

    companion object {
        private val defaultInstance = ClientKeyConfigResult(
                ConfigInfo(
                        ClientKeyConfig(
                                1,
                                1,
                                listOf(HostConfig.apiHost),
                                listOf("/passport/*")
                        )
                ),
                "success"
        )

        fun getConfigJson(): String {
            if (AppInfoHolder.isReleaseChannel()) {
                // This changes the shared default, not a copy of it.
                defaultInstance.getConfig().getClientKeyConfig().setOpaqueDataEnabled(0)
            }
            return JsonUtil.toJson2(defaultInstance)
        }
    }
}
