/*
 * Holds product and billing texts. The four vendor, app and channel fields start as empty strings,
 * while the rest start as null.
 */
package com.jaltelio.QDReader.component.entity.recharge;

public class ProductInfoItem {
    public String fee;
    public String content;
    public String cp;
	public String cpname = "";//厂商名称
	public String cpid = "";//厂商ID
	public String appname = "";//应用名称
	public String quDaoNum = "";//渠道号
	public String business;//业务名称
    public String paymessage;
}
