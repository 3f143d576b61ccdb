package com.jaltelio.QDReader.ui.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.view.View;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.core.ApplicationContext;
import com.jaltelio.QDReader.core.config.QDConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** The book circle block of the detail and last pages: its "new" badge stays until the user opens the circle. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BookCommentListRelativeViewTest {

    @Test
    public void settingTheMoreListenerKeepsTheNewBadge() {
        ApplicationContext.setApplicationContext(RuntimeEnvironment.getApplication());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        QDConfig.getInstance().SetSetting("SettingFirstWatchCircleOnCommentComponent", "1");
        BookCommentListRelativeView view = new BookCommentListRelativeView(activity, null);
        List<String> clicks = new ArrayList<>();

        // The host screen wires the "more" click while it sets the page up.
        view.setOnMoreClickListener(v -> clicks.add("more"));

        assertTrue(clicks.isEmpty());
        assertEquals(View.VISIBLE, view.findViewById(R.id.tv_new).getVisibility());
        assertEquals("1", QDConfig.getInstance().GetSetting("SettingFirstWatchCircleOnCommentComponent", "1"));
    }
}
