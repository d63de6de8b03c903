/*
 * Collects counts and durations per Key and State from any thread, and queues each one onto a
 * single handler looper so the stats maps are only changed on that thread. start queues a load of
 * the saved stats and last report time, merged with anything recorded earlier. The first record
 * after each check schedules a new check ten seconds later. That check reports through the sink
 * once 24 hours separate it from the last report, then saves the stats. Before start there is no
 * context, so records only build up in memory.
 */
package com.bytedance.applog.monitor;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import java.util.HashMap;
import java.util.List;

public class Monitor implements Handler.Callback {

    public enum Key {

        // track key
        monitor_default,
        event,
        event_v3,
        log_data,
        item_impression,
        launch,
        terminate,
        real_event,
        pack,
        database,
        register,
        active,
        config,
        ab_config,
        engine
    }

    /**
     * Ordinals travel as message arguments and become the keys of each state map, so a state's
     * position is its identity.
     */
    public enum State {
        // do not change any of orders
        monitor_default,
        init,
        f_block,
        f_cache,
        f_filter,// 过滤
        f_sampling,
        f_db_insert,
        f_db_delete,
        f_to_pack,
        success,
        f_net,
        f_to_bytes,
        f_to_bytes_null,
        f_to_bytes_compress,
        f_to_bytes_encrypt,
        f_send_check,
        f_split_terminate,
        f_filter_terminate,
        f_congestion_control,
        f_backoff_ratio,
        f_device_none,
        f_resp_error,
        f_load,
        f_not_init,
        f_no_session,
        s_rt_net,
        f_rt_to_bytes,
        f_size_limit,
        f_log_size_limit,
        f_overflow,
        f_log_overflow,
        f_stop,
        f_expire,
        f_no_network,
        f_exception,
        f_lost_impression,
        total_success,
        f_net_minus, // 网络异常，错误类型-1
        f_net_zero, // 网络异常，错误类型0
        f_net_10, // 网络异常，错误类型10
        f_net_11, // 网络异常，错误类型11
        f_net_12, // 网络异常，错误类型12
        f_net_13, // 网络异常，错误类型13
        f_net_14, // 网络异常，错误类型14
        f_net_15, // 网络异常，错误类型15
        f_net_1xx, // 网络异常，错误类型1xx
        f_net_2xx, // 网络异常，错误类型2xx
        f_net_3xx, // 网络异常，错误类型3xx
        f_net_4xx, // 网络异常，错误类型4xx
        f_net_5xx, // 网络异常，错误类型5xx
        is_first_launch, // 是否首次launch事件
        repeat_first_launch, //重复的首次launch
        increase_cursor_window_size, //增加游标自适应参数
        cursor_window_size_overflow, //增加游标自适应参数后，大小超过限制
        bdinstall_lost_header_ready_callback, //header更新了，但是没有触发ready回调。
        engine_event_cache_overflow,//engine事件缓存溢出
        break_pack_misc_other_exception //打包时数据异常
    }

    /**
     * Sizes statsByKey, which is indexed by Key ordinal.
     */
    static final int KEY_COUNT = Key.values().length;
    private final String prefix;
    private final Handler handler;
    private volatile ReportSink reporter;
    private Context context;
    private MonitorStore store;
    private long lastReportTime;
    /**
     * True while a delayed check (message 4) is pending; checkReport clears it so the next record
     * schedules another.
     */
    private boolean reportScheduled;
    /**
     * One map per Key ordinal, from boxed State ordinal to Stat, created on first use and touched
     * only on the handler thread.
     */
    private HashMap[] statsByKey = new HashMap[KEY_COUNT];
    private long installTime = 0;

    public Monitor(Looper looper, ReportSink reporter, String prefix) {
        this.prefix = prefix;
        this.reporter = reporter;
        // With no looper given, a dedicated worker thread is started and its looper is used.
        if (looper == null) {
            HandlerThread t = new HandlerThread("bd_monitor_wt");
            t.start();
            looper = t.getLooper();
        }
        this.handler = new Handler(looper, this);
    }

    public Monitor(Looper looper, ReportSink reporter) {
        this(looper, reporter, "bdtracker_");
    }

    public void start(Context context) {
        this.context = context;
        // Context is assigned before the message is sent, so loadState on the handler thread sees
        // it.
        handler.sendEmptyMessage(1);
    }

    public void recordEvent(Key key, State state) {
        recordCount(key, state, 1);
    }

