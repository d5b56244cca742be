package com.teldevex.beanlib.base;

/**
 * Envelope of every answer: returnCode ("S200" success, "V10000" success with a message,
 * "E10020" unknown token, ...), msg and the call's data.
 */
public class BaseBean<T> {
    private String returnCode;
    private String msg;
    private T data;

    public String getReturnCode() {
        return returnCode;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}
