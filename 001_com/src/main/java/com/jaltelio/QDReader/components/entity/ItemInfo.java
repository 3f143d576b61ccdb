/*
 * Data holder for one list item with a name, description, URL, id and extra string; all fields are
 * public with no accessors.
 */
package com.jaltelio.QDReader.components.entity;

import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;

public class ItemInfo {

    /** 条目名称 */
    public String itemName;
    /** 条目说明 */
    public String itemDesc;
    /** 条目URL */
    public String itemUrl;
    /** 条目id */
    public int itemId;
    /** 条目附加数据 */
    public String itemExtra;

    public ItemInfo() {
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }
    }
}
