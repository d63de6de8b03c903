// Stand-in for the CJPay SDK framework (a billing service, not rebuilt): turns a bean's public fields into JSON.
package com.android.ttcjpaysdk.base.json;

import org.json.JSONObject;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

public final class CJPayJsonParser {
    private CJPayJsonParser() {
    }

    public static JSONObject toJsonObject(Object bean) {
        if (bean == null) return null;
        JSONObject json = new JSONObject();
        try {
            for (Field field : bean.getClass().getFields()) {
                if (Modifier.isStatic(field.getModifiers())) continue;
                Object value = field.get(bean);
                json.put(field.getName(), value instanceof CJPayObject ? toJsonObject(value) : JSONObject.wrap(value));
            }
        } catch (Exception e) {
            return null;
        }
        return json;
    }
}
