package com.jaltelio.QDReader.ui.view;

import static org.junit.Assert.assertEquals;

import android.widget.GridView;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.StartTest;
import com.jaltelio.QDReader.ui.activity.BaseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The category page of the reading-preference setting, made and filled as
 * ReadingPreferenceSettingFragment does it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = StartTest.ShadowDeviceWindowActivity.class, instrumentedPackages = {
        "com.ixlefen.ywlogin.AppContextHolder", "com.ixlefen.ywlogin.LoginBridge",
        "com.ixlefen.ywlogin.ui.teenager.TeenagerHelper", "com.ixlefen.ywlog.YWLog", "app.jni",
        "com.jaltelio.QDReader.repository.api.legeacy.Urls", "com.jaltelio.QDReader.component.util.FockUtil",
        "com.jaltelio.QDReader.component.api", "com.jaltelio.QDReader.DeviceIdHelper",
        "com.jaltelio.QDReader.ui.activity.SplashActivity"})
public class ReadingPreferenceCategoryViewTest {

    private final BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).setup().visible().get();

    @Test
    public void theGuideGridKeepsItsCategoriesWhenTheSelectionIsRestored() {
        ReadingPreferenceCategoryView view = new ReadingPreferenceCategoryView(activity);
        view.setModes(false, true);
        view.loadOptions();
        GridView grid = view.findViewById(R.id.gridView);
        int shown = grid.getAdapter().getCount();

        view.restoreSelections();

        assertEquals(shown, grid.getAdapter().getCount());
    }

    @Test
    public void theSummaryNamesAtMostThreeCategories() {
        ReadingPreferenceCategoryView view = new ReadingPreferenceCategoryView(activity);
        view.setModes(true, false);
        view.setSelections(new ArrayList<>(Arrays.asList(21L, 1L, 2L, 4L)));
        view.loadOptions();

        assertEquals("Fantasy，Xianxia，Martial arts", view.getSelectionNames());
    }
}
