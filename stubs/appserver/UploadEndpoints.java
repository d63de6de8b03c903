// Part of the app's server stand-in (AppServer): the uploader's token (/luna/video/uploader, whose
// image host is this server) and the image store it uploads to (/upload/image: a Base64 image in a
// JSON body, with a token this server gave out; the image is kept while the server runs and its
// store uri answered); /upload/video likewise keeps a Base64 video and answers its video id; the app's
// own image upload (/aweme/v1/upload/image/, a multipart form's file) keeps the image the same way.
package appserver;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.HexFormat;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public final class UploadEndpoints implements AppServer.Module {
    /** The images uploaded, by store uri. */
    public static final String IMAGES = "uploaded_images";
    /** The videos uploaded, by video id. */
    public static final String VIDEOS = "uploaded_videos";

    @Override
    public void register(AppServer server) {
        Set<String> tokens = ConcurrentHashMap.newKeySet();
        Map<String, byte[]> images = new ConcurrentHashMap<>();
        Map<String, byte[]> videos = new ConcurrentHashMap<>();
        server.state.put(IMAGES, images);
        server.state.put(VIDEOS, videos);
        server.register("GET", "/luna/video/uploader", request -> {
            String token = UUID.randomUUID().toString();
            tokens.add(token);
            return AppServer.ok(Map.of("uploader_info", Map.of("token", token, "image_host", server.host(),
                    "tos_host", server.host())));
        });
        server.register("POST", "/upload/image", request -> {
            if (!tokens.contains(String.valueOf(request.headers.get("authorization")))) {
                return AppServer.error(401, "bad upload token");
            }
            byte[] image = Base64.getDecoder().decode(request.json().get("image").getAsString());
            if (image.length == 0) {
                return AppServer.error(2, "empty image");
            }
            return AppServer.ok(Map.of("store_uri", store(images, image)));
        });
        // The app's own image upload (a new user's picture): the multipart form's "file" part.
        server.register("POST", "/aweme/v1/upload/image", request -> {
            byte[] image = filePart(request);
            if (image == null || image.length == 0) {
                return AppServer.error(2, "empty image");
            }
            String uri = store(images, image);
            return AppServer.ok(Map.of("data", Map.of("uri", uri,
                    "url_list", List.of("https://" + server.host() + "/img/" + uri + ".png"))));
        });
        server.register("POST", "/upload/video", request -> {
            if (!tokens.contains(String.valueOf(request.headers.get("authorization")))) {
                return AppServer.error(401, "bad upload token");
            }
            byte[] video = Base64.getDecoder().decode(request.json().get("video").getAsString());
            if (video.length == 0) {
                return AppServer.error(2, "empty video");
            }
            String id = "v" + UUID.randomUUID().toString().replace("-", "");
            videos.put(id, video);
            return AppServer.ok(Map.of("video_id", id));
        });
    }

    /** Keeps an image under its store uri (its SHA-1), which it answers. */
    private static String store(Map<String, byte[]> images, byte[] image) {
        String uri;
        try {
            uri = "tos-image/" + HexFormat.of().formatHex(MessageDigest.getInstance("SHA-1").digest(image));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        images.put(uri, image);
        return uri;
    }

    /** The bytes of a multipart/form-data body's part named "file", or null. */
    private static byte[] filePart(AppServer.Request request) {
        String type = String.valueOf(request.headers.get("content-type"));
        int at = type.indexOf("boundary=");
        if (at < 0) {
            return null;
        }
        String delimiter = "\r\n--" + type.substring(at + "boundary=".length()).replace("\"", "");
        // ISO-8859-1 keeps one char per byte, so indices in the text are indices in the bytes.
        String text = "\r\n" + new String(request.bytes, StandardCharsets.ISO_8859_1);
        for (int part = text.indexOf(delimiter); part >= 0; part = text.indexOf(delimiter, part + 1)) {
            int headersEnd = text.indexOf("\r\n\r\n", part);
            int next = text.indexOf(delimiter, part + 1);
            if (headersEnd < 0 || next < 0) {
                return null;
            }
            if (text.substring(part, headersEnd).contains("name=\"file\"")) {
                return text.substring(headersEnd + 4, next).getBytes(StandardCharsets.ISO_8859_1);
            }
        }
        return null;
    }
}
