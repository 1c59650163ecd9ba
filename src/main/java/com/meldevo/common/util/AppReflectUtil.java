package com.meldevo.common.util;

import java.lang.reflect.Method;

/**
 * Reads bean properties through their getters.
 */
public class AppReflectUtil {

    /**
     * Calls get&lt;Field&gt;() on the object and returns its value as text; "" when the getter is
     * missing or returns null.
     */
    public static String invokeFieldGetMethod(Object object, String fieldName) {
        if (object == null || fieldName == null || fieldName.length() == 0) {
            return "";
        }
        String getter = "get" + Character.toUpperCase(fieldName.charAt(0)) + fieldName.substring(1);
        try {
            Method method = object.getClass().getMethod(getter);
            Object value = method.invoke(object);
            return value == null ? "" : String.valueOf(value);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
