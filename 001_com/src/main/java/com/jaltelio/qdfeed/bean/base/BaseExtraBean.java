package com.jaltelio.qdfeed.bean.base;

/**
 * Tracking data of a feed widget, sent with its exposure and click events. The widgets fill
 * the SP data, view, status, recommend and algid fields before each event.
 */
public class BaseExtraBean {

    private String dataId;
    private String dataType;
    private String SPDataId;
    private String SPDataType;
    private String colName;
    private String statusId;
    private String recommend;
    private String algid;
    private String cardId;
    private String itemId;
    private String viewId;

    public String getDataId() {
        return dataId;
    }

    public void setDataId(String dataId) {
        this.dataId = dataId;
    }

    public String getDataType() {
        return dataType;
    }

    public void setDataType(String dataType) {
        this.dataType = dataType;
    }

    public String getSPDataId() {
        return SPDataId;
    }

    public void setSPDataId(String SPDataId) {
        this.SPDataId = SPDataId;
    }

    public String getSPDataType() {
        return SPDataType;
    }

    public void setSPDataType(String SPDataType) {
        this.SPDataType = SPDataType;
    }

    public String getColName() {
        return colName;
    }

    public void setColName(String colName) {
        this.colName = colName;
    }

    public String getStatusId() {
        return statusId;
    }

    public void setStatusId(String statusId) {
        this.statusId = statusId;
    }

    public String getRecommend() {
        return recommend;
    }

    public void setRecommend(String recommend) {
        this.recommend = recommend;
    }

    public String getAlgid() {
        return algid;
    }

    public void setAlgid(String algid) {
        this.algid = algid;
    }

    public String getCardId() {
        return cardId;
    }

    public void setCardId(String cardId) {
        this.cardId = cardId;
    }

    public String getItemId() {
        return itemId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public String getViewId() {
        return viewId;
    }

    public void setViewId(String viewId) {
        this.viewId = viewId;
    }
}
