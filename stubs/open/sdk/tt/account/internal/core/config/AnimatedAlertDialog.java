// Stand-in for the account SDK core (a sign-in service, not rebuilt): makes the Toutiao open API's request handler (names as the tree calls them).
package open.sdk.tt.account.internal.core.config;

import android.content.Context;

import open.sdk.tt.account.internal.core.api.LogTagHelper;

public final class AnimatedAlertDialog {
    private AnimatedAlertDialog() {
    }

    public static LogTagHelper create(Context context, PayRepoProvider config) {
        return new LogTagHelper(config == null ? null : config.clientKey, "com.ss.android.article.news");
    }
}
