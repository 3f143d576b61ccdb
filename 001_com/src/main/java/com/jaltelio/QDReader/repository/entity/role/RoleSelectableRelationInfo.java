/*
 * Holds the relation types a user may choose from: a helper link plus groups that each carry a
 * name and a list of items. Each item has an id, a name and an enable flag. Gson reads
 * RelationList into RelationListBean objects and each group's Items into ItemsBean objects, so the
 * expected JSON is nested two levels deep.
 */
package com.jaltelio.QDReader.repository.entity.role;

import com.android.internal.util.Predicate;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RoleSelectableRelationInfo {

    /**
     * Keys are bound by SerializedName, so the m-prefixed Java names can change without touching
     * the JSON, but the annotation strings must match the JSON keys exactly, including case.
     */
    @SerializedName("RelationHelperActionUrl")
    private String mRelationHelperActionUrl;
    @SerializedName("RelationList")
    private List<RelationListBean> mRelationList;

    public RoleSelectableRelationInfo() {
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }

    public String getRelationHelperActionUrl() {
        return mRelationHelperActionUrl;
    }

    public void setRelationHelperActionUrl(String RelationHelperActionUrl) {
        this.mRelationHelperActionUrl = RelationHelperActionUrl;
    }

    public List<RelationListBean> getRelationList() {
        return mRelationList;
    }

    public void setRelationList(List<RelationListBean> RelationList) {
        this.mRelationList = RelationList;
    }

    /**
     * One named group; Gson fills its items in the order they appear in the JSON array.
     */
    public static class RelationListBean {
        @SerializedName("GroupName")
        private String mGroupName;
        @SerializedName("Items")
        private List<ItemsBean> mItems;

        public RelationListBean() {
            if (Boolean.FALSE) {
                System.out.println(Predicate.class);
            }
        }

        public String getGroupName() {
            return mGroupName;
        }

        public void setGroupName(String GroupName) {
            this.mGroupName = GroupName;
        }

        public List<ItemsBean> getItems() {
            return mItems;
        }

        public void setItems(List<ItemsBean> Items) {
            this.mItems = Items;
        }

        public static class ItemsBean {
            /**
             * A missing ShipId key leaves 0, which cannot be told apart from an id that really is
             * 0.
             */
            @SerializedName("ShipId")
            private long mShipId;
            @SerializedName("Name")
            private String mName;
            /**
             * Kept as the raw int from the JSON; this class does not interpret it.
             */
            @SerializedName("Enable")
            private int mEnable;

            public ItemsBean() {
                if (Boolean.FALSE) {
                    System.out.println(Predicate.class);
                }
            }

            public long getShipId() {
                return mShipId;
            }

            public void setShipId(long ShipId) {
                this.mShipId = ShipId;
            }

            public String getName() {
                return mName;
            }

            public void setName(String Name) {
                this.mName = Name;
            }

            public int getEnable() {
                return mEnable;
            }

            public void setEnable(int Enable) {
                this.mEnable = Enable;
            }
        }
    }
}
