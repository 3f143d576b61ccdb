/*
 * Describes one payment option. The order id and ratio are final and set only by the constructor.
 * Badge, title, subtitle and discount can be changed later through setters. Content and footer are
 * read through getters.
 */
package com.jaltelio.QDReader.component.entity.a;

public class PayOrder {
    private final long orderId;
    private final double ratio;

    private String badge;
    private String title;
    private String subtitle;

    private String content;

    private String footer;

    /**
     * Starts at -1 until setDiscount is called. That value differs from any discount of zero or
     * above.
     */
    private double discount = -1;

    public PayOrder(long orderId, double ratio) {
        this.orderId = orderId;
        this.ratio = ratio;
    }

    public double getRatio() {
        return ratio;
    }

    public String getFooter() {
        return footer;
    }

    public String getContent() {
        return content;
    }

    public String getBadge() {
        return badge;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getTitle() {
        return title;
    }

    public long getOrderId() {
        return orderId;
    }

    public double getDiscount() {
        return discount;
    }

    public void setBadge(String badge) {
        this.badge = badge;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDiscount(double discount) {
        this.discount = discount;
    }
}
