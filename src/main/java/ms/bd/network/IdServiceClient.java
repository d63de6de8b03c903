/*
 * Obtains an ID by binding to an external service and reading it from the returned binder. The
 * connection callback hands the binder to queryId through a one-slot blocking queue, queryId reads
 * the ID with BinderIdReader and passes it to the callback, then unbinds.
 */
package ms.bd.network;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import java.util.concurrent.LinkedBlockingQueue;

/**
 * 通过绑定服务读取 ID 的帮助类
 */
public class IdServiceClient {

    /**
     * Capacity 1: a second binder delivered before the first is taken blocks the connection
     * callback until queryId takes it.
     */
    public final LinkedBlockingQueue<IBinder> binderQueue = new LinkedBlockingQueue<>(1);

    ServiceConnection serviceConnection = new ServiceConnection() {
        public void onServiceConnected(ComponentName className, IBinder binder) {
            try {
                // Interruption or other errors while queueing are swallowed, which leaves queryId
                // waiting.
                binderQueue.put(binder);
            } catch (Exception e) {
            }
        }

        public void onServiceDisconnected(ComponentName className) {
        }
    };

    private Context context;

    public IdServiceClient(Context context) {
        this.context = context;
    }

    public void queryId(IdCollector.IdCallback idCallback) {
        String id = null;
        try {
            // The package lookup's result is not used, and a failure here does not stop the bind.
            context.getPackageManager().getPackageInfo((String) Dispatcher.call(16777217, 0, 0L, "", new byte[]{}), 0);
        } catch (Exception e) {
            // 查询失败时仍继续绑定
        }

        Intent intent = new Intent();
        intent.setAction((String) Dispatcher.call(16777217, 0, 0L, "", new byte[]{}));
        intent.setComponent(new ComponentName((String) Dispatcher.call(16777217, 0, 0L, "", new byte[]{}), (String) Dispatcher.call(16777217, 0, 0L, "", new byte[]{})));
        // If bindService returns false, nothing is queued, the callback is never called, and no
        // unbind takes place.
        if (context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE)) {
            try {
                // Blocks with no timeout until onServiceConnected queues the binder.
                IBinder binder = binderQueue.take();
                BinderIdReader reader = new BinderIdReader(binder);
                id = reader.readId();
                // If reading fails, the exception is swallowed and the callback is not called. A
                // null callback is skipped.
                if (idCallback != null) {
                    idCallback.onResult(id);
                }
            } catch (Exception e) {
            } finally {
                // Unbinds whenever the bind succeeded, even if reading the binder failed.
                context.unbindService(serviceConnection);
            }
        }
    }
}
