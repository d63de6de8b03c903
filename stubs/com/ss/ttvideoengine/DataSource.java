// Stand-in for the media engine's data source: builds the URL that the play info is fetched from.
package com.ss.ttvideoengine;

import java.util.Map;

public interface DataSource {
    String apiForFetcher(Map<String, String> params, int version);
}
