package com.elmemex.base.bean;

/**
 * The app server's answer to a login: msg ("OK" or an error text) and the account.
 */
public class UserBean {
    private String msg;
    /**
     * Gson fills these fields by name. The getters are the only access.
     */
    private Data data;

    public String getMsg() {
        return msg;
    }

    public Data getData() {
        return data;
    }

    public static class Data {
        private int id;
        /** VIP plan: 0 none, else the months bought (13 is the permanent plan). */
        private int vip;
        /** VIP expiry, "yyyy-MM-dd HH:mm:ss"; empty when not VIP. */
        private String vipExpireTime;

        public int getId() {
            return id;
        }

        /**
         * 0 when the answer omits it.
         */
        public int getVip() {
            return vip;
        }

        public String getVipExpireTime() {
            return vipExpireTime;
        }
    }
}
