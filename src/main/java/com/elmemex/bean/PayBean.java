/*
 * Holds one plan's goods id, duration text, price, subject and body, set by the full constructor;
 * the empty constructor leaves them null and 0. Only the select flag can change afterwards,
 * through setSelect.
 */
package com.elmemex.bean;

/**
 * One VIP plan on the pay screen; select marks the chosen one.
 */
public class PayBean {
    private String goodsId;
    private String time;
    private double money;
    private boolean select;
    private String subject;
    private String body;

    public PayBean() {
    }

    /**
     * PayUtils sends goodsId, money, subject and body as query parameters of the order.
     */
    public PayBean(String goodsId, String time, double money, boolean select, String subject, String body) {
        this.goodsId = goodsId;
        this.time = time;
        this.money = money;
        this.select = select;
        this.subject = subject;
        this.body = body;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public String getTime() {
        return time;
    }

    public double getMoney() {
        return money;
    }

    public boolean getSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public String getSubject() {
        return subject;
    }

    public String getBody() {
        return body;
    }
}
