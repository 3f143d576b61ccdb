package com.jaltelio.QDReader.repository.entity.crowdfunding;

/**
 * An order made for a crowdfunding product (CrowdFundingApi.createOrder), handed to the pay
 * screen: Amount in cash and YwAmount in the app's currency.
 */
public class CrowdFundingOrderEntity {

    public String OrderNo;
    public int ProductType;
    public long Amount;
    public long YwAmount;
    public String MoreUrl;
}
