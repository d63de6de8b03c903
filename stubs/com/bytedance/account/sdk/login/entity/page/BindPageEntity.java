// Stand-in for the account SDK's sign-in UI core (a sign-in service, not rebuilt): the bind pages' settings.
package com.bytedance.account.sdk.login.entity.page;

import org.json.JSONObject;

import java.util.Map;

public class BindPageEntity extends PageEntity {
    private String title;
    private String protocolFormat;
    private String protocolPrefix;
    private Map<String, String> carrierNames;
    private Map<Integer, JSONObject> pageConfigs;

    public String getTitle() {
        return title;
    }

    public Map<Integer, JSONObject> getPageConfigs() {
        return pageConfigs;
    }

    public boolean hasCustomProtocol() {
        return protocolFormat != null;
    }

    public String getProtocolFormat() {
        return protocolFormat;
    }

    public String getProtocolPrefix() {
        return protocolPrefix;
    }

    public String getCarrierName(String carrierType) {
        return carrierNames == null ? null : carrierNames.get(carrierType);
    }
}
