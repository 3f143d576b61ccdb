package com.jaltelio.qdfeed.widget;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.ViewGroup;

import app.resources.ResourceHub;

import com.google.gson.Gson;
import com.jaltelio.QDReader.core.ApplicationContext;
import com.jaltelio.QDReader.drawable.ViewIds;
import com.jaltelio.qdfeed.bean.biz.ContentBookListBean;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The vertical book list card shows one row per book of its bean. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ContentBookListWidgetTest {

    @After
    public void tearDown() {
        ResourceHub.install(null, null);
    }

    @Test
    public void bindingAgainShowsEachBookOnce() {
        ContentBookListBean bean = new Gson().fromJson(
                "{\"widgetName\":\"content_book_list_normal\",\"data\":{\"books\":["
                        + "{\"bookId\":1,\"bookName\":\"A\"},{\"bookId\":2,\"bookName\":\"B\"}]}}",
                ContentBookListBean.class);
        Application app = RuntimeEnvironment.getApplication();
        ApplicationContext.setApplicationContext(app);
        ResourceHub.install(null, app);
        ContentBookListWidget widget = new ContentBookListWidget(app);
        widget.setWidgetBean(bean);

        widget.bindView(0);
        widget.bindView(0);

        ViewGroup container = widget.findViewById(ViewIds.llContainer);
        assertEquals(2, container.getChildCount());
    }
}
