/*
 * Carries a request code, a server return code and a message as a Throwable, so they can travel
 * down error paths. The two-argument constructor leaves the request code at -1.
 */
package com.teldevex.common.net.helper;

/**
 * 异常Bean类
 */

public class ApiException extends Throwable {

    private String returnCode;
    private String msg;
    /**
     * -1 means no request code was supplied.
     */
    private int requestCode = -1;

    public ApiException(int requestCode, String returnCode, String msg) {
        this.returnCode = returnCode;
        // The message is kept only in msg and never passed to Throwable, so getMessage() returns
        // null; read getMsg().
        this.msg = msg;
        this.requestCode = requestCode;
    }

    public ApiException(String returnCode, String msg) {
        this.returnCode = returnCode;
        this.msg = msg;
    }

    public int getRequestCode() {
        return requestCode;
    }

    public void setRequestCode(int requestCode) {
        this.requestCode = requestCode;
    }

    public void setReturnCode(String returnCode) {
        this.returnCode = returnCode;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getReturnCode() {
        return returnCode;
    }

    public String getMsg() {
        return msg;
    }
}
