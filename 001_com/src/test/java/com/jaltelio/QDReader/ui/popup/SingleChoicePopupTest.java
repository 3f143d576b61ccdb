package com.jaltelio.QDReader.ui.popup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.core.ApplicationContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.App;

/** The single-choice drop-down: the chosen row is ticked; a tapped row is told and closes it; the anchor is blocked while it shows and freed 200 ms after. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SingleChoicePopupTest {

    private static int check(View row) {
        return shadowOf(((ImageView) row.findViewById(R.id.checkBox)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void pickTellsAndCloses() {
        Application app = RuntimeEnvironment.getApplication();
        ApplicationContext.setApplicationContext(app);
        App.init(app);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        View anchor = new View(activity);
        anchor.setClickable(true);
        activity.setContentView(anchor);
        shadowOf(Looper.getMainLooper()).idle();

        SingleChoicePopup popup = new SingleChoicePopup(activity);
        List<String> told = new ArrayList<>();
        popup.addDismissListener(() -> told.add("closed"));
        popup.populateChoices(new ArrayList<>(Arrays.asList("默认", "最新", "最热")), 1, position -> told.add("pick " + position));
        popup.showAsDropDown(anchor);
        assertTrue(popup.isShowing());
        assertFalse(anchor.isClickable());

        ListView list = popup.getContentView().findViewById(R.id.listView);
        View newest = list.getAdapter().getView(1, null, list);
        View hottest = list.getAdapter().getView(2, null, list);
        assertEquals("最新", ((TextView) newest.findViewById(R.id.textView)).getText().toString());
        assertEquals(R.drawable.arz, check(newest));
        assertEquals(R.drawable.wg, check(hottest));

        list.performItemClick(hottest, 2, 2);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(popup.isShowing());
        assertEquals("[pick 2, closed]", told.toString());
        assertFalse(anchor.isClickable());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertTrue(anchor.isClickable());
    }
}
