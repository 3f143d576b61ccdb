package com.jaltelio.QDReader.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.StartTest;
import com.jaltelio.QDReader.ViewIds;
import com.jaltelio.QDReader.core.bus.BusHolder;
import com.jaltelio.QDReader.event.TimestampHolder;
import com.jaltelio.QDReader.repository.entity.DiscountCoupon;
import com.jaltelio.QDReader.ui.widget.QDSuperRefreshLayout;
import com.squareup.otto.Subscribe;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The coupon picker the chapter-buy views open with SelectDiscountCouponActivity.start, on the manifest's
 * QDApplication: coupons are split by the price, and a pick goes back on the bus.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = StartTest.ShadowDeviceWindowActivity.class, instrumentedPackages = {
        // As StartTest: the classes whose natives the protection shell binds, made no-ops here.
        "com.ixlefen.ywlogin.AppContextHolder", "com.ixlefen.ywlogin.LoginBridge",
        "com.ixlefen.ywlogin.ui.teenager.TeenagerHelper", "com.ixlefen.ywlog.YWLog", "app.jni",
        "com.jaltelio.QDReader.repository.api.legeacy.Urls", "com.jaltelio.QDReader.component.util.FockUtil",
        "com.jaltelio.QDReader.component.api.SyncApi", "com.jaltelio.QDReader.component.api.ShelfApi",
        "com.jaltelio.QDReader.component.api.UserApi", "com.jaltelio.QDReader.component.api.CheckInManager",
        "com.jaltelio.QDReader.component.api.NewUserApi", "com.jaltelio.QDReader.component.api.NewUserTrainingApi",
        "com.jaltelio.QDReader.component.api.DailyReadingManager", "com.jaltelio.QDReader.component.api.SessionCache",
        "com.jaltelio.QDReader.DeviceIdHelper", "com.jaltelio.QDReader.ui.activity.SplashActivity"})
public class DiscountCouponScreenTest {

    private final ArrayList<TimestampHolder> picked = new ArrayList<>();

    @Subscribe
    public void onPicked(TimestampHolder holder) {
        picked.add(holder);
    }

    @Test
    public void couponsAreSplitByPriceAndThePickIsPostedBack() {
        Gson gson = new Gson();
        ArrayList<DiscountCoupon> coupons = new ArrayList<>(Arrays.asList(
                gson.fromJson("{\"DiscountId\":11,\"Point\":10,\"MinAmount\":100,\"CouponStatus\":1}", DiscountCoupon.class),
                gson.fromJson("{\"DiscountId\":12,\"Point\":50,\"MinAmount\":101,\"CouponStatus\":1}", DiscountCoupon.class),
                gson.fromJson("{\"DiscountId\":13,\"Point\":5,\"MinAmount\":0,\"CouponStatus\":0,\"CannotUseReason\":\"Other books only\"}", DiscountCoupon.class)));
        MainGroupActivity host = Robolectric.buildActivity(MainGroupActivity.class).setup().get();
        SelectDiscountCouponActivity.start(host, coupons, DiscountCoupon.NONUSE_COUPON_ID, 100, 7L);
        Intent open = shadowOf(host).getNextStartedActivity();
        SelectDiscountCouponActivity picker = Robolectric.buildActivity(SelectDiscountCouponActivity.class, open).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        // price 100: only coupon 11 reaches its minimum with status 1 (the no-coupon row is not counted)
        ViewPager pages = picker.findViewById(R.id.viewPager);
        assertEquals(picker.getString(R.string.b52, "1"), pages.getAdapter().getPageTitle(0).toString());
        assertEquals(picker.getString(R.string.xe, "2"), pages.getAdapter().getPageTitle(1).toString());

        BusHolder.getBus().register(this);
        try {
            RecyclerView usable = ((QDSuperRefreshLayout) pages.getChildAt(0).findViewById(ViewIds.refreshLayout)).getQDRecycleView();
            usable.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            usable.layout(0, 0, 1080, 1920);
            assertEquals(2, usable.getAdapter().getItemCount());
            usable.findViewHolderForAdapterPosition(0).itemView.performClick();
        } finally {
            BusHolder.getBus().unregister(this);
        }
        assertEquals(1, picked.size());
        // the unusable tab says why: below the minimum, or the coupon's own reason
        pages.setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        View unusablePage = null;
        for (androidx.fragment.app.Fragment page : picker.getSupportFragmentManager().getFragments()) {
            if (page.getArguments() != null && page.getArguments().getInt("KEY_EXTRA_INDEX") == 2) unusablePage = page.getView();
        }
        RecyclerView unusable = ((QDSuperRefreshLayout) unusablePage.findViewById(ViewIds.refreshLayout)).getQDRecycleView();
        unusable.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        unusable.layout(0, 0, 1080, 1920);
        assertEquals(picker.getString(R.string.cps), ((TextView) unusable.findViewHolderForAdapterPosition(0).itemView.findViewById(ViewIds.tvRemind)).getText().toString());
        assertEquals("Other books only", ((TextView) unusable.findViewHolderForAdapterPosition(1).itemView.findViewById(ViewIds.tvRemind)).getText().toString());
        assertEquals(100, picked.get(0).getEventType());
        assertEquals(11L, picked.get(0).getTimestamp());
        assertTrue(picker.isFinishing());
    }
}
