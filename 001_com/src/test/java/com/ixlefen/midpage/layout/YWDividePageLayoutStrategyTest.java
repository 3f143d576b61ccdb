package com.ixlefen.midpage.layout;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.res.Resources;

import com.google.gson.Gson;
import com.ixlefen.midpage.YWMidPageSDK;
import com.ixlefen.midpage.entity.MidPageItem2;
import com.ixlefen.midpage.entity.YWMidPageModel;
import com.ixlefen.midpage.util.YWMidPageWidgetManager;
import com.ixlefen.midpage.widget.BlankWidget;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * Mid-chapter pages laid out by height: widgets fill a page until it is full; a widget that cannot be split and
 * does not fit opens the next page, alone if need be; items outside their time window give no page.
 * A widget taller than a page that comes first on its page keeps that page to itself.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class YWDividePageLayoutStrategyTest {

    private static String blank(int heightDp) {
        return "{\"WidgetConfig\":{\"Type\":2,\"Name\":\"blank\"},\"Data\":{\"BlankHeight\":" + heightDp + "}}";
    }

    @Test
    public void widgetsArePaginatedByHeight() {
        YWMidPageSDK.init(RuntimeEnvironment.getApplication());
        YWMidPageWidgetManager.INSTANCE.getSWidgets().put(2, new BlankWidget());
        int margin = (int) (8 * Resources.getSystem().getDisplayMetrics().density);
        float density = Resources.getSystem().getDisplayMetrics().density;
        int page = (int) (300 * density);
        String json = "{\"ContentInfo\":{\"BookId\":11,\"ChapterId\":22},\"MidPageList\":["
                + "{\"MidPageConfig\":{\"PageId\":1},\"Widgets\":[" + blank(92) + "," + blank(192) + "," + blank(142) + ","
                + blank(192) + "," + blank(142) + "," + blank(392) + "]},"
                + "{\"MidPageConfig\":{\"PageId\":2,\"StartTime\":1,\"EndTime\":2},\"Widgets\":[" + blank(50) + "]}]}";
        YWMidPageModel model = new Gson().fromJson(json, YWMidPageModel.class);

        List<MidPageItem2> pages = new YWDividePageLayoutStrategy().divider(model, page);

        List<String> layout = new ArrayList<>();
        for (MidPageItem2 item : pages) {
            layout.add(item.getDivideModel().getPageId() + "/" + item.getDivideModel().getMidPageDividePosition() + ":"
                    + item.getDivideModel().getWidgetsBeans().size() + "x" + item.getDivideModel().getWidgetsTotalHeight());
        }
        int px100 = (int) (92 * density) + margin;
        int px200 = (int) (192 * density) + margin;
        int px150 = (int) (142 * density) + margin;
        int px400 = (int) (392 * density) + margin;
        assertEquals("[1/0:2x" + (px100 + px200) + ", 1/1:1x" + px150 + ", 1/2:1x" + px200 + ", 1/3:1x" + px150
                        + ", 1/4:1x" + px400 + "]",
                layout.toString());
    }

    @Test
    public void oversizedFirstWidgetKeepsItsPageAlone() {
        YWMidPageSDK.init(RuntimeEnvironment.getApplication());
        YWMidPageWidgetManager.INSTANCE.getSWidgets().put(2, new BlankWidget());
        int margin = (int) (8 * Resources.getSystem().getDisplayMetrics().density);
        float density = Resources.getSystem().getDisplayMetrics().density;
        String json = "{\"ContentInfo\":{\"BookId\":11,\"ChapterId\":23},\"MidPageList\":["
                + "{\"MidPageConfig\":{\"PageId\":3},\"Widgets\":[" + blank(392) + "," + blank(92) + "]}]}";
        YWMidPageModel model = new Gson().fromJson(json, YWMidPageModel.class);

        List<MidPageItem2> pages = new YWDividePageLayoutStrategy().divider(model, (int) (300 * density));

        List<String> layout = new ArrayList<>();
        for (MidPageItem2 item : pages) {
            layout.add(item.getDivideModel().getMidPageDividePosition() + ":"
                    + item.getDivideModel().getWidgetsBeans().size() + "x" + item.getDivideModel().getWidgetsTotalHeight());
        }
        assertEquals("[0:1x" + ((int) (392 * density) + margin) + ", 1:1x" + ((int) (92 * density) + margin) + "]",
                layout.toString());
    }
}
