/*
 * Holds the PackageIdList array from a sticker metadata response, in which each element pairs a
 * package id with its name.
 */
package com.jaltelio.QDReader.repository.entity.dressup;

import com.android.internal.util.Predicate;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class StickersMeta {

    /**
     * Null when the key is missing, because the field has no initializer.
     */
    @SerializedName("PackageIdList")
    private List<PackageIdListBean> mPackageIdList;

    public StickersMeta() {
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }

    public List<PackageIdListBean> getPackageIdList() {
        return mPackageIdList;
    }

    public void setPackageIdList(List<PackageIdListBean> packageIdList) {
        mPackageIdList = packageIdList;
    }

    /**
     * A minimal id and name pair; its long id has the same type as StickersBean.getPackageId, so
     * the two can be compared directly.
     */
    public static class PackageIdListBean {

        @SerializedName("PackageId")
        private long mPackageId;
        /**
         * Null when the key is absent, while a missing PackageId reads as 0 because that field is
         * a primitive long.
         */
        @SerializedName("PackageName")
        private String mPackageName;

        public PackageIdListBean() {
            if (Boolean.FALSE) {
                System.out.println(Predicate.class);
            }
        }

        public long getPackageId() {
            return mPackageId;
        }

        public void setPackageId(long packageId) {
            mPackageId = packageId;
        }

        public String getPackageName() {
            return mPackageName;
        }

        public void setPackageName(String packageName) {
            mPackageName = packageName;
        }
    }
}
