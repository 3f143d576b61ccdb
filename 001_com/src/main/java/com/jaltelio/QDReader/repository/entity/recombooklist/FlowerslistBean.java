/*
 * Holds a whole flower list response as parsed by Gson. It has the total flower count, the number
 * of giving users, the current user's own entry as MyFlower, and the list of FlowerBean entries.
 * Fields are private and reached only through the getters and setters, which store and return the
 * same references.
 */
package com.jaltelio.QDReader.repository.entity.recombooklist;

import com.android.internal.util.Predicate;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class FlowerslistBean implements Serializable {

    @SerializedName("FlowerCount")
    private int FlowerCount;
    @SerializedName("FlowerUserCount")
    private int FlowerUserCount;
    /**
     * Null when the MyFlower key is absent, because Gson then leaves the field at its default.
     */
    @SerializedName("MyFlower")
    private MyFlower mMyFlower;
    /**
     * Null, not empty, when FlowerList is absent from the JSON, so getFlowerBeans callers must
     * check for null.
     */
    @SerializedName("FlowerList")
    private List<FlowerBean> mFlowerBeans;

    public FlowerslistBean() {
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }

    public MyFlower getMyFlower() {
        return mMyFlower;
    }

    public void setMyFlower(MyFlower MyFlower) {
        mMyFlower = MyFlower;
    }

    public List<FlowerBean> getFlowerBeans() {
        return mFlowerBeans;
    }

    public void setFlowerBeans(List<FlowerBean> FlowerBeans) {
        mFlowerBeans = FlowerBeans;
    }

    public int getFlowerCount() {
        return FlowerCount;
    }

    public void setFlowerCount(int FlowerCount) {
        this.FlowerCount = FlowerCount;
    }

    public int getFlowerUserCount() {
        return FlowerUserCount;
    }

    public void setFlowerUserCount(int FlowerUserCount) {
        this.FlowerUserCount = FlowerUserCount;
    }

}
