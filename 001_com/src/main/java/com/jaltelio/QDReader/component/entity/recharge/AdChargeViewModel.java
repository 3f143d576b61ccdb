/*
 * A recharge-screen entry of type TYPE_AD. It carries only the ad position, channel name and page
 * name given at construction, and none of them can be changed afterwards.
 */
package com.jaltelio.QDReader.component.entity.recharge;

public class AdChargeViewModel extends ChargeViewModel {
    private String mAdPos;//广告位
    private String mColName;//频道名
    private String mPageName;//页面名

    public AdChargeViewModel(String adPos,String colName,String pageName){
        mAdPos=adPos;
        mColName=colName;
        mPageName=pageName;
    }

    @Override
    public int getType() {
        return ChargeViewModel.TYPE_AD;
    }

    public String getAdPos(){
        return mAdPos;
    }

    public String getColName(){
        return mColName;
    }

    public String getPageName(){
        return mPageName;
    }
}
