package com.jaltelio.QDReader.component.entity.charge;

import com.jaltelio.QDReader.component.entity.a.RechargeSection;

/**
 * Ad banner row of the recharge page: the ad position it shows, and the column and page names
 * its exposure and click logs carry. getType always returns TYPE_AD.
 */
public class ChargeAdItem extends RechargeSection {
    private String pos;
    private String col;
    private String pageName;

    public ChargeAdItem(String pos, String col, String pageName) {
        this.pos = pos;
        this.col = col;
        this.pageName = pageName;
    }

    public String getPos() {
        return pos;
    }

    public String getCol() {
        return col;
    }

    public String getPageName() {
        return pageName;
    }

    @Override
    public int getType() {
        return TYPE_AD;
    }
}
