// Stand-in for the monitor SDK's reflection helpers (outside, not served): fields by name, found on
// the class or its superclasses, read even when private; a field that is not there reads as null.
package com.bytedance.monitor.util;

import java.lang.reflect.Field;

public final class ReflectionUtils {
    private ReflectionUtils() {
    }

    public static Field findField(Class<?> type, String name) {
        for (Class<?> c = type; c != null; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(name);
                field.setAccessible(true);
                return field;
            } catch (NoSuchFieldException ignored) {
                // look further up
            }
        }
        return null;
    }

    public static Object readField(Field field, Object target) throws IllegalAccessException {
        field.setAccessible(true);
        return field.get(target);
    }

    public static Object getFieldValue(Object target, String name) throws IllegalAccessException {
        Field field = findField(target.getClass(), name);
        return field == null ? null : readField(field, target);
    }
}
