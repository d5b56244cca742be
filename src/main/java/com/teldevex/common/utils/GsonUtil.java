/*
 * Lazily builds one shared Gson and wraps parsing and serialising. That Gson skips final,
 * transient and static fields in both directions and writes null fields. Any parsing exception
 * turns into a null result.
 */
package com.teldevex.common.utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.lang.reflect.Modifier;
import java.lang.reflect.Type;

/*
 * Json解析
 */
public class GsonUtil {

    static Gson mGson;

    /**
     * Built on first use and reused by every method here.
     */
    protected static Gson creat() {
        if (mGson == null)
            mGson = new GsonBuilder()
                    .excludeFieldsWithModifiers(Modifier.FINAL, Modifier.TRANSIENT, Modifier.STATIC)
                    .serializeNulls()
                    .create();
        return mGson;
    }

    public static <T> T parseJson(String json, Type type) {
        try {
            // Malformed JSON or a type mismatch returns null rather than throwing, so null cannot
            // tell failure from a JSON null.
            return creat().fromJson(json, type);
        } catch (Exception e) {
        }

        return null;
    }

    /**
     * @param json json字符串
     * @param cls  具体类实例   一个类对象
     * @return
     */
    public static <T> T parseJson(String json, Class<T> cls) {
        // Null input returns null without calling Gson.
        if (null == json) {
            return null;
        }
        try {
            return creat().fromJson(json, cls);
        } catch (Exception e) {
        }
        return null;
    }

    public static <T> String toJsonStr(T t) {
        // Null fields appear as explicit nulls in the output.
        return creat().toJson(t);
    }
}
