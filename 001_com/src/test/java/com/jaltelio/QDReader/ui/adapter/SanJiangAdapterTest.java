package com.jaltelio.QDReader.ui.adapter;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.StartTest;
import com.jaltelio.QDReader.repository.entity.SanJiangStoreItem;
import com.jaltelio.QDReader.ui.activity.BaseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;

/**
 * The SanJiang week list, made and bound inside a RecyclerView.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = StartTest.ShadowDeviceWindowActivity.class, instrumentedPackages = {
        "com.ixlefen.ywlogin.AppContextHolder", "com.ixlefen.ywlogin.LoginBridge",
        "com.ixlefen.ywlogin.ui.teenager.TeenagerHelper", "com.ixlefen.ywlog.YWLog", "app.jni",
        "com.jaltelio.QDReader.repository.api.legeacy.Urls", "com.jaltelio.QDReader.component.util.FockUtil",
        "com.jaltelio.QDReader.component.api", "com.jaltelio.QDReader.DeviceIdHelper",
        "com.jaltelio.QDReader.ui.activity.SplashActivity"})
public class SanJiangAdapterTest {

    private final BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).setup().visible().get();

    @Test
    public void weekWithDescriptionItemShowsItsHeader() {
        SanJiangStoreItem week = new SanJiangStoreItem();
        week.ViewType = SanJiangStoreItem.BOOK_GROUP_TIME;
        week.Week = "W1";
        week.StartData = "01.01";
        week.EndData = "01.07";
        SanJiangStoreItem desc = new SanJiangStoreItem();
        desc.ViewType = SanJiangStoreItem.Book_DESC;
        SanJiangAdapter adapter = new SanJiangAdapter(activity, 1);
        adapter.setData(Arrays.asList(week, desc));
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(adapter);
        activity.setContentView(list);
        ShadowLooper.idleMainLooper();

        assertEquals(2, list.getChildCount());
        assertEquals("W1 (01.01-01.07)",
                ((TextView) list.getChildAt(0).findViewById(R.id.tvTime)).getText().toString());
    }
}
