// Stand-in for the security SDK's device id collector: reads the vendor id service through
// IdServiceClient, answering null when no such service is bound.
package ms.bd.network;

import android.content.Context;

public final class IdCollector {
    public interface IdCallback {
        void onResult(String id);
    }

    private final IdCallback callback;

    public IdCollector(IdCallback callback) {
        this.callback = callback;
    }

    public void collect(Context context) {
        new IdServiceClient(context).queryId(callback);
    }
}
