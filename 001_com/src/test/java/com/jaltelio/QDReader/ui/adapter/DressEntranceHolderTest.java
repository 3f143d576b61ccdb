package com.jaltelio.QDReader.ui.adapter;

import static org.junit.Assert.assertEquals;

import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.StartTest;
import com.jaltelio.QDReader.repository.entity.dressup.DressCombineBean;
import com.jaltelio.QDReader.repository.entity.dressup.DressUpEntranceBean;
import com.jaltelio.QDReader.ui.activity.BaseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;

/**
 * The dress-up centre's entrance row, bound again as a list does after a scroll or a notify.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = StartTest.ShadowDeviceWindowActivity.class, instrumentedPackages = {
        "com.ixlefen.ywlogin.AppContextHolder", "com.ixlefen.ywlogin.LoginBridge",
        "com.ixlefen.ywlogin.ui.teenager.TeenagerHelper", "com.ixlefen.ywlog.YWLog", "app.jni",
        "com.jaltelio.QDReader.repository.api.legeacy.Urls", "com.jaltelio.QDReader.component.util.FockUtil",
        "com.jaltelio.QDReader.component.api", "com.jaltelio.QDReader.DeviceIdHelper",
        "com.jaltelio.QDReader.ui.activity.SplashActivity"})
public class DressEntranceHolderTest {

    private final BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).setup().visible().get();

    @Test
    public void boundAgainKeepsOneSpacingBetweenCells() {
        View row = LayoutInflater.from(activity).inflate(R.layout.item_dress_up_entrance, null);
        DressEntranceHolder holder = new DressEntranceHolder(row);
        DressCombineBean bean = new DressCombineBean(Arrays.asList(new DressUpEntranceBean(), new DressUpEntranceBean()));
        holder.bindData(bean);
        holder.bindData(bean);

        assertEquals(1, ((RecyclerView) row.findViewById(R.id.rvContent)).getItemDecorationCount());
    }
}
