/*
 * Wraps JPush setup: initialization with debug mode off, and setting or deleting the alias.
 */
package com.teldevex.driver.utils;

import android.content.Context;

import cn.jpush.android.api.JPushInterface;

import com.teldevex.common.utils.MD5Utils;

public class JpushUtils {


    /**
     * 基本设置
     */
    public static void init(Context context) {
        //JPush 初始化设置
        JPushInterface.setDebugMode(false);
        JPushInterface.init(context);
    }


    public static void setAlias(Context context, String phone) {
        // The alias is MD5Utils.getPwd applied to the registration ID followed by the phone. The
        // same sequence number, 1000, is used when deleting.
        JPushInterface.setAlias(context, 1000, MD5Utils.getPwd(JPushInterface.getRegistrationID(context) + phone));
    }

    public static void deleteAlias(Context context) {
        JPushInterface.deleteAlias(context, 1000);
    }
}
