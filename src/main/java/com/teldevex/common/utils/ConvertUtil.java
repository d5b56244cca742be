/*
 * Converts dp and px using the system display density, reads screen size from an Activity's
 * default display, and formats Doubles to decimal patterns.
 */
package com.teldevex.common.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;

public class ConvertUtil {


    /**
     * 通过系统的DENSITY转换px和dp
     */
    public static float dip2px(float dpValue) {
        // Uses system resources, so the device density applies, not any app-level override.
        return dpValue * Resources.getSystem().getDisplayMetrics().density;
    }

    /**
     * 通过系统的DENSITY转换px和dp
     */
    public static float dip2px(int dpValue) {
        return dpValue * Resources.getSystem().getDisplayMetrics().density;
    }

    public static int px2dip(int pxParam) {
        float scale = Resources.getSystem().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds non-negative results to the nearest integer.
        // Example: 75 px at density 2.0 gives 37.5 + 0.5, which truncates to 38.
        return (int) (pxParam / scale + 0.5f);
    }

    // 获取屏幕高度
    public static int getScreenHeight(Context context) {
        // The context is cast to Activity; any other Context throws ClassCastException.
        DisplayMetrics metric = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(metric);
        int height = metric.heightPixels;  // 屏幕高度（像素）
        return height;
    }
    // 获取屏幕的宽度
    public static int getScreenWidth(Context context) {  // 获取屏幕分辨率
        DisplayMetrics metric = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(metric);
        int width = metric.widthPixels;     // 屏幕宽度（像素）
        return width;
    }


    /**
     * 格式化一个double类型的值，
     *
     * @param value 要格式化的double值
     * @return
     */
    public static String formatDoubleValue(Double value) {
        return formatDoubleValue(value, false);
    }

    public static String formatDoubleValue(Double value, boolean up) {
        // A null value fails here, because BigDecimal cannot parse "null".
        DecimalFormat fnum = new DecimalFormat("0.00");
        BigDecimal newvalue = new BigDecimal(String.valueOf(value)).setScale(2, RoundingMode.CEILING);
        // up=true formats the value first rounded up to 2 places toward positive infinity.
        // up=false formats the raw double with DecimalFormat's default half-even rounding.
        // Example: 1.231 gives "1.24" with up and "1.23" without.
        if (up) {
            return fnum.format(newvalue);
        } else {
            return fnum.format(value);
        }
    }

    /**
     * 格式化一个double类型的值，
     *
     * @param value  要格式化的double值
     * @param format
     * @return
     */
    public static String formatDoubleValue(Double value, String format) {
        // Rounds up to 3 places first; the pattern then rounds half-even. Example: 1.2341 with
        // "0.00" becomes 1.235, then "1.24".
        BigDecimal newvalue = new BigDecimal(String.valueOf(value)).setScale(3, RoundingMode.CEILING);
        DecimalFormat fnum = new DecimalFormat(format);
        return fnum.format(newvalue);
    }

}
