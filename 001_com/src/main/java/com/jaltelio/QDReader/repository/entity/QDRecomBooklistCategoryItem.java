/*
 * Data holder for one row of a category list, with mType set to TYPE_HEAD or TYPE_ITEM.
 */
package com.jaltelio.QDReader.repository.entity;

public class QDRecomBooklistCategoryItem {
    public static int TYPE_HEAD = 1;
    public static int TYPE_ITEM = 2;

    public int mType;
    public String mCategoryName;
    public int mCategoryId;
    public String mLabelName;
    public long mLabelId;
    public boolean mChecked = false;
    public int mEnable;
}
