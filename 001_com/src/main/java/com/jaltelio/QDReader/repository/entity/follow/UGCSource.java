package com.jaltelio.QDReader.repository.entity.follow;

import com.jaltelio.QDReader.repository.entity.richtext.base.UGCBaseItem;

/**
 * A user-generated item of a follow feed, with where it is shown (fromInfo, the page name used in
 * tracking) and its dynamic type; a comment's replies inherit both.
 */
public class UGCSource extends UGCBaseItem {

    private int dynamicType;
    private String fromInfo;

    public int getDynamicType() {
        return dynamicType;
    }

    public void setDynamicType(int dynamicType) {
        this.dynamicType = dynamicType;
    }

    public String getFromInfo() {
        return fromInfo;
    }

    public void setFromInfo(String fromInfo) {
        this.fromInfo = fromInfo;
    }
}
