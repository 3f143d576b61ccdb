package com.jaltelio.QDReader.ui.view;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.widget.ImageView;

import com.jaltelio.QDReader.StartTest;
import com.jaltelio.QDReader.repository.entity.BookItem;
import com.jaltelio.QDReader.repository.entity.BookShelfItem;
import com.jaltelio.QDReader.ui.activity.BaseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Collections;

/**
 * The 2x2 cover of a shelf group, as a reused shelf row binds it to one group and then another.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = StartTest.ShadowDeviceWindowActivity.class, instrumentedPackages = {
        "com.ixlefen.ywlogin.AppContextHolder", "com.ixlefen.ywlogin.LoginBridge",
        "com.ixlefen.ywlogin.ui.teenager.TeenagerHelper", "com.ixlefen.ywlog.YWLog", "app.jni",
        "com.jaltelio.QDReader.repository.api.legeacy.Urls", "com.jaltelio.QDReader.component.util.FockUtil",
        "com.jaltelio.QDReader.component.api", "com.jaltelio.QDReader.DeviceIdHelper",
        "com.jaltelio.QDReader.ui.activity.SplashActivity"})
public class QDFileCoveImageViewTest {

    private final BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).setup().visible().get();

    @Test
    public void anEmptyGroupShowsNoCoverOfTheGroupBoundBefore() {
        QDFileCoveImageView cover = new QDFileCoveImageView(activity, null);
        BookItem book = new BookItem();
        book.QDBookId = 1001L;
        book.Type = "local";
        cover.setBooksCoveUrl(new BookShelfItem(null, Collections.singletonList(book)));
        ImageView firstSlot = (ImageView) cover.getChildAt(0);
        assertNotNull(firstSlot.getDrawable());

        cover.setBooksCoveUrl(new BookShelfItem(null, new ArrayList<>()));

        assertNull("the empty group still shows the earlier group's cover", firstSlot.getDrawable());
    }
}
