// Part of the app's server stand-in (AppServer): the uploader's token (/luna/video/uploader, whose
// image host is this server) and the image store it uploads to (/upload/image: a Base64 image in a
// JSON body, with a token this server gave out; the image is kept while the server runs and its
// store uri answered); /upload/video likewise keeps a Base64 video and answers its video id.
package appserver;

import java.security.MessageDigest;
import java.util.Base64;
import java.util.HexFormat;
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
            String uri;
            try {
                uri = "tos-image/" + HexFormat.of().formatHex(MessageDigest.getInstance("SHA-1").digest(image));
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            images.put(uri, image);
            return AppServer.ok(Map.of("store_uri", uri));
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
}
