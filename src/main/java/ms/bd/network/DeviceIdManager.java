/*
 * Keeps one process-wide holder of a device ID. On first access it starts an IdCollector whose
 * callback stores the reported ID, and getDeviceId returns that ID.
 */
package ms.bd.network;

import android.content.Context;

/**
 * ID 管理器：单例，保存 IdCollector 回调得到的 ID
 */
public class DeviceIdManager {

    private static volatile DeviceIdManager instance;
    private IdCollector idCollector = null;
    private String deviceId = null;

    private DeviceIdManager(Context context) {
        init(context);
    }

    /**
     * The first caller's context builds the instance, and the context of every later call is
     * ignored; the double check keeps a second thread from building another instance.
     */
    public static DeviceIdManager getInstance(Context context) {
        if (instance == null) {
            synchronized (DeviceIdManager.class) {
                if (instance == null) {
                    instance = new DeviceIdManager(context);
                }
            }
        }
        return instance;
    }

    /**
     * Errors thrown while creating or starting the collector are caught, so construction still
     * succeeds and the ID stays null.
     */
    private void init(Context context) {
        try {
            this.idCollector = new IdCollector(new IdCollector.IdCallback() {
                @Override
                public void onResult(String id) {
                    // 直接保存结果
                    deviceId = id;
                }
            });
            this.idCollector.collect(context);
        } catch (Throwable ex) {
            String tag = (String) Dispatcher.call(16777217, 0, 0L, "", new byte[]{});
        }
    }

    /**
     * Returns null until the collector's callback has run.
     */
    public String getDeviceId() {
        return deviceId;
    }
}
