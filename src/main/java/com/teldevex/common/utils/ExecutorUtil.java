/*
 * getGson hands out the Gson that GsonUtil.creat builds.
 */
package com.teldevex.common.utils;

import com.google.gson.Gson;

public class ExecutorUtil {

    public static Gson getGson() {
        return GsonUtil.creat();
    }
}
