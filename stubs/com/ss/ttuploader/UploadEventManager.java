// Stand-in for the TT uploader SDK (outside, not served): the log events of finished uploads,
// kept until the host pops them.
package com.ss.ttuploader;

import org.json.JSONArray;
import org.json.JSONObject;

public final class UploadEventManager {
    public static final UploadEventManager instance = new UploadEventManager();

    private JSONArray imageEvents = new JSONArray();

    private UploadEventManager() {
    }

    synchronized void addImageEvent(JSONObject event) {
        imageEvents.put(event);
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
