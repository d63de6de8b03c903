// Stand-in for the TT uploader SDK's image uploader (outside, not served). start() reads the image
// (from the host's reader or a file) on a thread of its own and posts it, Base64 in a JSON body,
// with the upload token, to /upload/image on the image upload domain (here the server stand-in);
// the answer's store_uri is reported to the listener.
package com.ss.ttuploader;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Base64;
import org.json.JSONObject;

public class TTImageXUploader {
    private String domain;
    private String token;
    private int enableHttps = 1;
    private TTMediaDataReader reader;
    private String[] filePaths;
    private TTImageXUploaderListener listener;

    public void setImageUploadDomain(String domain) {
        this.domain = domain;
    }

    public void setUploadToken(String token) {
        this.token = token;
    }

    public void setEnableHttps(int enable) {
        enableHttps = enable;
    }

    public void setMediaDataReader(TTMediaDataReader reader, int fileCount) {
        this.reader = reader;
    }

    public void setFilePath(int fileCount, String[] paths) {
        filePaths = paths;
    }

    public void setListener(TTImageXUploaderListener listener) {
        this.listener = listener;
    }

    public void start() {
        new Thread(this::upload, "TTImageXUploader").start();
    }

    private void upload() {
        TTImageXInfo info = new TTImageXInfo();
        JSONObject event = new JSONObject();
        try {
            byte[] image = readImage();
            notify(1, 50, info);
            URL url = new URL((enableHttps == 1 ? "https://" : "http://") + domain + "/upload/image");
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json");
            connection.setRequestProperty("Authorization", token);
            JSONObject body = new JSONObject().put("image", Base64.getEncoder().encodeToString(image));
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
            if (connection.getResponseCode() != 200) {
                throw new IllegalStateException("upload answered " + connection.getResponseCode());
            }
            String answer;
            try (InputStream in = connection.getInputStream()) {
                answer = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
            info.mStoreUri = new JSONObject(answer).optString("store_uri", null);
            if (info.mStoreUri == null) {
                throw new IllegalStateException("upload refused: " + answer);
            }
            event.put("result", "success").put("size", image.length);
            UploadEventManager.instance.addImageEvent(event);
            notify(1, 100, info);
            notify(3, 0, info);
        } catch (Exception e) {
            try {
                UploadEventManager.instance.addImageEvent(event.put("result", "fail").put("error", String.valueOf(e)));
            } catch (Exception ignored) {
                // the event is only a log line
            }
            notify(2, 0, info);
        }
    }

    private byte[] readImage() throws Exception {
        if (reader == null) {
            return Files.readAllBytes(Paths.get(filePaths[0]));
        }
        if (reader.open(0) < 0) {
            throw new IllegalStateException("image not readable");
        }
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] chunk = new byte[8192];
            long offset = 0;
            int read;
            while ((read = reader.read(0, offset, chunk, chunk.length)) > 0) {
                bytes.write(chunk, 0, read);
                offset += read;
            }
            if (read < 0) {
                throw new IllegalStateException("image read failed");
            }
            return bytes.toByteArray();
        } finally {
            reader.close(0);
        }
    }

    private void notify(int what, long parameter, TTImageXInfo info) {
        TTImageXUploaderListener l = listener;
        if (l != null) {
            l.onNotify(what, parameter, info);
        }
    }
}
