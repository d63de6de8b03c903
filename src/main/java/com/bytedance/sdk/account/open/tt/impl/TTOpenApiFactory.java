/*
 * Keeps one client configuration in a static field and builds API objects from it. init accepts a
 * configuration only when it is non-null and has a non-empty client key. create hands whatever
 * config init last stored to AnimatedAlertDialog.create, so init should succeed first.
 */
package com.bytedance.sdk.account.open.tt.impl;

import open.sdk.tt.account.internal.core.api.LogTagHelper;
import open.sdk.tt.account.internal.core.config.AnimatedAlertDialog;
import open.sdk.tt.account.internal.core.config.PayRepoProvider;

import android.content.Context;
import android.text.TextUtils;

import com.bytedance.sdk.account.open.tt.api.TTOpenApi;

public class TTOpenApiFactory {
    private static PayRepoProvider sConfig;

    public static boolean init(PayRepoProvider payRepoProvider) {
        if (payRepoProvider == null || TextUtils.isEmpty(payRepoProvider.clientKey)) {
            return false;
        }
        sConfig = payRepoProvider;
        return true;
    }

    public static TTOpenApi create(Context context) {
        LogTagHelper currentEventProvider = AnimatedAlertDialog.create(context, sConfig);
        return new TTOpenApiImpl(context, currentEventProvider);
    }
}
