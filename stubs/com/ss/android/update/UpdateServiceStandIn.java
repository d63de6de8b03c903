// Stand-in for the update SDK's check (not served): checkUpdate asks the server stand-in for the
// latest version it holds (GET /check_version/v6/) and compares it with the app's own update
// version code from the host's IUpdateConfig. A newer version reports status 1 and the host's
// custom dialog (setCustomUpdateDialog) is the update dialog. No package is downloaded or
// installed: startDownload only marks the update as running.
package com.ss.android.update;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import com.bytedance.news.common.service.manager.d;
import com.talrabex.common.net.retrofit.RetrofitClient;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import org.json.JSONObject;

public class UpdateServiceStandIn implements UpdateService {
    /** Base URL of the server that holds the latest version: the app's API host. */

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private volatile i customDialog;
    private volatile JSONObject latest;
    private volatile boolean updating;

    static String server() {
        return RetrofitClient.INSTANCE.getApiHostProvider().getBaseUrl();
    }

    @Override
    public void checkUpdate(int scene, int source, OnUpdateStatusChangedListener listener, boolean fromUser) {
        IUpdateConfig config = d.a(IUpdateConfig.class);
        r updateConfig = config == null ? null : config.getUpdateConfig();
        int ownVersion = updateConfig == null || updateConfig.appContext == null
                ? 0 : updateConfig.appContext.getUpdateVersionCode();
        new Thread(() -> {
            int status;
            try {
                JSONObject answer = fetch(server() + "/check_version/v6/?update_version_code=" + ownVersion);
                JSONObject data = answer.optJSONObject("data");
                boolean newer = data != null && data.optInt("update_version_code") > ownVersion;
                latest = newer ? data : null;
                status = newer ? 1 : 0;
            } catch (Exception e) {
                status = -1;
            }
            int result = status;
            if (listener != null) {
                mainHandler.post(() -> listener.a(result));
            }
        }, "update-check").start();
    }

    private static JSONObject fetch(String url) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(10000);
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return new JSONObject(out.toString("UTF-8"));
        } finally {
            connection.disconnect();
        }
    }

    @Override
    public void setCustomUpdateDialog(i dialog, Object reserved) {
        customDialog = dialog;
    }

    @Override
    public boolean isShowingUpdateAvailDialog() {
        i dialog = customDialog;
        return dialog != null && dialog.ak_();
    }

    @Override
    public void showUpdateDialog(int scene, Activity activity, boolean fromUser, String extra, String ext2) {
        i dialog = customDialog;
        if (dialog != null && latest != null) {
            dialog.aj_();
        }
    }

    @Override
    public boolean isForceUpdate() {
        JSONObject data = latest;
        return data != null && data.optBoolean("force_update");
    }

    @Override
    public String getUpdateTitle() {
        JSONObject data = latest;
        return data == null ? "" : data.optString("title");
    }

    @Override
    public String getWhatsNew() {
        JSONObject data = latest;
        return data == null ? "" : data.optString("whats_new");
    }

    @Override
    public String getUpdateButtonText() {
        JSONObject data = latest;
        return data == null ? null : data.optString("button_text", null);
    }

    @Override
    public boolean isUpdating() {
        return updating;
    }

    @Override
    public void startDownload() {
        updating = latest != null;
    }

    @Override
    public void clickUpdateButton(boolean scene) {
    }

    @Override
    public void clickCloseButton(boolean scene) {
    }

    @Override
    public void showUpdateDialogScene(boolean scene) {
    }

    @Override
    public int getLatency() {
        JSONObject data = latest;
        return data == null ? 5 : data.optInt("latency", 5);
    }

    @Override
    public void exitUpdate() {
        customDialog = null;
        updating = false;
    }
}
