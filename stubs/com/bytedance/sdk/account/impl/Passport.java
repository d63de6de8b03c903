// Stand-in for the account SDK core (a sign-in service, not rebuilt): how its calls reach the passport endpoints of the
// app's server (the host's AccountConfig.getHost(), over https). Each call posts its form, with this
// device's id, on a thread of its own and answers on the main thread. The user of a sign-in answer is
// signed in on this device (BDAccountDelegateInner), saved as the latest login (BDSaveImpl) and handed
// to the host's monitor.
package com.bytedance.sdk.account.impl;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.bytedance.sdk.account.api.call.BaseApiResponse;
import com.bytedance.sdk.account.mobile.query.MobileQueryObj;
import com.bytedance.sdk.account.save.BDSaveImpl;
import com.bytedance.sdk.account.save.entity.Ext;
import com.bytedance.sdk.account.save.entity.LoginInfo;
import com.bytedance.sdk.account.user.BDAccountUserEntity;
import com.ss.android.AccountConfig;
import com.ss.android.account.AccountContextHolder;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class Passport {
    /** The answer: its JSON, and its status (0 for success) and message. */
    public interface Answer {
        void on(JSONObject json, int error, String message);
    }

    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final ExecutorService NET = Executors.newCachedThreadPool();

    private Passport() {
    }

    public static Map<String, String> form(String... namesAndValues) {
        Map<String, String> form = new HashMap<>();
        for (int i = 0; i < namesAndValues.length; i += 2) {
            if (namesAndValues[i + 1] != null) form.put(namesAndValues[i], namesAndValues[i + 1]);
        }
        return form;
    }

    public static void post(String path, Map<String, String> form, Answer answer) {
        AccountConfig config = AccountContextHolder.getInstance().getConfig();
        form.put("device_id", deviceId(config.getContext()));
        String session = BDAccountDelegateInner.INSTANCE.session;
        if (session != null) form.putIfAbsent("session", session);
        NET.execute(() -> {
            JSONObject json = new JSONObject();
            int error = -1;
            String message;
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL("https://" + config.getHost() + path).openConnection();
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                StringBuilder body = new StringBuilder();
                for (Map.Entry<String, String> field : form.entrySet()) {
                    if (body.length() > 0) body.append('&');
                    body.append(URLEncoder.encode(field.getKey(), "UTF-8")).append('=').append(URLEncoder.encode(field.getValue(), "UTF-8"));
                }
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body.toString().getBytes(StandardCharsets.UTF_8));
                }
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                try (InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream()) {
                    byte[] buffer = new byte[4096];
                    for (int n; (n = in.read(buffer)) > 0; ) bytes.write(buffer, 0, n);
                }
                json = new JSONObject(bytes.toString("UTF-8"));
                error = json.optInt("status_code", -1);
                JSONObject info = json.optJSONObject("status_info");
                message = info == null ? "" : info.optString("status_msg");
            } catch (Exception e) {
                message = "The sign-in service is not available";
            }
            JSONObject answerJson = json;
            int answerError = error;
            String answerMessage = message;
            MAIN.post(() -> answer.on(answerJson, answerError, answerMessage));
        });
    }

    /** The answer's status and JSON in the response. */
    public static <T extends BaseApiResponse> T fill(T response, JSONObject json, int error, String message) {
        response.success = error == 0;
        response.error = error;
        response.errorMsg = message;
        response.result = json;
        return response;
    }

    /** Same for a mobile-number call, whose query also keeps the JSON and, for a sign-in of this login type, the user. */
    public static void fill(BaseApiResponse response, MobileQueryObj query, JSONObject json, int error, String message, int loginType) {
        fill(response, json, error, message);
        query.jsonResult = json;
        if (error == 0 && loginType > 0) query.mUserInfo = signIn(json, query.mMobile, loginType);
    }

    /**
     * Signs in the user of a sign-in answer and saves it as the latest login (shown as info, else the
     * user's name; types 2 SMS, 3 password, 4 e-mail, 5 shared account); type 0, a sign-in again as the
     * latest login, keeps it. A mobile, posted as the pages join it ("+86", the only area code they
     * offer, and the national number), is saved as its national number with its country code.
     */
    public static BDAccountUserEntity signIn(JSONObject json, String info, int type) {
        JSONObject data = json.optJSONObject("data");
        BDAccountUserEntity user = new BDAccountUserEntity();
        user.userId = data.optLong("user_id");
        user.isNewUser = data.optBoolean("new_user");
        String session = data.optString("session_key");
        BDAccountDelegateInner.INSTANCE.signIn(user, session);
        if (type > 0) {
            boolean mobile = info != null && info.startsWith("+86");
            LoginInfo latest = new LoginInfo(mobile ? info.substring(3) : info != null ? info : data.optString("screen_name"), type);
            if (mobile) latest.setExt(new Ext(86));
            latest.setScreenName(data.optString("screen_name"));
            BDSaveImpl.instance().saveLoginInfo(latest, null);
        }
        AccountConfig config = AccountContextHolder.getInstance().getConfig();
        if (config.getMonitor() != null) config.getMonitor().setAppLogInfo(user.userId, session);
        return user;
    }

    private static String deviceId(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("account_x_device", Context.MODE_PRIVATE);
        String id = preferences.getString("device_id", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            preferences.edit().putString("device_id", id).apply();
        }
        return id;
    }
}
