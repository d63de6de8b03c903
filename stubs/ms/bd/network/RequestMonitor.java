// Stand-in for the security SDK's request monitor: records the url, status and time of the last request.
package ms.bd.network;

public final class RequestMonitor {
    public static final class Record {
        public String url;
        public String header;
        public int status;
        public long startMillis;
        public long durationMillis;

        public void start(String url) {
            this.url = url;
            startMillis = System.currentTimeMillis();
        }

        public void onResponse(String header, int status) {
            finish(header, status);
        }

        public void onError(String header, int status) {
            finish(header, status);
        }

        private void finish(String header, int status) {
            this.header = header;
            this.status = status;
            durationMillis = System.currentTimeMillis() - startMillis;
        }
    }
}
