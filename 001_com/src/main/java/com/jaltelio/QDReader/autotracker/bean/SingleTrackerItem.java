/*
 * Holds a small set of tracking values: an id plus optional did, btn, keyword, col, isChecked,
 * chapid, spdid, ex1 and ex2. The fields have package access, so classes in the same package can
 * read them directly. They can be filled through the constructors, the instance setters or the
 * nested Builder, which writes the fields directly. ex2 can only be set through the Builder,
 * because the class has no instance setter for it.
 */
package com.jaltelio.QDReader.autotracker.bean;

import com.android.internal.util.Predicate;

public class SingleTrackerItem {
    String id;
    String did;
    String btn;
    String keyword;
    String col;
    String isChecked;
    String chapid;
    String spdid;
    String ex1;
    String ex2;

    /**
     * Sets only id, so every other field starts as null.
     */
    public SingleTrackerItem(String id) {
        this.id = id;
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }

    /**
     * Sets id and keyword, so every other field starts as null.
     */
    public SingleTrackerItem(String id, String keyword) {
        this.id = id;
        this.keyword = keyword;
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }

    /**
     * Leaves every field null. The Builder uses this constructor and fills fields one by one.
     */
    public SingleTrackerItem() {
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }

    public String getBtn() {
        return btn;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setBtn(String btn) {
        this.btn = btn;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setCol(String col) {
        this.col = col;
    }

    public void setIsChecked(String isChecked) {
        this.isChecked = isChecked;
    }

    public void setChapid(String chapid) {
        this.chapid = chapid;
    }

    public void setSpdid(String spdid) {
        this.spdid = spdid;
    }

    public void setEx1(String ex1) {
        this.ex1 = ex1;
    }

    public String getId() {
        return id;
    }

    public String getSpdid() {
        return spdid;
    }

    public String getDid() {
        return did;
    }

    public void setDid(String did) {
        this.did = did;
    }

    /**
     * Owns one SingleTrackerItem, created in its constructor. Each setter assigns a field of that
     * instance directly and returns the builder so calls can be chained.
     */
    public static final class Builder {

        private SingleTrackerItem trackerItem;

        public Builder() {
            trackerItem = new SingleTrackerItem();
            if (Boolean.FALSE) {
                System.out.println(Predicate.class);
            }
        }

        public Builder setId(String id) {
            trackerItem.id = id;
            return this;
        }

        public Builder setDid(String did){
            trackerItem.did = did;
            return this;
        }
        public Builder setBtn(String btn) {
            trackerItem.btn = btn;
            return this;
        }

        public Builder setKeyword(String keyword) {
            trackerItem.keyword = keyword;
            return this;
        }

        public Builder setCol(String col) {
            trackerItem.col = col;
            return this;
        }

        public Builder setIsChecked(String isChecked) {
            trackerItem.isChecked = isChecked;
            return this;
        }

        public Builder setChapid(String chapid) {
            trackerItem.chapid = chapid;
            return this;
        }

        public Builder setSpdid(String spdid) {
            trackerItem.spdid = spdid;
            return this;
        }

        public Builder setEx1(String ex1) {
            trackerItem.ex1 = ex1;
            return this;
        }

        public Builder setEx2(String ex2) {
            trackerItem.ex2 = ex2;
            return this;
        }

        /**
         * Returns the same instance the builder has been filling rather than a copy. Further
         * setter calls on this builder will therefore still change the returned item.
         */
        public SingleTrackerItem build() {
            return trackerItem;
        }

    }

}
