/*
 * Holds one flower summary response as Gson maps it: the current user's own entry (the MyFlower
 * type imported from the repository package, not the same-named class in this package), the number
 * of givers, the flower total and the list of FlowerBean entries. The getters and setters read and
 * replace the fields directly, with no checks.
 */
package com.jaltelio.QDReader.component.entity.recombooklist;

import com.android.internal.util.Predicate;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;
import com.jaltelio.QDReader.repository.entity.recombooklist.MyFlower;

public class FlowerslistBean implements Serializable {
    /**
     * Gson fills every field from the server keys named in SerializedName; the constructor sets
     * nothing.
     */
    @SerializedName("MyFlower")
    private MyFlower mMyFlower;
    /**
     * FlowerUserCount and FlowerCount are primitives, so a key missing from the JSON leaves them
     * at 0 rather than null.
     */
    @SerializedName("FlowerUserCount")
    private int FlowerUserCount;
    @SerializedName("FlowerCount")
    private int FlowerCount;
    /**
     * This stays null when the JSON has no FlowerList key, so callers must null-check
     * getFlowerBeans.
     */
    @SerializedName("FlowerList")
    private List<FlowerBean> mFlowerBeans;

    public FlowerslistBean () {
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }

    public MyFlower getMyFlower () {
        return mMyFlower;
    }

    public void setMyFlower (MyFlower myFlower) {
        mMyFlower = myFlower;
    }

    public List<FlowerBean> getFlowerBeans () {
        return mFlowerBeans;
    }

    /**
     * Stores the caller's list reference itself, so later changes to that list show through
     * getFlowerBeans.
     */
    public void setFlowerBeans (List<FlowerBean> flowerBeans) {
        mFlowerBeans = flowerBeans;
    }

    public int getFlowerCount () {
        return FlowerCount;
    }

    public void setFlowerCount (int flowerCount) {
        FlowerCount = flowerCount;
    }

    public int getFlowerUserCount () {
        return FlowerUserCount;
    }

    public void setFlowerUserCount (int flowerUserCount) {
        FlowerUserCount = flowerUserCount;
    }
}
