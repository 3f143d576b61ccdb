package com.jaltelio.QDReader.debug;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.AutoTrackerHandler;
import com.jaltelio.QDReader.autotracker.bean.AutoTrackerItem;
import com.jaltelio.QDReader.core.ApplicationContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.App;

/** The tracking-list debug page: records reported while it is open are listed, re-sorted by time, filtered by tab, and a row opens its detail. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AutoTrackerDebugActivityTest {

    private static List<String> pages(AutoTrackerDebugActivity activity) {
        List<String> names = new ArrayList<>();
        for (AutoTrackerItem item : activity.autoTrackerAdapter.list) {
            names.add(item.getPn());
        }
        return names;
    }

    @Test
    public void listsSortsAndFiltersReportedRecords() {
        Application app = RuntimeEnvironment.getApplication();
        ApplicationContext.setApplicationContext(app);
        App.init(app);
        AutoTrackerDebugActivity activity = Robolectric.buildActivity(AutoTrackerDebugActivity.class).setup().get();

        AutoTrackerItem click = new AutoTrackerItem.Builder().setPn("书架").buildClick();
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
        AutoTrackerItem page = new AutoTrackerItem.Builder().setPn("书城").buildPage();
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
        AutoTrackerItem col = new AutoTrackerItem.Builder().setPn("分类").buildCol();
        AutoTrackerHandler.getInstance().add(page);
        AutoTrackerHandler.getInstance().add(click);
        AutoTrackerHandler.getInstance().add(col);

        activity.findViewById(R.id.all).performClick();
        assertEquals("[书城, 书架, 分类]", pages(activity).toString());
        activity.findViewById(R.id.negativeOrder).performClick();
        assertEquals("[分类, 书城, 书架]", pages(activity).toString());
        activity.findViewById(R.id.postiveOrder).performClick();
        assertEquals("[书架, 书城, 分类]", pages(activity).toString());
        activity.findViewById(R.id.activity).performClick();
        assertEquals("[书城]", pages(activity).toString());
        activity.findViewById(R.id.click).performClick();
        assertEquals("[书架]", pages(activity).toString());

        AutoTrackerViewHolder row = activity.autoTrackerAdapter.onCreateViewHolder(new FrameLayout(activity), 0);
        activity.autoTrackerAdapter.onBindViewHolder(row, 0);
        assertEquals("点击事件", row.eventTypeText.getText().toString());
        assertEquals("0", row.indexText.getText().toString());
        row.pageNameText.performClick();
        assertEquals(AutoDebugDetailActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
