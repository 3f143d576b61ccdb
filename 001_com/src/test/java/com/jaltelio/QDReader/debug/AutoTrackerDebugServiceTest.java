package com.jaltelio.QDReader.debug;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.AutoTrackerHandler;
import com.jaltelio.QDReader.autotracker.bean.AutoTrackerItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.List;

/**
 * The tracking debug window: it floats over the app, lists the records reported while it is open,
 * and its clear button empties the list.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = com.jaltelio.QDReader.StartTest.ShadowDeviceWindowActivity.class, instrumentedPackages = {
        "com.ixlefen.ywlogin.AppContextHolder", "com.ixlefen.ywlogin.LoginBridge",
        "com.ixlefen.ywlogin.ui.teenager.TeenagerHelper", "com.ixlefen.ywlog.YWLog", "app.jni",
        "com.jaltelio.QDReader.repository.api.legeacy.Urls", "com.jaltelio.QDReader.component.util.FockUtil",
        "com.jaltelio.QDReader.component.api.SyncApi", "com.jaltelio.QDReader.component.api.ShelfApi",
        "com.jaltelio.QDReader.component.api.UserApi", "com.jaltelio.QDReader.component.api.CheckInManager",
        "com.jaltelio.QDReader.component.api.NewUserApi", "com.jaltelio.QDReader.component.api.NewUserTrainingApi",
        "com.jaltelio.QDReader.component.api.DailyReadingManager", "com.jaltelio.QDReader.component.api.SessionCache",
        "com.jaltelio.QDReader.DeviceIdHelper", "com.jaltelio.QDReader.ui.activity.SplashActivity"})
public class AutoTrackerDebugServiceTest {

    @Test
    public void windowListsReportedRecordsUntilCleared() {
        AutoTrackerDebugService service = Robolectric.buildService(AutoTrackerDebugService.class).create().get();
        ShadowLooper.idleMainLooper();
        ShadowWindowManagerImpl windows = Shadow.extract(service.getSystemService(Context.WINDOW_SERVICE));
        View window = windows.getViews().get(windows.getViews().size() - 1);

        AutoTrackerHandler.getInstance().add(new AutoTrackerItem.Builder().setPn("shelf").buildClick());
        AutoTrackerHandler.getInstance().add(new AutoTrackerItem.Builder().setPn("store").buildPage());
        ShadowLooper.idleMainLooper();
        RecyclerView list = window.findViewById(R.id.debugRecyclerView);
        assertEquals(2, list.getAdapter().getItemCount());
        List<AutoTrackerItem> listed = AutoTrackerDebugService.AutoTrackerDataRecordManager.Companion.getInstance().getItems();
        assertEquals("shelf", listed.get(0).getPn());
        assertEquals("store", listed.get(1).getPn());

        window.findViewById(R.id.btnClear).performClick();
        assertEquals(0, list.getAdapter().getItemCount());
    }
}
