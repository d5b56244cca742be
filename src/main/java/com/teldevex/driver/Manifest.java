/*
 * Holds the permission string for the app's custom push message broadcast as a constant other code
 * can reference.
 */
package com.teldevex.driver;

public final class Manifest {

    public static final class permission {
        /**
         * 自定义应用名的推送消息广播权限
         */
        public static final String JPUSH_MESSAGE = "com.teldevex.driver.permission.JPUSH_MESSAGE";
    }
}
