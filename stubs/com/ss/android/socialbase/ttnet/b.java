// Stand-in for the socialbase downloader SDK (not served): its TTNet HTTP client; the stand-in fetches over HttpURLConnection.
package com.ss.android.socialbase.ttnet;

import com.ss.android.socialbase.downloader.downloader.w;

public class b implements w {
}
