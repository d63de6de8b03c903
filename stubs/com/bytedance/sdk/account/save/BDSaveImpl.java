// Stand-in for the account SDK core (a sign-in service, not rebuilt): the store of the last sign-in shown on the
// trusted-device page (account shown, its type, name and avatar, a mobile's country code), kept in the SDK's preferences on the device.
package com.bytedance.sdk.account.save;

import android.content.Context;
import android.content.SharedPreferences;

import com.bytedance.sdk.account.save.callback.QueryCallback;
import com.bytedance.sdk.account.save.callback.SaveCallback;
import com.bytedance.sdk.account.save.entity.Ext;
import com.bytedance.sdk.account.save.entity.LoginInfo;
import com.ss.android.account.AccountContextHolder;

public class BDSaveImpl {
    private static final BDSaveImpl INSTANCE = new BDSaveImpl();

    public static BDSaveImpl instance() {
        return INSTANCE;
    }

    /** The store, once the SDK is initialised with the host's context; none before. */
    private static SharedPreferences preferences() {
        Context context = AccountContextHolder.getInstance().getContext();
        return context == null ? null : context.getSharedPreferences("account_x_latest_login", Context.MODE_PRIVATE);
    }

    public void queryLatest(QueryCallback callback) {
        SharedPreferences saved = preferences();
        LoginInfo latest = null;
        if (saved != null && saved.contains("info")) {
            latest = new LoginInfo(saved.getString("info", null), saved.getInt("type", 0));
            latest.setScreenName(saved.getString("screen_name", null));
            latest.setAvatarUrl(saved.getString("avatar_url", null));
            if (saved.contains("country_code")) latest.setExt(new Ext(saved.getInt("country_code", 0)));
        }
        callback.onSuccess(latest);
    }

    public void saveLoginInfo(LoginInfo info, SaveCallback callback) {
        if (preferences() != null) {
            SharedPreferences.Editor editor = preferences().edit().putString("info", info.getInfo()).putInt("type", info.getType())
                    .putString("screen_name", info.getScreenName()).putString("avatar_url", info.getAvatarUrl());
            Integer countryCode = info.getExt() == null ? null : info.getExt().getCountryCode();
            if (countryCode == null) editor.remove("country_code"); else editor.putInt("country_code", countryCode);
            editor.apply();
        }
        if (callback != null) callback.onSuccess();
    }
}
