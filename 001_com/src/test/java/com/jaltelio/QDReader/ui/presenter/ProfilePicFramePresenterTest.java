package com.jaltelio.QDReader.ui.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.jaltelio.QDReader.network.api.ProfileFrameApi;
import com.jaltelio.QDReader.repository.entity.ProfilePicFrameListInfo;
import com.jaltelio.QDReader.repository.entity.ProfilePicFrameTabInfo;
import com.jaltelio.QDReader.repository.entity.ServerResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Proxy;

import io.reactivex.Observable;

/** The frame list of one tab, as the frame screen's fragment loads its first page. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = com.jaltelio.QDReader.StartTest.ShadowDeviceWindowActivity.class, instrumentedPackages = {
        "com.ixlefen.ywlogin.AppContextHolder", "com.ixlefen.ywlogin.LoginBridge",
        "com.ixlefen.ywlogin.ui.teenager.TeenagerHelper", "com.ixlefen.ywlog.YWLog", "app.jni",
        "com.jaltelio.QDReader.repository.api.legeacy.Urls", "com.jaltelio.QDReader.component.util.FockUtil",
        "com.jaltelio.QDReader.component.api", "com.jaltelio.QDReader.DeviceIdHelper",
        "com.jaltelio.QDReader.ui.activity.SplashActivity"})
public class ProfilePicFramePresenterTest {

    private static <T> ServerResponse<T> ok(T data) {
        ServerResponse<T> response = new ServerResponse<>();
        response.code = 0;
        response.data = data;
        return response;
    }

    @Test
    public void firstPageOfTab4WithNoItemsShowsTheDefaultFrame() {
        ProfilePicFramePresenter presenter = new ProfilePicFramePresenter(RuntimeEnvironment.getApplication());
        ReflectionHelpers.setField(presenter, "frameApi", Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{ProfileFrameApi.class}, (proxy, method, args) ->
                        Observable.just(method.getName().equals("getFrameTabs")
                                ? ok(new ProfilePicFrameTabInfo()) : ok(new ProfilePicFrameListInfo()))));

        ProfilePicFrameListInfo info = presenter.loadFrameList(4, 1, -1).blockingFirst();

        assertNotNull("the page has no list, so the default frame is lost", info.getList());
        assertEquals(1, info.getList().size());
        assertEquals(1, info.getList().get(0).getUsing());
    }
}
