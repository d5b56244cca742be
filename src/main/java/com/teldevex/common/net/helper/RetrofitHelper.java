/*
 * Returns a "DDM" folder at the root of external storage, creating it and any parents if absent.
 * The mkdirs result is not checked, so the returned File may still not exist.
 */
package com.teldevex.common.net.helper;

import android.os.Environment;

import java.io.File;

public class RetrofitHelper {

    public static File getCacheDir() {
        // 获得存储目录
        File dir = new File(Environment.getExternalStorageDirectory().getPath()
                + File.separator + "DDM");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }
}
