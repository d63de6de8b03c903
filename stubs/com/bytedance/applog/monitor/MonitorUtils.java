// Stand-in for the AppLog SDK's monitor helpers: stats per key ordinal, each a map from state
// ordinal to Monitor.Stat, turned to and from JSON and into report rows.
package com.bytedance.applog.monitor;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

class MonitorUtils {
    static HashMap[] parse(String data) {
        HashMap[] stats = new HashMap[Monitor.KEY_COUNT];
        if (data == null) return stats;
        try {
            JSONObject json = new JSONObject(data);
            for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                String key = keys.next();
                JSONObject states = json.getJSONObject(key);
                HashMap<Integer, Monitor.Stat> map = new HashMap<>();
                for (Iterator<String> it = states.keys(); it.hasNext(); ) {
                    String state = it.next();
                    JSONArray values = states.getJSONArray(state);
                    Monitor.Stat stat = new Monitor.Stat(values.getLong(2));
                    stat.count = values.getInt(0);
                    stat.totalValue = values.getLong(1);
                    map.put(Integer.parseInt(state), stat);
                }
                stats[Integer.parseInt(key)] = map;
            }
        } catch (JSONException | RuntimeException e) {
            return new HashMap[Monitor.KEY_COUNT];
        }
        return stats;
    }

    /** Adds the recorded stats onto the loaded ones. */
    static HashMap[] merge(HashMap[] loaded, HashMap[] recorded) {
        for (int key = 0; key < recorded.length; key++) {
            if (recorded[key] == null) continue;
            if (loaded[key] == null) {
                loaded[key] = recorded[key];
                continue;
            }
            for (Object entry : recorded[key].entrySet()) {
                Map.Entry e = (Map.Entry) entry;
                Monitor.Stat add = (Monitor.Stat) e.getValue();
                Monitor.Stat stat = (Monitor.Stat) loaded[key].get(e.getKey());
                if (stat == null) {
                    loaded[key].put(e.getKey(), add);
                } else {
                    stat.count += add.count;
                    stat.totalValue = stat.totalValue < 0 || add.totalValue < 0 ? -1 : stat.totalValue + add.totalValue;
                }
            }
        }
        return loaded;
    }

    static String serialize(HashMap[] stats) {
        JSONObject json = new JSONObject();
        try {
            for (int key = 0; key < stats.length; key++) {
                if (stats[key] == null) continue;
                JSONObject states = new JSONObject();
                for (Object entry : stats[key].entrySet()) {
                    Map.Entry e = (Map.Entry) entry;
                    Monitor.Stat stat = (Monitor.Stat) e.getValue();
                    states.put(String.valueOf(e.getKey()), new JSONArray().put(stat.count).put(stat.totalValue).put(stat.timestamp));
                }
                json.put(String.valueOf(key), states);
            }
        } catch (JSONException ignored) {
        }
        return json.toString();
    }

    static List<JSONObject> toReportList(HashMap[] stats) {
        List<JSONObject> rows = new ArrayList<>();
        for (int key = 0; key < stats.length; key++) {
            if (stats[key] == null) continue;
            for (Object entry : stats[key].entrySet()) {
                Map.Entry e = (Map.Entry) entry;
                Monitor.Stat stat = (Monitor.Stat) e.getValue();
                try {
                    rows.add(new JSONObject()
                            .put("key", Monitor.Key.values()[key].name())
                            .put("state", Monitor.State.values()[(Integer) e.getKey()].name())
                            .put("count", stat.count)
                            .put("value", stat.totalValue));
                } catch (JSONException ignored) {
                }
            }
        }
        return rows;
    }
}
