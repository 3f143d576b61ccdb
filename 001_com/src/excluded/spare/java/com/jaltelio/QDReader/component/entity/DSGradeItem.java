/*
 * A mutable record for one gear (amount level) option; DaShangItem creates one for each GearList
 * entry and fills every field directly.
 */
package com.jaltelio.QDReader.component.entity;

import com.android.internal.util.Predicate;

public class DSGradeItem {
    public int gradePrice;    //档位 数字形式
    public String gradeText; //档位文本
    public String gradeUnit; //档位单位
    /**
     * Set to true only for the single gear that DaShangItem picks as the default.
     */
    public boolean isDefaultSelect = false; //是否默认选中
    public String toastText;    //toast提示文本
    public String actionText;   //活动文本
    public String actionUrl;    //活动跳转链接

    public DSGradeItem() {
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }
}
