// Stand-in for the account SDK's install check (sign-in is not rebuilt): whether a platform app is
// installed, asked of the package manager.
package account.base.common.lib.util.app.install;

import android.content.Context;
import android.content.pm.PackageManager;

public final class AppUtils {
    private AppUtils() {
    }

    public static boolean isPluginInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
