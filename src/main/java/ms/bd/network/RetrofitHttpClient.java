package ms.bd.network;

import com.bytedance.mobsec.matrix.utils.m.TN;
import com.bytedance.retrofit2.b_2;
import com.bytedance.ttnet.utils.RetrofitUtils;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Retrofit 实现
 */
public final class RetrofitHttpClient extends BaseHttpClient {

    private String findHeaderValue(List<com.bytedance.retrofit2.client.b> headers) {
        String resultValue = null;
        if (headers != null && headers.size() > 0) {
            for (com.bytedance.retrofit2.client.b h : headers) {
                if (h != null && ((String) Dispatcher.call(16777217, 0, 0L, "", new byte[]{})).equalsIgnoreCase(h.a())) {
                    resultValue = h.b();
                    break;
                }
            }
        }
        return resultValue;
    }

    private Object[] request(String url, byte[] data, String auth, String gzipFlag, String csrfToken, boolean post) {
        b_2<com.bytedance.retrofit2.c.g> call = null;
        com.bytedance.retrofit2.u response = null;
        InputStream inputStream = null;
        OutputStream outputStream = null;
        int usedIp = -1;
        byte[] responseBytes = null;
        try {
            // 组装 headers
            ArrayList<com.bytedance.retrofit2.client.b> headerList = new ArrayList<>();
            headerList.add(new com.bytedance.retrofit2.client.b((String) Dispatcher.call(16777217, 0, 0L, "", new byte[]{}),
                    ((String) Dispatcher.call(16777217, 0, 0L, "", new byte[]{}) + auth)));
            headerList.add(new com.bytedance.retrofit2.client.b((String) Dispatcher.call(16777217, 0, 0L, "", new byte[]{}),
                    (String) Dispatcher.call(16777217, 0, 0L, "", new byte[]{})));
            headerList.add(new com.bytedance.retrofit2.client.b((String) Dispatcher.call(16777217, 0, 0L, "", new byte[]{}),
                    (String) Dispatcher.call(16777217, 0, 0L, "", new byte[]{})));
            headerList.add(new com.bytedance.retrofit2.client.b((String) Dispatcher.call(16777217, 0, 0L, "", new byte[]{}),
                    (String) Dispatcher.call(16777217, 0, 0L, "", new byte[]{})));
            if (gzipFlag != null && gzipFlag.trim().length() > 0) {
                headerList.add(new com.bytedance.retrofit2.client.b((String) Dispatcher.call(16777217, 0, 0L, "", new byte[]{}), gzipFlag));
            }

            TN service = RetrofitUtils.b(url).a(TN.class);

            if (post) {
                call = service.p1(url, headerList, new com.bytedance.retrofit2.c.e((String) Dispatcher.call(16777217, 0, 0L, "", new byte[]{}), data));
            } else {
                call = service.p2(url, headerList);
            }

            response = call.execute();
            usedIp = response.b();

            findHeaderValue(response.c());
            ByteArrayOutputStream baos = null;
            if (csrfToken != null) {
                outputStream = new FileOutputStream(csrfToken);
            } else {
                baos = new ByteArrayOutputStream();
                outputStream = baos;
            }
            inputStream = ((com.bytedance.retrofit2.c.g) response.e()).t_();
            byte[] buffer = new byte[1024];
            int bytesRead;
            while ((bytesRead = inputStream.read(buffer, 0, buffer.length)) > 0) {
                outputStream.write(buffer, 0, bytesRead);
            }
            outputStream.flush();
            if (baos != null) {
                responseBytes = baos.toByteArray();
            }
            com.bytedance.frameworks.baselib.network.http.parser.c.a(inputStream);
            com.bytedance.frameworks.baselib.network.http.parser.c.a(outputStream);
            call.cancel();
            return new Object[]{String.valueOf(usedIp), responseBytes};
        } catch (Throwable ex) {
            // 失败时继续执行下面的清理
        }
        try {
            // 失败时再次读取响应头
            String tag = (String) Dispatcher.call(16777217, 0, 0L, "", new byte[]{});
            if (response != null) {
                findHeaderValue(response.c());
            }
        } finally {
            com.bytedance.frameworks.baselib.network.http.parser.c.a(inputStream);
            com.bytedance.frameworks.baselib.network.http.parser.c.a(outputStream);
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
