/*
 * Sends GET, POST and download requests over HttpURLConnection, all through one private request
 * method. Each call opens a connection, installs a lazily built SSL socket factory for HTTPS, sets
 * fixed timeouts and headers, and optionally writes a body. A 200 response is streamed into memory
 * or into a file. Each step is reported to a RequestMonitor record, and the result is a pair of
 * the status text and the body bytes.
 */
package ms.bd.network;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

/**
 * HttpURLConnection 实现
 */
public final class HttpConnClient extends BaseHttpClient {

    /**
     * Built on the first HTTPS request and reused by later ones on this instance.
     */
    private SSLSocketFactory sslSocketFactory;

    /**
     * Returns {status, bytes}, where status is String.valueOf(usedIp). Bytes are null for a
     * non-200 response, for a failure, or when the body went to a file.
     */
    private Object[] request(String url, byte[] data, String auth, String gzipFlag, String csrfToken, boolean post) {
        RequestMonitor.Record reporter = new RequestMonitor.Record();
        HttpURLConnection connection = null;
        InputStream inputStream = null;
        OutputStream outputStream = null;
        // Holds the HTTP response code, and stays -1 if the request fails before a code is
        // received, so the caller then gets "-1".
        int usedIp = -1;
        byte[] responseBytes = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();

            if (connection instanceof HttpsURLConnection) {
                // Lock on the class so that concurrent first HTTPS requests build the factory only
                // once. SSLContext.init with all nulls uses the platform's default key managers,
                // trust managers and randomness.
                if (sslSocketFactory == null) {
                    synchronized (HttpConnClient.class) {
                        if (sslSocketFactory == null) {
                            // 初始化 SSL 工厂（仅一次）
                            String protocol = (String) Dispatcher.call(16777217, 0, 0L, "", new byte[]{});
                            SSLContext sslContext = SSLContext.getInstance(protocol);
                            sslContext.init(null, null, null);
                            sslSocketFactory = sslContext.getSocketFactory();
                        }
                    }
                }
                ((HttpsURLConnection) connection).setSSLSocketFactory(sslSocketFactory);
            }

            // Allows 10 seconds to connect and 5 seconds between reads.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(5000);
            connection.setRequestProperty((String) Dispatcher.call(16777217, 0, 0L, "", new byte[]{}), (String) Dispatcher.call(16777217, 0, 0L, "", new byte[]{}));
            connection.setRequestProperty((String) Dispatcher.call(16777217, 0, 0L, "", new byte[]{}), (String) Dispatcher.call(16777217, 0, 0L, "", new byte[]{}));
            connection.setRequestProperty((String) Dispatcher.call(16777217, 0, 0L, "", new byte[]{}), (String) Dispatcher.call(16777217, 0, 0L, "", new byte[]{}));
            connection.setRequestProperty((String) Dispatcher.call(16777217, 0, 0L, "", new byte[]{}), (String) Dispatcher.call(16777217, 0, 0L, "", new byte[]{}));

            // The auth header is only added when auth has non-blank text, and its value is
            // formatted with auth as the argument.
            if (auth != null && auth.trim().length() > 0) {
                connection.setRequestProperty((String) Dispatcher.call(16777217, 0, 0L, "", new byte[]{}), String.format((String) Dispatcher.call(16777217, 0, 0L, "", new byte[]{}), auth));
            }
            // gzipFlag is sent as a header value only when it is non-blank. Download passes its
            // headersOrFilter argument here.
            if (gzipFlag != null && gzipFlag.trim().length() > 0) {
                connection.setRequestProperty((String) Dispatcher.call(16777217, 0, 0L, "", new byte[]{}), gzipFlag);
            }

            // Monitoring starts after the headers are set and before any body is written.
            reporter.start(url);
            // For POST, data is written before getResponseCode, which is the call that actually
            // sends the request.
            if (post) {
                connection.setRequestMethod((String) Dispatcher.call(16777217, 0, 0L, "", new byte[]{}));
                connection.setDoOutput(true);
                outputStream = new DataOutputStream(connection.getOutputStream());
                outputStream.write(data);
                outputStream.flush();
            }

            usedIp = connection.getResponseCode();
            reporter.onResponse(connection.getHeaderField((String) Dispatcher.call(16777217, 0, 0L, "", new byte[]{})), usedIp);
            // Only a 200 response body is read; any other code returns with null bytes.
            if (usedIp == 200) {
                inputStream = new BufferedInputStream(connection.getInputStream());
                ByteArrayOutputStream baos = null;
                OutputStream os = null;
                // A non-null csrfToken is opened as a file path, so the body is written to disk
                // instead of being kept. Assigning it to outputStream too lets the finally block
                // close it if writing fails.
                if (csrfToken != null) {
                    os = outputStream = new FileOutputStream(csrfToken);
                } else {
                    baos = new ByteArrayOutputStream();
                    os = baos;
                }
                byte[] buffer = new byte[256];
                int len;
                // The buffer holds 256 bytes and the loop stops once read returns zero or less.
                // For example, a 600-byte body arrives as reads of 256, 256 and 88 bytes.
                while ((len = inputStream.read(buffer)) > 0) {
                    os.write(buffer, 0, len);
                }
                os.flush();
                if (baos != null) {
                    responseBytes = baos.toByteArray();
                }
                os.close();
            }
        } catch (Exception ex) {
            // 失败时上报已收到的状态码与响应头
            String tag = (String) Dispatcher.call(16777217, 0, 0L, "", new byte[]{});
            // On failure, the monitor gets the header (if a connection exists) and whatever code
            // was reached, which is -1 if no response arrived.
            String header = connection != null ? connection.getHeaderField((String) Dispatcher.call(16777217, 0, 0L, "", new byte[]{})) : null;
            reporter.onError(header, usedIp);
            responseBytes = null;
        } finally {
            // Runs on both success and failure paths, so the streams are closed and the connection
            // is dropped whatever happened.
            closeQuietly(inputStream);
            closeQuietly(outputStream);
            if (connection != null) {
                try {
                    connection.disconnect();
                } catch (Exception ex) {
                    String tag = (String) Dispatcher.call(16777217, 0, 0L, "", new byte[]{});
                }
            }
        }
        return new Object[]{String.valueOf(usedIp), responseBytes};
    }

    @Override
    public Object[] get(String url, String auth, String gzipFlag) {
        return request(url, null, auth, gzipFlag, null, false);
    }

    @Override
    public Object[] post(String url, byte[] data, String auth, String gzipFlag) {
        return request(url, data, auth, gzipFlag, null, true);
    }

    @Override
    public Object[] download(String url, String csrfToken, String headersOrFilter) {
        return request(url, null, null, headersOrFilter, csrfToken, false);
    }
}
