package com.jaltelio.QDReader.ui.activity.component;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.PopupWindow;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.StartTest;
import com.qd.ui.component.widget.popupwindow.PopupItem;
import com.qd.ui.component.widget.popupwindow.QDUIPopupWindow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

/** The edit-menu page: Add grows one popup up to five items, Remove takes the last off and closes it when empty. */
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
public class QDUIComponentEditMenuActivityTest {

    @Test
    public void addStopsAtFiveAndRemoveClosesTheEmptyMenu() {
        QDUIComponentEditMenuActivity activity = Robolectric.buildActivity(QDUIComponentEditMenuActivity.class).setup().get();
        View add = activity.findViewById(R.id.btn_add);
        View remove = activity.findViewById(R.id.btn_remove);
        for (int i = 0; i < 6; i++) {
            add.performClick();
        }
        PopupWindow popup = shadowOf(activity.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        List<PopupItem> items = ((QDUIPopupWindow) popup).getMenuItems();
        assertEquals(5, items.size());

        PopupItem first = items.get(0);
        for (int i = 0; i < 4; i++) {
            remove.performClick();
        }
        assertEquals(1, items.size());
        assertEquals(first, items.get(0));
        assertTrue(popup.isShowing());
        remove.performClick();
        assertFalse(popup.isShowing());
    }
}
