package com.ixlefen.midpage.layout;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.ixlefen.midpage.YWMidPageSDK;
import com.ixlefen.midpage.action.MidPageClickAction;
import com.ixlefen.midpage.entity.MidPageItem2;
import com.ixlefen.midpage.entity.PageWidgetItem;
import com.ixlefen.midpage.entity.YWMidPageModel;
import com.ixlefen.midpage.image.MidPageImageProvider;
import com.ixlefen.midpage.util.DensityUtils;
import com.ixlefen.midpage.util.YWMidPageWidgetManager;
import com.ixlefen.midpage.view.TripleIntHolder;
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
 * A widget taller than a page that comes first on its page keeps that page to itself. A multi-avatar widget
 * whose last, short row ends a full page is split into whole pages of rows.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class YWDividePageLayoutStrategyTest {

    private static String blank(int heightDp) {
        return "{\"WidgetConfig\":{\"Type\":2,\"Name\":\"blank\"},\"Data\":{\"BlankHeight\":" + heightDp + "}}";
    }

    /** The reader's page as the host reports it: a width of five 60dp avatars plus 30dp on each side. */
    private static final class ReaderPage implements MidPageImageProvider {
        @Override
        public TripleIntHolder getWidgetView() {
            TripleIntHolder holder = new TripleIntHolder();
            holder.setFirstValue(2 * DensityUtils.dpToPx(30) + 5 * DensityUtils.dpToPx(60));
            return holder;
        }

        @Override
        public void loadImage(ImageView imageView, String url) {
        }

        @Override
        public String getLocalPath(String url) {
            return url;
        }

        @Override
        public Bitmap getBitmap(String url) {
            return null;
        }

        @Override
        public boolean isEnabled() {
            return false;
        }

        @Override
        public MidPageClickAction getBookInfo() {
            return null;
        }

        @Override
        public boolean isNightMode() {
            return false;
        }

        @Override
        public boolean isLogin() {
            return false;
        }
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

    @Test
    public void multiAvatarRowsAreSplitIntoWholePages() {
        YWMidPageSDK.init(RuntimeEnvironment.getApplication());
        YWMidPageSDK.setParam(new ReaderPage());
        int side = DensityUtils.dpToPx(60);
        StringBuilder items = new StringBuilder();
        for (int i = 0; i < 18; i++) {
            items.append(i == 0 ? "" : ",").append("{\"Text\":\"reader ").append(i).append("\"}");
        }
        String json = "{\"ContentInfo\":{\"BookId\":11,\"ChapterId\":24},\"MidPageList\":[{\"MidPageConfig\":{\"PageId\":4},"
                + "\"Widgets\":[{\"WidgetConfig\":{\"Type\":13,\"Name\":\"avatars\"},\"Data\":{\"Items\":[" + items + "]}}]}]}";
        YWMidPageModel model = new Gson().fromJson(json, YWMidPageModel.class);

        // Two rows of five fit on a page: 18 avatars make four rows, the last holding three.
        List<MidPageItem2> pages = new YWDividePageLayoutStrategy().divider(model, DensityUtils.dpToPx(8) + side * 5 / 2);

        List<String> layout = new ArrayList<>();
        for (MidPageItem2 item : pages) {
            for (PageWidgetItem widget : item.getDivideModel().getWidgetsBeans()) {
                layout.add(widget.getWidget().getData().getItems().size() + "x" + widget.getHeight());
            }
        }
        assertEquals("[10x" + 2 * side + ", 8x" + 2 * side + "]", layout.toString());
    }
}
