package appserver;

import android.os.Handler;

import com.talrabex.biz.main.init.net.ApiHostProvider;
import com.talrabex.common.arch.toast.ToastHelper;
import com.talrabex.common.net.retrofit.RetrofitClient;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Base of the tests that call the app's server: the server stand-in runs (one per Robolectric
 * sandbox) and the app's API client is set up with its host, as NetInitTask sets it up with the
 * api host setting.
 */
public abstract class AppTestBase {
    protected AppServer server;

    @Before
    public void pointApiClientAtServer() {
        // The crash handler that an earlier test's MainApplication installed belongs to its sandbox,
        // which may be closed by now; a test of another application starts without it.
        if (!(RuntimeEnvironment.getApplication() instanceof com.talrabex.biz.main.MainApplication)) {
            Thread.setDefaultUncaughtExceptionHandler(null);
        }
        server = AppServer.get();
        String url = "https://" + server.host();
        RetrofitClient.INSTANCE.init(new ApiHostProvider(url, url), Collections.emptyList(), null);
    }

    /**
     * The app's toasts are shown on a thread that outlives the test: what the test left with it
     * runs now, not during the next test's set-up, where it would end the thread.
     */
    @After
    public void drainToastThread() throws Exception {
        Field field = ToastHelper.class.getDeclaredField("handler");
        field.setAccessible(true);
        Handler handler = (Handler) field.get(ToastHelper.INSTANCE);
        CountDownLatch done = new CountDownLatch(1);
        if (handler != null && handler.post(done::countDown)) {
            done.await(10, TimeUnit.SECONDS);
        }
    }
}
