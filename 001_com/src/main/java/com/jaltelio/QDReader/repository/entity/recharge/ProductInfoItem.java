/*
 * Holds the texts for one billing request sent by message: fee, business and vendor names, ids,
 * the billing command and body. cpname, cpid, appname and quDaoNum start as empty strings, the
 * rest as null.
 */
package com.jaltelio.QDReader.repository.entity.recharge;

import com.android.internal.util.Predicate;

public class ProductInfoItem {
    public String fee;//金额（单位：元）
    public String business;//业务名称
    public String cp;//厂商名称
    public String cpname = "";//尝试版厂商名称
    public String cpid = "";//厂商编号
    public String appname = "";//应用程序名称
    public String quDaoNum = "";
    public String paymessage;//发送计费指令
    public String content;//发送计费短息内容

    public ProductInfoItem() {
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }
}
