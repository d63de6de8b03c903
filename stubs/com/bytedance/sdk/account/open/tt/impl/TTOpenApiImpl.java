// Stand-in for the account SDK core (a sign-in service, not rebuilt): the Toutiao open API; it asks the package manager whether the app is installed.
package com.bytedance.sdk.account.open.tt.impl;

import android.content.Context;

import com.bytedance.sdk.account.open.tt.api.TTOpenApi;

import account.base.common.lib.util.app.install.AppUtils;
import open.sdk.tt.account.internal.core.api.LogTagHelper;

class TTOpenApiImpl implements TTOpenApi {
    private final Context context;
    private final LogTagHelper handler;

    TTOpenApiImpl(Context context, LogTagHelper handler) {
        this.context = context;
        this.handler = handler;
    }

    @Override
    public boolean isAppInstalled() {
        return AppUtils.isPluginInstalled(context, handler.packageName);
    }
}
