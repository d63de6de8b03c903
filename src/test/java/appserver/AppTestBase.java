package appserver;

import com.talrabex.biz.main.init.net.ApiHostProvider;
import com.talrabex.common.net.retrofit.RetrofitClient;

import org.junit.Before;

import java.util.Collections;

/**
 * Base of the tests that call the app's server: the server stand-in runs (one per Robolectric
 * sandbox) and the app's API client is set up with its host, as NetInitTask sets it up with the
 * api host setting.
 */
public abstract class AppTestBase {
    protected AppServer server;

    @Before
    public void pointApiClientAtServer() {
        server = AppServer.get();
        String url = "https://" + server.host();
        RetrofitClient.INSTANCE.init(new ApiHostProvider(url, url), Collections.emptyList(), null);
    }
}
