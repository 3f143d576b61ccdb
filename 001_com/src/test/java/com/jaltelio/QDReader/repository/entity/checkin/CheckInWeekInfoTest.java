package com.jaltelio.QDReader.repository.entity.checkin;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Collections;

/** A check-in day with its rewards goes through a Parcel and back. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CheckInWeekInfoTest {

    @Test
    public void dayWithARewardSurvivesAParcel() {
        RewardsBean reward = new RewardsBean();
        reward.setRewardName("Coins");
        reward.setCount(5);
        CheckInWeekInfo day = new CheckInWeekInfo();
        day.setRewards(Collections.singletonList(reward));
        Parcel parcel = Parcel.obtain();
        day.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        CheckInWeekInfo back = CheckInWeekInfo.CREATOR.createFromParcel(parcel);
        assertEquals("Coins", back.getRewards().get(0).getRewardName());
        assertEquals(5, back.getRewards().get(0).getCount());
    }
}
