package com.elmemex.bean;

/**
 * The plain answer of the app server: "OK" or an error text in msg.
 */
public class DataBean {
    /**
     * Null until it is set or parsed.
     */
    private String msg;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
