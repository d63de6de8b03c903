// Stand-in for the TT uploader SDK (outside, not served): the log events of finished image and video
// uploads, kept until the host pops them.
package com.ss.ttuploader;

import org.json.JSONArray;
import org.json.JSONObject;

public final class UploadEventManager {
    public static final UploadEventManager instance = new UploadEventManager();

    private JSONArray imageEvents = new JSONArray();
    private JSONArray videoEvents = new JSONArray();

    private UploadEventManager() {
    }

    synchronized void addImageEvent(JSONObject event) {
        imageEvents.put(event);
    }

    synchronized void addVideoEvent(JSONObject event) {
        videoEvents.put(event);
    }

    /** The video events since the last call, or null when there are none. */
    public synchronized JSONArray popAllEvents() {
        if (videoEvents.length() == 0) {
            return null;
        }
        JSONArray events = videoEvents;
        videoEvents = new JSONArray();
        return events;
    }

    /** The image events since the last call, or null when there are none. */
    public synchronized JSONArray popAllImageEvents() {
        if (imageEvents.length() == 0) {
            return null;
        }
        JSONArray events = imageEvents;
        imageEvents = new JSONArray();
        return events;
    }
}
