/*
 * Sends GET, POST and download requests through a Retrofit-based service that RetrofitUtils
 * creates for each URL. Headers are built as a list, the call is executed synchronously, the
 * response body is streamed into memory or into a file, and the call is cancelled afterwards. It
 * returns the same {status text, body bytes} pair as the other client.
 */
package ms.bd.network;

import com.bytedance.mobsec.matrix.utils.m.TN;
import com.bytedance.ttnet.utils.RetrofitUtils;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * Retrofit 实现
 */
public final class RetrofitHttpClient extends BaseHttpClient {

    /**
     * Walks the headers in order and returns the value of the first one whose name matches,
     * ignoring case. It returns null when headers are null, empty or hold no match.
     */
    private String findHeaderValue(okhttp3.Headers headers) {
        String resultValue = null;
        if (headers != null && headers.size() > 0) {
            for (int h = 0; h < headers.size(); h++) {
                if (((String) Dispatcher.call(16777217, 0, 0L, "", new byte[]{})).equalsIgnoreCase(headers.name(h))) {
                    resultValue = headers.value(h);
                    break;
                }
            }
        }
        return resultValue;
    }

    /**
     * On success it returns from inside the try. Any Throwable falls through to the cleanup below,
     * which returns the code reached so far (-1 if none) with null bytes.
     */
    private Object[] request(String url, byte[] data, String auth, String gzipFlag, String csrfToken, boolean post) {
        retrofit2.Call<com.bytedance.retrofit2.c.g> call = null;
        retrofit2.Response<com.bytedance.retrofit2.c.g> response = null;
        InputStream inputStream = null;
        OutputStream outputStream = null;
        int usedIp = -1;
        byte[] responseBytes = null;
        try {
            // 组装 headers
            ArrayList<com.bytedance.retrofit2.client.b> headerList = new ArrayList<>();
            // The auth header value is a fixed prefix joined with auth, and it is added even when
            // auth is null.
            headerList.add(new com.bytedance.retrofit2.client.b((String) Dispatcher.call(16777217, 0, 0L, "", new byte[]{}),
                    ((String) Dispatcher.call(16777217, 0, 0L, "", new byte[]{}) + auth)));
            headerList.add(new com.bytedance.retrofit2.client.b((String) Dispatcher.call(16777217, 0, 0L, "", new byte[]{}),
                    (String) Dispatcher.call(16777217, 0, 0L, "", new byte[]{})));
            headerList.add(new com.bytedance.retrofit2.client.b((String) Dispatcher.call(16777217, 0, 0L, "", new byte[]{}),
                    (String) Dispatcher.call(16777217, 0, 0L, "", new byte[]{})));
            headerList.add(new com.bytedance.retrofit2.client.b((String) Dispatcher.call(16777217, 0, 0L, "", new byte[]{}),
                    (String) Dispatcher.call(16777217, 0, 0L, "", new byte[]{})));
            // Like the other client, this adds gzipFlag only when it is non-blank. Download passes
            // its headersOrFilter argument here.
            if (gzipFlag != null && gzipFlag.trim().length() > 0) {
                headerList.add(new com.bytedance.retrofit2.client.b((String) Dispatcher.call(16777217, 0, 0L, "", new byte[]{}), gzipFlag));
            }

            TN service = RetrofitUtils.a(url, TN.class);

            // POST wraps data in a typed body. GET and download both use the bodyless call.
            if (post) {
                call = service.p1(url, headerList, new com.bytedance.retrofit2.c.e((String) Dispatcher.call(16777217, 0, 0L, "", new byte[]{}), data));
            } else {
                call = service.p2(url, headerList);
            }

            // Runs synchronously on the calling thread. The body is then read whatever the status
            // code is, unlike the other client, which only reads a 200 response.
            response = call.execute();
            usedIp = response.code();

            findHeaderValue(response.headers());
            ByteArrayOutputStream baos = null;
            // A non-null csrfToken is opened as a file path and the bytes are written there, so
            // responseBytes stays null.
            if (csrfToken != null) {
                outputStream = new FileOutputStream(csrfToken);
            } else {
                baos = new ByteArrayOutputStream();
                outputStream = baos;
            }
            inputStream = response.body().in();
            byte[] buffer = new byte[1024];
            int bytesRead;
            // Reads in chunks of up to 1024 bytes until read returns zero or less. For example, a
            // 2500-byte body arrives as 1024, 1024 and 452 bytes.
            while ((bytesRead = inputStream.read(buffer, 0, buffer.length)) > 0) {
                outputStream.write(buffer, 0, bytesRead);
            }
            outputStream.flush();
            if (baos != null) {
                responseBytes = baos.toByteArray();
            }
            closeQuietly(inputStream);
            closeQuietly(outputStream);
            // Cancelling after the body has been consumed releases the call before returning.
            call.cancel();
            return new Object[]{String.valueOf(usedIp), responseBytes};
        } catch (Throwable ex) {
            // 失败时继续执行下面的清理
        }
        // Reached only after a failure. The finally block closes whatever streams were opened and
        // cancels the call if one was created.
        try {
            // 失败时再次读取响应头
            String tag = (String) Dispatcher.call(16777217, 0, 0L, "", new byte[]{});
            if (response != null) {
                findHeaderValue(response.headers());
            }
        } finally {
            closeQuietly(inputStream);
            closeQuietly(outputStream);
            if (call != null) {
                call.cancel();
            }
        }

        return new Object[]{String.valueOf(usedIp), null};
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