    public void recordCount(Key key, State state, int statCount) {
        // Null arguments and non-positive counts are dropped without a message.
        if (key == null || state == null || statCount <= 0) {
            return;
        }
        // Key and state ordinals go in arg1 and arg2, and the count goes in obj as an Integer.
        handler.obtainMessage(2, key.ordinal(), state.ordinal(), statCount).sendToTarget();
    }

    public void recordDuration(Key key, State state, long costTime) {
        if (key == null || state == null || costTime <= 0) {
            return;
        }
        // Durations use message 3 with the cost boxed as a Long.
        handler.obtainMessage(3, key.ordinal(), state.ordinal(), costTime).sendToTarget();
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                loadState();
                break;
            case 2:
            case 3:
                handleRecord(msg);
                break;
            case 4:
                checkReport();
                break;
        }
        // Every message, including an unknown what value, is reported as handled.
        return true;
    }

    private void loadState() {
        if (context == null) return;
        if (store == null) {
            store = new MonitorStore(context, prefix);
        }
        MonitorStore.Snapshot snapshot = store.load();
        // Combines the parsed saved data with stats recorded before this load ran.
        statsByKey = MonitorUtils.merge(MonitorUtils.parse(snapshot.data), statsByKey);
        lastReportTime = snapshot.reportTime;
        loadInstallTime();
    }

    private void loadInstallTime() {
        try {
            SharedPreferences sp = context.getSharedPreferences(prefix + "monitor", Context.MODE_PRIVATE);
            installTime = sp.getLong("monitor_install_time3", 0);
            // A missing value, a non-positive value or a future value is replaced with the current
            // time and saved.
            if (installTime <= 0 || installTime > System.currentTimeMillis()) {
                installTime = System.currentTimeMillis();
                sp.edit().putLong("monitor_install_time3", installTime).apply();
            }
        } catch (Throwable e) {
            Log.e("Monitor", "loadInstallTimeOrSaveNow", e);
        }
        Log.d("Monitor", "loadInstallTimeOrSaveNow[:296]: mInstallTime = " + installTime);
    }

    private void checkReport() {
        if (context == null) {
            return;
        }
        long now = System.currentTimeMillis();
        // The absolute value also lets a clock moved back by 24 hours or more trigger a report.
        long duration = Math.abs(now - lastReportTime);
        if (duration >= 86400000) { // every 24 hours
            // The report time and stats are reset only when the sink accepts; otherwise they are
            // kept and sent again at a later check.
            if (reportStats()) {
                lastReportTime = now;
                statsByKey = new HashMap[KEY_COUNT];
            }
        }
        reportScheduled = false;
        // Saved after every check, whether or not a report went out.
        saveStats();
    }

    private void saveStats() {
        if (store == null) {
            store = new MonitorStore(context, prefix);
        }
        // Clearing before saving replaces the old snapshot instead of adding to it.
        store.clear();
        store.save(lastReportTime, MonitorUtils.serialize(statsByKey));
    }

    private boolean reportStats() {
        List reportDataLists = MonitorUtils.toReportList(statsByKey);
        // Returns false when there is no sink or nothing to send, so checkReport keeps the stats.
        if (reporter == null || reportDataLists.size() == 0) {
            return false;
        }
        Log.i("Monitor", "[report]: reportDataLists:" + reportDataLists.size());
        return reporter.report(reportDataLists);
    }

    private void handleRecord(Message msg) {
        // Records at 0s, 3s and 9s lead to one check at 10s; those after the first only add to the
        // maps.
        if (context != null && !reportScheduled) {
            reportScheduled = true;
            handler.removeMessages(4);
            handler.sendEmptyMessageDelayed(4, 10000);
        }
        int key = msg.arg1;
        int state = msg.arg2;
        HashMap stateMap = statsByKey[key];
        if (stateMap == null) {
            stateMap = new HashMap(4);
            statsByKey[key] = stateMap;
        }
        Stat s = (Stat) stateMap.get(state);
        if (s == null) {
            s = new Stat();
        }
        if (msg.what == 2) {
            s.count += (Integer) msg.obj;
            // A count resets totalValue to -1 and a later duration adds to it: count 3, then a 50
            // ms duration, gives count 4 and totalValue 49.
            s.totalValue = -1;
        } else if (msg.what == 3) {
            s.totalValue += (Long) msg.obj;
            s.count++;
        }
        stateMap.put(state, s);
    }

    /**
     * The no-argument constructor stamps the creation time.
     */
    static class Stat {
        int count;
        long totalValue;
        long timestamp;

        public Stat(long timestamp) {
            this.timestamp = timestamp;
        }

        public Stat() {
            timestamp = System.currentTimeMillis();
        }
    }
}
