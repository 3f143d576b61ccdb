/*
 * Holds one bookstore promotion slot, with public fields set directly, and supports Java
 * serialization. getCmfuCode works out the code for positions whose mark contains hongbao_square
 * from the action link. For every other slot it returns the stored cmfuCode.
 */
package com.jaltelio.QDReader.repository.entity;

import com.android.internal.util.Predicate;

import java.io.Serializable;

public class BookStoreAdItem implements Serializable {

    public String ImageUrl;         // 图片链接(复合链接)
    public long BookId;             // 书ID
    public long TopicId;            // 专题ID
    public int FrontType;           // 前端跳转类型
    public String ActionUrl;        // 行为链接(复合链接)
    public long Id;                 // 运营位ID
    public String ActionText;       // 行动按钮文案
    public int Type;                // 前端展示类型
    public int Pos;                 // 图片所在位置
    public String StatId;           // 上报统计量
    public int SiteId;              // 广告位ID
    protected String cmfuCode;      // cmfuCode
    protected String positionMark;

    public BookStoreAdItem() {
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }

    /**
     * When positionMark contains hongbao_square and ActionUrl is non-null, one of three fixed
     * codes is picked from the URL. A link with HongBaoSquare/BookTop gives qd_C135,
     * HongBaoSquare/RichTop gives qd_C136, and anything else gives qd_C137. The result is written
     * into cmfuCode, so it is kept even when a later call no longer meets the condition. Otherwise
     * the stored value is returned, which may be null.
     */
    public String getCmfuCode() {
        if (positionMark != null && positionMark.contains("hongbao_square") && ActionUrl != null) {
            if (ActionUrl.contains("HongBaoSquare/BookTop")) {
                cmfuCode = "qd_C135";
            } else if (ActionUrl.contains("HongBaoSquare/RichTop")) {
                cmfuCode = "qd_C136";
            } else {
                cmfuCode = "qd_C137";
            }
        }
        return cmfuCode;
    }

    public String getPositionMark() {
        return positionMark;
    }

}
