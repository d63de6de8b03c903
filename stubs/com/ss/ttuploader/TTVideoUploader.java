// Stand-in for the TT uploader SDK's video uploader (outside, not served). start() reads the video
// file on a thread of its own and posts it, Base64 in a JSON body, with the authorization token, to
// /upload/video on the file upload domain (here the server stand-in), reporting the share of the body
// sent as progress; the answer's video_id is reported to the listener. The BOE switch, extern net and
// its loader, socket count, video domain, user key and poster time are kept and change nothing here.
package com.ss.ttuploader;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Base64;
import org.json.JSONObject;

public class TTVideoUploader {
    private static final int CHUNK = 64 * 1024;
    private String fileDomain;
    private String authorization;
    private String pathName;
    private int enableHttps = 1;
    private TTVideoUploaderListener listener;

    public void setOpenBoe(boolean open) {
    }

    public void setEnableExternNet(int flags) {
    }

    public void setTTExternLoader(Object loader) {
    }

    public void setSocketNum(int num) {
    }

    public void setVideoUploadDomain(String domain) {
    }

    public void setUserKey(String userKey) {
    }

    public void setPoster(float seconds) {
    }

    public void setFileUploadDomain(String domain) {
        fileDomain = domain;
    }

    public void setAuthorization(String authorization) {
        this.authorization = authorization;
    }

    public void setPathName(String path) {
        pathName = path;
    }

    public void setEnableHttps(int enable) {
        enableHttps = enable;
    }

    public void setListener(TTVideoUploaderListener listener) {
        this.listener = listener;
    }

    public void start() {
        new Thread(this::upload, "TTVideoUploader").start();
    }

    private void upload() {
        TTVideoInfo info = new TTVideoInfo();
        JSONObject event = new JSONObject();
        try {
            byte[] video = Files.readAllBytes(Paths.get(pathName));
            byte[] body = new JSONObject().put("video", Base64.getEncoder().encodeToString(video)).toString()
                    .getBytes(StandardCharsets.UTF_8);
            URL url = new URL((enableHttps == 1 ? "https://" : "http://") + fileDomain + "/upload/video");
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setFixedLengthStreamingMode(body.length);
            connection.setRequestProperty("Content-Type", "application/json");
            connection.setRequestProperty("Authorization", authorization);
            try (OutputStream out = connection.getOutputStream()) {
                for (int sent = 0; sent < body.length; ) {
                    int n = Math.min(CHUNK, body.length - sent);
                    out.write(body, sent, n);
                    sent += n;
                    notify(1, sent * 100L / body.length, info);
                }
            }
            if (connection.getResponseCode() != 200) {
                throw new IllegalStateException("upload answered " + connection.getResponseCode());
            }
            String answer;
            try (InputStream in = connection.getInputStream()) {
                answer = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
            info.mVideoId = new JSONObject(answer).optString("video_id", null);
            if (info.mVideoId == null) {
                throw new IllegalStateException("upload refused: " + answer);
            }
            UploadEventManager.instance.addVideoEvent(event.put("result", "success").put("size", video.length));
            notify(0, 0, info);
        } catch (Exception e) {
            try {
                UploadEventManager.instance.addVideoEvent(event.put("result", "fail").put("error", String.valueOf(e)));
            } catch (Exception ignored) {
                // the event is only a log line
            }
            notify(2, 0, info);
        }
    }

    private void notify(int what, long parameter, TTVideoInfo info) {
        TTVideoUploaderListener l = listener;
        if (l != null) {
            l.onNotify(what, parameter, info);
        }
    }
}
