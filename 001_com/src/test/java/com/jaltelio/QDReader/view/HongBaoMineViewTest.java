package com.jaltelio.QDReader.view;

import static org.junit.Assert.assertEquals;

import com.jaltelio.QDReader.StartTest;
import com.jaltelio.QDReader.contract.HongBaoPresenter;
import com.jaltelio.QDReader.components.entity.HongBaoRecord;
import com.jaltelio.QDReader.ui.activity.BaseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** The received red-packet records: a page that fails to load is asked for again by the next load-more. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = StartTest.ShadowDeviceWindowActivity.class, instrumentedPackages = {
        "com.ixlefen.ywlogin.AppContextHolder", "com.ixlefen.ywlogin.LoginBridge",
        "com.ixlefen.ywlogin.ui.teenager.TeenagerHelper", "com.ixlefen.ywlog.YWLog", "app.jni",
        "com.jaltelio.QDReader.repository.api.legeacy.Urls", "com.jaltelio.QDReader.component.util.FockUtil",
        "com.jaltelio.QDReader.component.api", "com.jaltelio.QDReader.DeviceIdHelper",
        "com.jaltelio.QDReader.ui.activity.SplashActivity"})
public class HongBaoMineViewTest {

    @Test
    public void loadMoreAfterAFailedPageAsksForThatPageAgain() {
        BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
        HongBaoMineView view = new HongBaoMineView(activity);
        final List<Integer> pages = new ArrayList<>();
        view.setPresenter(new HongBaoPresenter() {
            @Override
            public void loadHongbaoList(int pageIndex, int pageSize, boolean isRefresh, List<HongBaoRecord> list) {
                pages.add(pageIndex);
            }

            @Override
            public void detachView() {
            }
        });
        view.refresh();
        view.onLoadMore();
        view.showError("network error");
        view.onLoadMore();
        assertEquals("[1, 2, 2]", pages.toString());
    }
}
