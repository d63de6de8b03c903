package appserver;

import android.app.Application;
import android.content.Context;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

import static org.robolectric.util.reflector.Reflector.reflector;

/**
 * The host's part of the app's start (for AppStart and the tests that start MainApplication):
 * before the application attaches, the server stand-in runs and the api and settings host settings, kept in the
 * local settings of the signed-out user ("0"), name it. Then the application's own
 * attachBaseContext runs.
 */
@Implements(className = "com.talrabex.biz.main.MainApplication", isInAndroidSdk = false)
public class StartedApplication extends org.robolectric.shadows.ShadowApplication {
    @RealObject
    private Application application;

    @Implementation
    protected void attachBaseContext(Context base) {
        String host = AppServer.get().host();
        // The settings client is made before the API client is set up, and the app keeps its clients
        // by base URL: the settings host's slash keeps the two apart.
        base.getSharedPreferences("user_config_0", Context.MODE_PRIVATE).edit()
                .putString("host_config", "{\"api_host\":\"" + host + "\",\"passport_host\":\"" + host + "\",\"settings_host\":\"" + host + "/\"}")
                .commit();
        // A new process: no crash handler of an earlier test's application (Robolectric runs them all in one JVM).
        Thread.setDefaultUncaughtExceptionHandler(null);
        reflector(Attach.class, application).attachBaseContext(base);
    }

    @ForType(className = "com.talrabex.biz.main.MainApplication")
    interface Attach {
        @Direct
        void attachBaseContext(Context base);
    }
}
