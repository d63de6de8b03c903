// Stand-in for the CJPay SDK framework (a billing service, not rebuilt): turns a bean's public fields (and lists of
// beans or strings) into JSON and back.
package com.android.ttcjpaysdk.base.json;

import org.json.JSONArray;
import org.json.JSONObject;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;

public final class CJPayJsonParser {
    private CJPayJsonParser() {
    }

    public static <T> T fromJson(String json, Class<T> type) {
        try {
            return fromJson(new JSONObject(json), type);
        } catch (Exception e) {
            return null;
        }
    }

    /** Fills a new bean's public fields from the JSON keys of the same names. */
    public static <T> T fromJson(JSONObject json, Class<T> type) {
        if (json == null) return null;
        try {
            T bean = type.getDeclaredConstructor().newInstance();
            for (Field field : type.getFields()) {
                if (Modifier.isStatic(field.getModifiers()) || !json.has(field.getName())) continue;
                Class<?> t = field.getType();
                String name = field.getName();
                if (t == String.class) field.set(bean, json.optString(name));
                else if (t == int.class || t == Integer.class) field.set(bean, json.optInt(name));
                else if (t == long.class || t == Long.class) field.set(bean, json.optLong(name));
                else if (t == boolean.class || t == Boolean.class) field.set(bean, json.optBoolean(name));
                else if (t == double.class || t == Double.class) field.set(bean, json.optDouble(name));
                else if (CJPayObject.class.isAssignableFrom(t)) field.set(bean, fromJson(json.optJSONObject(name), t));
                else if (t == JSONObject.class) field.set(bean, json.optJSONObject(name));
                else if (t == ArrayList.class) field.set(bean, listFromJson(json.optJSONArray(name), field.getGenericType()));
            }
            return bean;
        } catch (Exception e) {
            return null;
        }
    }

    private static ArrayList<Object> listFromJson(JSONArray array, Type type) {
        ArrayList<Object> list = new ArrayList<>();
        if (array == null || !(type instanceof ParameterizedType)) return list;
        Type item = ((ParameterizedType) type).getActualTypeArguments()[0];
        for (int i = 0; i < array.length(); i++) {
            if (item == String.class) list.add(array.optString(i));
            else if (item instanceof Class && CJPayObject.class.isAssignableFrom((Class<?>) item)) {
                Object element = fromJson(array.optJSONObject(i), (Class<?>) item);
                if (element != null) list.add(element);
            }
        }
        return list;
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
