package com.jaltelio.QDReader.ui.adapter;

import static org.junit.Assert.assertEquals;

import androidx.recyclerview.widget.RecyclerView;

import com.jaltelio.QDReader.StartTest;
import com.jaltelio.QDReader.repository.entity.SpecialColumnNewItem;
import com.jaltelio.QDReader.ui.activity.BaseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * The special column list, its items removed through the adapter.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = StartTest.ShadowDeviceWindowActivity.class, instrumentedPackages = {
        "com.ixlefen.ywlogin.AppContextHolder", "com.ixlefen.ywlogin.LoginBridge",
        "com.ixlefen.ywlogin.ui.teenager.TeenagerHelper", "com.ixlefen.ywlog.YWLog", "app.jni",
        "com.jaltelio.QDReader.repository.api.legeacy.Urls", "com.jaltelio.QDReader.component.util.FockUtil",
        "com.jaltelio.QDReader.component.api", "com.jaltelio.QDReader.DeviceIdHelper",
        "com.jaltelio.QDReader.ui.activity.SplashActivity"})
public class SpecialColumnListAdapterTest {

    @Test
    public void removingTheLastItemUnderTheTitleAnnouncesTheEmptyPlaceholder() {
        BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
        List<SpecialColumnNewItem> items = new ArrayList<>();
        for (int i = 0; i < 14; i++) {
            items.add(new SpecialColumnNewItem());
        }
        items.get(11).dataType = 101;
        items.get(13).dataType = 102;
        SpecialColumnListAdapter adapter = new SpecialColumnListAdapter(activity, null);
        adapter.setData(items);
        final int[] announced = {adapter.getItemCount()};
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                announced[0] += itemCount;
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                announced[0] -= itemCount;
            }
        });

        adapter.removeViewByPosition(12);

        assertEquals(105, items.get(12).dataType);
        assertEquals(adapter.getItemCount(), announced[0]);
    }
}
