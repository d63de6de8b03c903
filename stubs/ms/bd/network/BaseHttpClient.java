// Stand-in for the security SDK's HTTP client base type: the three calls its clients implement.
package ms.bd.network;

import java.io.Closeable;

public abstract class BaseHttpClient {
    public abstract Object[] get(String url, String auth, String gzipFlag);

    public abstract Object[] post(String url, byte[] data, String auth, String gzipFlag);

    public abstract Object[] download(String url, String csrfToken, String headersOrFilter);

    protected static void closeQuietly(Closeable closeable) {
        if (closeable == null) return;
        try {
            closeable.close();
        } catch (Exception ignored) {
        }
    }
}
