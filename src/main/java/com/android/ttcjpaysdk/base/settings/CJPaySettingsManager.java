/*
 * Fetches remote SDK settings over HTTP, keeps every setting as a string in a private
 * SharedPreferences file, and serves typed readers over the stored strings. fetchNewSettings
 * builds a query from host, device and caller data plus the last stored settings_time. A
 * successful response is handled on a worker thread: settingsDiff compares it with the stored
 * values, parseSettings overwrites them, and settings_flag marks that a fetch has succeeded. A
 * failure only sends a monitor event. Three readers parse their config once into static fields, so
 * values written by a later fetch do not reach them in the same process.
 */
package com.android.ttcjpaysdk.base.settings;

import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.android.ttcjpaysdk.base.CJPayCallBackCenter;
import com.android.ttcjpaysdk.base.CJPayHostInfo;
import com.android.ttcjpaysdk.base.CJPayPerformance;
import com.android.ttcjpaysdk.base.json.CJPayJsonParser;
import com.android.ttcjpaysdk.base.log.CJLogger;
import com.android.ttcjpaysdk.base.network.CJPayNetworkManager;
import com.android.ttcjpaysdk.base.network.ICJPayCallback;
import com.android.ttcjpaysdk.base.service.bean.ReuseHostDomain;
import com.android.ttcjpaysdk.base.service.bean.WebViewCommonConfig;
import com.android.ttcjpaysdk.base.settings.bean.BrandPromotion;
import com.android.ttcjpaysdk.base.settings.bean.InsuranceConfiguration;
import com.android.ttcjpaysdk.base.utils.CJPayBasicUtils;
import com.android.ttcjpaysdk.base.utils.CJPayThreadUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CJPaySettingsManager {
    private static final String FILE = "cj_pay_new_settings";
    /**
     * Set to "true" after a successful fetch. settingsDiff only compares when it is set, and
     * onFailure uses it to report whether stored settings exist.
     */
    private static final String SETTINGS_FLAG = "settings_flag";
    private static final String SETTINGS_FLAG_VALUE = "true";
    /**
     * This field and the two below are static caches filled on first read by their getters; null
     * means not yet parsed.
     */
    private static BrandPromotion brandPromotion = null;
    private static CJPaySettingsManager sInstance;
    private static SharedPreferences sSharedPreferences;
    private static ReuseHostDomain reuseHostDomain = null;
    private static WebViewCommonConfig webViewCommonConfig = null;

    /**
     * The preferences file (mode 0, private) is opened only while the instance is created. If the
     * application context is still null at that point, getSp opens it on a later call.
     */
    public static CJPaySettingsManager getInstance() {
        if (sInstance == null) {
            synchronized (CJPaySettingsManager.class) {
                if (sInstance == null) {
                    sInstance = new CJPaySettingsManager();
                    if (CJPayHostInfo.applicationContext != null) {
                        try {
                            sSharedPreferences = CJPayHostInfo.applicationContext.getSharedPreferences(FILE, 0);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
        return sInstance;
    }

    public void fetchNewSettings(String str, String str2, Map<String, String> map) {
        CJPayPerformance.getInstance().initByModule("com.android.ttcjpaysdk.base.settings");
        // The base URL already ends in "?" and setParameter prefixes every pair with "&", so the
        // query begins "?&caller_name=...".
        StringBuffer stringBuffer = new StringBuffer("https://settings.example/service/settings/v3/?");
        setParameter(stringBuffer, "caller_name", str);
        setParameter(stringBuffer, "device_id", CJPayHostInfo.did);
        setParameter(stringBuffer, "app_id", CJPayHostInfo.aid);
        setParameter(stringBuffer, "version_code", String.valueOf(CJPayBasicUtils.getAppVersionCode(CJPayHostInfo.applicationContext)));
        setParameter(stringBuffer, "device_platform", "android");
        setParameter(stringBuffer, "os_version", String.valueOf(android.os.Build.VERSION.RELEASE));
        setParameter(stringBuffer, "os_api", String.valueOf(android.os.Build.VERSION.SDK_INT));
        setParameter(stringBuffer, "device_model", String.valueOf(android.os.Build.MODEL));
        setParameter(stringBuffer, "sdk_version_code", str2);
        setParameter(stringBuffer, "device_brand", android.os.Build.MANUFACTURER.toLowerCase());
        // Only a stored value that parses as a positive long is sent. A stored "", "0", "-5" or
        // "abc" sends settings_time=0, while a stored "123" sends 123.
        String settingsInfo = getSettingsInfo("settings_time");
        try {
            if (TextUtils.isEmpty(settingsInfo) || Long.parseLong(settingsInfo) <= 0) {
                setParameter(stringBuffer, "settings_time", "0");
            } else {
                setParameter(stringBuffer, "settings_time", settingsInfo);
            }
        } catch (Exception e) {
            setParameter(stringBuffer, "settings_time", "0");
        }
        // Caller extras are appended after the built-in parameters, so a repeated key such as
        // device_id appears twice in the query. Entries with a null or empty key are skipped.
        if (!(map == null || map.size() <= 0)) {
            for (Map.Entry<String, String> next : map.entrySet()) {
                if (!TextUtils.isEmpty(next.getKey())) {
                    setParameter(stringBuffer, next.getKey(), next.getValue());
                }
            }
        }
        final StringBuffer stringBuffer2 = stringBuffer;
        ICJPayCallback callback = new ICJPayCallback() {
            @Override
            public void onResponse(final JSONObject jSONObject) {
                // Order matters: settingsDiff must read the stored values before parseSettings
                // overwrites them. Both swallow their own errors, so the flag and the event are
                // written even when the response had no data object.
                CJPayThreadUtils.getInstance().runOnWorkThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            CJPaySettingsManager.this.settingsDiff(jSONObject);
                            CJPaySettingsManager.this.parseSettings(jSONObject);
                            CJPaySettingsManager.this.setSettingsInfo(CJPaySettingsManager.SETTINGS_FLAG, "true");
                            JSONObject jSONObject = new JSONObject();
                            // "0" marks a success here, while onFailure sends "1".
                            jSONObject.put("is_successful", "0");
                            CJPayCallBackCenter.getInstance().onMonitor("wallet_rd_settings_common_fetch", jSONObject);
                        } catch (Exception unused) {
                        }
                    }
                });
            }

            @Override
            public void onFailure(JSONObject jSONObject) {
                JSONObject jSONObject2 = new JSONObject();
                try {
                    jSONObject2.put("is_successful", "1");
                    // "1" when an earlier fetch succeeded, meaning stored settings exist.
                    if (CJPaySettingsManager.SETTINGS_FLAG_VALUE.equals(CJPaySettingsManager.this.getSettingsInfo(CJPaySettingsManager.SETTINGS_FLAG))) {
                        jSONObject2.put("is_cache", "1");
                    } else {
                        jSONObject2.put("is_cache", "0");
                    }
                } catch (Exception unused) {
                }
                CJPayCallBackCenter.getInstance().onMonitor("wallet_rd_settings_common_fetch", jSONObject2);
            }
        };
        // The request goes out with an empty header map, and all handling sits in the callback.
        HashMap hashMap = new HashMap();
        CJPayNetworkManager.get(stringBuffer2.toString(), hashMap, callback);
    }

    /**
     * Skipped until a successful fetch has been recorded, so the first fetch never reports a diff.
     * Each new value's toString is compared with its stored string, and a missing key reads as "",
     * so new keys count as changed. Keys dropped by the server are not detected. Example: stored
     * a="1" and response {a:2, b:true} give [a, b] with count 2.
     */
    private void settingsDiff(JSONObject jSONObject) {
        if (SETTINGS_FLAG_VALUE.equals(getSettingsInfo(SETTINGS_FLAG))) {
            ArrayList arrayList = new ArrayList();
            try {
                JSONObject optJSONObject = jSONObject.getJSONObject("data");
                if (optJSONObject != null) {
                    JSONObject optJSONObject2 = optJSONObject.optJSONObject("settings");
                    if (optJSONObject2 != null) {
                        Iterator<String> keys = optJSONObject2.keys();
                        while (keys.hasNext()) {
                            String next = keys.next();
                            Object opt = optJSONObject2.opt(next);
                            if (!getSettingsInfo(next).equals(opt.toString())) {
                                arrayList.add(next);
                            }
                        }
                    }
                }
            } catch (Throwable unused) {
            }
            // An error stops collection but keeps the keys found before it.
            int size = arrayList.size();
            if (size > 0) {
                // Sorting makes the reported list independent of the JSON key order.
                Collections.sort(arrayList);
                monitorSettingsDiff(arrayList, size);
                logSettingsDiff(arrayList);
            }
        }
    }

    private void monitorSettingsDiff(ArrayList<String> arrayList, int i) {
        try {
            JSONObject jSONObject = new JSONObject();
            JSONObject jSONObject2 = new JSONObject();
            // The keys go in as one string such as "[a, b]" and the count goes in a separate
            // object; the third object is sent empty.
            jSONObject.put("newcjpaysdk_settings_diff_keys", arrayList.toString());
            jSONObject2.put("newcjpaysdk_settings_diff_count", i);
            CJPayCallBackCenter.getInstance().onMonitor("settings_diff_monitor", jSONObject, jSONObject2, new JSONObject());
        } catch (Exception unused) {
        }
    }

    private void logSettingsDiff(ArrayList<String> arrayList) {
        // The log tag ends with the app version code, for example
        // newcjpaysdk_settings_diff_keys_120 for version 120.
        CJLogger.i("newcjpaysdk_settings_diff_keys_" + String.valueOf(CJPayBasicUtils.getAppVersionCode(CJPayHostInfo.applicationContext)), arrayList.toString(), false);
    }

    /**
     * Each call appends "&key=value" with the value URL-encoded.
     */
    private void setParameter(StringBuffer stringBuffer, String str, String str2) {
        stringBuffer.append("&");
        // The key is appended as given, without encoding.
        stringBuffer.append(str);
        stringBuffer.append("=");
        // String.valueOf turns a null value into the text "null" before encoding.
        stringBuffer.append(Uri.encode(String.valueOf(str2)));
    }

    /**
     * settings_time is read from the data object, not from settings. If it is absent, "" is
     * stored, which makes the next fetch send 0. Every setting is stored through toString, so
     * nested objects and arrays are kept as JSON text. Stored keys missing from the response keep
     * their old values.
     */
    private synchronized void parseSettings(JSONObject jSONObject) {
        try {
            JSONObject optJSONObject = jSONObject.getJSONObject("data");
            if (optJSONObject != null) {
                JSONObject optJSONObject2 = optJSONObject.optJSONObject("settings");
                if (optJSONObject2 != null) {
                    setSettingsInfo("settings_time", optJSONObject.optString("settings_time", ""));
                    Iterator<String> keys = optJSONObject2.keys();
                    while (keys.hasNext()) {
                        String next = keys.next();
                        Object opt = optJSONObject2.opt(next);
                        if (opt != null) {
                            setSettingsInfo(next, opt.toString());
                        }
                    }
                }
            }
        } catch (Exception unused) {
        }
    }

    /**
     * Returns null when no application context has been available; callers then skip writes and
     * read "".
     */
    private SharedPreferences getSp() {
        if (sSharedPreferences == null && CJPayHostInfo.applicationContext != null) {
            try {
                sSharedPreferences = CJPayHostInfo.applicationContext.getSharedPreferences(FILE, 0);
                return sSharedPreferences;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return sSharedPreferences;
    }

    private synchronized void setSettingsInfo(String str, String str2) {
        if (getSp() != null) {
            // Each key gets its own edit, and apply() writes it asynchronously.
            getSp().edit().putString(str, str2).apply();
        }
    }

    /**
     * Returns "" for a missing key or when no preferences file is open, so the JSON readers below
     * then fall back to their defaults.
     */
    public synchronized String getSettingsInfo(String str) {
        String str2;
        str2 = "";
        if (getSp() != null) {
            str2 = getSp().getString(str, str2);
        }
        return str2;
    }

    public void setHostDomain(String str) {
        if (getSp() != null) {
            getSp().edit().putString("cjpay_host_domain", str).apply();
        }
    }

    public String getHostDomain() {
        return getSp() != null ? getSp().getString("cjpay_host_domain", "") : "";
    }

    private String getFastPaySettings() {
        return getSp() != null ? getSp().getString("fast_pay", "") : "";
    }

    /**
     * fast_pay holds JSON text. An empty or malformed value makes JSONObject throw and yields -1,
     * and a missing time_out also yields -1.
     */
    public int getFastPayTimeout() {
        try {
            String fastPaySettings = getFastPaySettings();
            return new JSONObject(fastPaySettings).optInt("time_out", -1);
        } catch (JSONException e) {
            e.printStackTrace();
            return -1;
        }
    }

    /**
     * Parses the same way as getFastPayTimeout, defaulting to 2.
     */
    public int getFastPayQueryMaxTimes() {
        try {
            String fastPaySettings = getFastPaySettings();
            return new JSONObject(fastPaySettings).optInt("query_max_times", 2);
        } catch (JSONException e) {
            e.printStackTrace();
            return 2;
        }
    }

    public String getABSettings() {
        return getInstance().getSettingsInfo("ab_settings");
    }

    private String getABSettingsLibra() {
        return getInstance().getSettingsInfo("ab_settings_libra");
    }

    /**
     * Returns an empty object when ab_settings_libra is empty or not valid JSON.
     */
    public JSONObject getLibraConfigFromSettings() {
        JSONObject jSONObject = new JSONObject();
        try {
            String aBSettingsLibra = getABSettingsLibra();
            return new JSONObject(aBSettingsLibra);
        } catch (JSONException e) {
            e.printStackTrace();
            return jSONObject;
        }
    }

    /**
     * Not cached: ab_settings is parsed on every call, and a default InsuranceConfiguration is
     * returned when it is not valid JSON.
     */
    public InsuranceConfiguration getInsuranceConfig() {
        InsuranceConfiguration insuranceConfiguration = new InsuranceConfiguration();
        try {
            String aBSettings = getABSettings();
            return CJPayJsonParser.fromJson(new JSONObject(aBSettings).optJSONObject("ab_account_insurance"), InsuranceConfiguration.class);
        } catch (JSONException e) {
            e.printStackTrace();
            return insuranceConfiguration;
        }
    }

    /**
     * Parsed once per process, and on malformed JSON the default BrandPromotion stays cached. If
     * fromJson returns null the field stays null, so the next call parses again.
     */
    public BrandPromotion getBrandPromotion() {
        if (brandPromotion == null) {
            brandPromotion = new BrandPromotion();
            try {
                String aBSettings = getABSettings();
                brandPromotion = CJPayJsonParser.fromJson(new JSONObject(aBSettings).optJSONObject("ab_brand_promotion"), BrandPromotion.class);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return brandPromotion;
    }

    /**
     * Any exception from ReuseHostDomain.fromJson is caught, and the default instance is then
     * kept.
     */
    public ReuseHostDomain getHostDomainInfo() {
        if (reuseHostDomain == null) {
            reuseHostDomain = new ReuseHostDomain();
            try {
                reuseHostDomain = ReuseHostDomain.fromJson(getInstance().getSettingsInfo("new_cjpay_host_domain"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return reuseHostDomain;
    }

    /**
     * Cached the same way as getHostDomainInfo, reading webview_common_config instead.
     */
    public WebViewCommonConfig getWebViewCommonConfig() {
        if (webViewCommonConfig == null) {
            webViewCommonConfig = new WebViewCommonConfig();
            try {
                webViewCommonConfig = WebViewCommonConfig.fromJson(getInstance().getSettingsInfo("webview_common_config"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return webViewCommonConfig;
    }
}
