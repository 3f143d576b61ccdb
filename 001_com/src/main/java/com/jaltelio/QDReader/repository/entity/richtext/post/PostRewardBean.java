package com.jaltelio.QDReader.repository.entity.richtext.post;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * The rewards a post has been given ("RewardInfos"), and the reward activities it takes part in.
 */
public class PostRewardBean {

    @SerializedName("RewardList")
    public List<Reward> rewardList;

    @SerializedName("ActivityList")
    public List<Activities> activityList;

    /**
     * Never null: an empty list when the server sent none.
     */
    public List<Reward> getRewardList() {
        if (rewardList == null) {
            rewardList = new ArrayList<>();
        }
        return rewardList;
    }

    /**
     * One reward: type 1, 2 or 3 tells its unit, amount how many.
     */
    public static class Reward {

        @SerializedName("RewardType")
        public int rewardType;

        @SerializedName("Amount")
        public int amount;
    }

    /**
     * A reward activity, which opens its own post. parentPostId is the post it is shown under,
     * set by the screen that shows it.
     */
    public static class Activities {

        @SerializedName("ActivityName")
        public String activityName;

        @SerializedName("PostId")
        public long postId;

        public transient long parentPostId;
    }
}
