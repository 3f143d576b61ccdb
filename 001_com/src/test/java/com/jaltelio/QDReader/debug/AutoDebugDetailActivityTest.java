package com.jaltelio.QDReader.debug;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.bean.AutoTrackerItem;
import com.jaltelio.QDReader.core.ApplicationContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import app.App;

/** The tracking record's detail page: the filled fields are listed, and every field is shown. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AutoDebugDetailActivityTest {

    @Test
    public void listsTheFilledFieldsOfTheRecord() {
        ApplicationContext.setApplicationContext(RuntimeEnvironment.getApplication());
        App.init(RuntimeEnvironment.getApplication());
        AutoTrackerItem item = new AutoTrackerItem.Builder().setPn("BookShelf").setDid("1001").buildClick();
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        AutoDebugDetailActivity.start(from, item);
        Intent opened = shadowOf(from).getNextStartedActivity();

        AutoDebugDetailActivity activity = Robolectric.buildActivity(AutoDebugDetailActivity.class, opened).setup().get();
        ViewGroup rows = activity.findViewById(R.id.layoutNotNull);
        List<String> keys = new ArrayList<>();
        for (int i = 0; i < rows.getChildCount(); i++) {
            keys.add(((TextView) rows.getChildAt(i).findViewById(R.id.autoTrackerKey)).getText().toString());
        }
        assertEquals("pn", keys.get(0));
        assertEquals("did", keys.get(1));
        assertTrue(keys.toString(), keys.contains("event") && !keys.contains("keyword"));
        assertEquals("BookShelf", ((TextView) activity.findViewById(R.id.pn)).getText().toString());
        assertEquals("null", ((TextView) activity.findViewById(R.id.keyword)).getText().toString());
    }
}
