/*
 * Writes a bitmap as a quality-100 JPEG into an ltwl folder at the external storage root, naming
 * the file by the current time in milliseconds.
 */
package com.teldevex.driver.utils;

import android.graphics.Bitmap;
import android.os.Environment;

import com.teldevex.common.utils.ToastUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Date;

public class SavePhotoUtils {

    public static File saveBitmap(Bitmap bitmap) {
        File file = null;
        try {
            String filePath = Environment.getExternalStorageDirectory() + "/ltwl/";
            File dir = new File(filePath);
            if (!dir.exists()) {
                dir.mkdirs();

            }
            // Two saves in the same millisecond get the same name, and the second overwrites the
            // first.
            file = new File(filePath, new Date().getTime() + ".jpg");
            FileOutputStream out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            out.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            ToastUtils.showToast("保存失败");
        } catch (IOException e) {
            e.printStackTrace();
            ToastUtils.showToast("保存失败");
        }
        // file is assigned before the stream opens, so it is returned even after a failure; only
        // the toast reports the error.
        return file;
    }
}
