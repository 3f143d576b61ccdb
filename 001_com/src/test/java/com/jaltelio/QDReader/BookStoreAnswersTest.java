package com.jaltelio.QDReader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.jaltelio.QDReader.framework.network.qd.QDHttpResp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The root-package book store screens' answers, as their own callbacks take them: the category page
 * fills its two grids in site order, the SanJiang list makes each page's books one group titled with
 * the week's date range.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = StartTest.ShadowDeviceWindowActivity.class, instrumentedPackages = {
        "com.ixlefen.ywlogin.AppContextHolder", "com.ixlefen.ywlogin.LoginBridge",
        "com.ixlefen.ywlogin.ui.teenager.TeenagerHelper", "com.ixlefen.ywlog.YWLog", "app.jni",
        "com.jaltelio.QDReader.repository.api.legeacy.Urls", "com.jaltelio.QDReader.component.util.FockUtil",
        "com.jaltelio.QDReader.component.api", "com.jaltelio.QDReader.DeviceIdHelper",
        "com.jaltelio.QDReader.ui.activity.SplashActivity"})
public class BookStoreAnswersTest {

    private static QDHttpResp answer(String json) {
        return new QDHttpResp(true, 0, 200, json, 0);
    }

    @Test
    public void categoryPageShowsBothGroupsInSiteOrder() {
        BookStoreCategoryActivity activity = Robolectric.buildActivity(BookStoreCategoryActivity.class).setup().get();
        new CategoryResponseCallback(activity).onSuccess(new com.jaltelio.QDReader.core.network.QDHttpResp(true, 0, 0, "{\"Result\":0,\"Data\":["
                + "{\"Count\":12,\"Items\":[{\"CategoryId\":21,\"CategoryName\":\"A\"},{\"CategoryId\":22,\"CategoryName\":\"B\"}]},"
                + "{\"Items\":[{\"CategoryId\":30,\"CategoryName\":\"C\"}]}]}", 0));
        assertEquals(2, activity.topGrid.getAdapter().getCount());
        assertEquals(1, activity.bottomGrid.getAdapter().getCount());
        assertEquals(activity.getString(R.string.fenlei_update, 12, 1), activity.topTip.getText().toString());
    }

    @Test
    public void sanJiangPagesBecomeGroupsTitledWithTheirWeek() {
        BookStoreSanJiangActivity activity = Robolectric.buildActivity(BookStoreSanJiangActivity.class).setup().get();
        new SanJiangDataCallback(activity).onSuccess(answer("{\"Result\":0,\"Data\":{\"StartDate\":\"2016-10-01\","
                + "\"EndDate\":\"2016-10-07\",\"BookInfos\":[{\"BookId\":1},{\"BookId\":2}]}}"));
        activity.pageIndex = 2;
        new SanJiangDataCallback(activity).onSuccess(answer("{\"Result\":0,\"Data\":{\"StartDate\":\"2016-09-24\","
                + "\"EndDate\":\"2016-09-30\",\"BookInfos\":[{\"BookId\":3}]}}"));
        assertEquals(3, activity.entries.size());
        assertEquals("2016年10月01日 - 10月07日", activity.entries.get(0).timeTitle);
        assertTrue(activity.entries.get(0).hasTimeTitle);
        assertFalse(activity.entries.get(1).hasTimeTitle);
        assertEquals(activity.entries.get(0).groupId, activity.entries.get(1).groupId);
        assertTrue(activity.entries.get(2).hasTimeTitle);
        assertEquals("2016年09月24日 - 09月30日", activity.entries.get(2).timeTitle);
        assertEquals(3, activity.sanJiangAdapter.getItemCount());
    }
}
