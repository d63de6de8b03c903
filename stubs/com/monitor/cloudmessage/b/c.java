// Stand-in for the cloud-message SDK's log consumer: asked for the log files of a time span.
package com.monitor.cloudmessage.b;

import java.util.List;
import org.json.JSONObject;

public interface c {
    /** Whether logs were found, with the reason when not. */
    com.monitor.cloudmessage.entity.b b();

    /** The log files between start and end. */
    List<String> a(long start, long end, JSONObject params);
}
