package com.jaltelio.QDReader.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.os.Looper;
import android.widget.ListView;

import com.jaltelio.QDReader.core.ApplicationContext;
import com.jaltelio.QDReader.ui.dialog.ChoiceDialogHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.resources.ViewIds;

/** The list dialog: rows from setItems, a long list capped at maxVisibleItems rows, a picked row told and the dialog kept open. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class QDListDialogBuilderTest {

    @Test
    public void listsItemsCapsHeightAndTellsThePick() {
        ApplicationContext.setApplicationContext(RuntimeEnvironment.getApplication());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<Integer> picks = new ArrayList<>();
        QDListDialogBuilder builder = new QDListDialogBuilder(activity);
        builder.setMaxVisibleItems(3);
        builder.setItems(new String[]{"A", "B", "C", "D", "E"}, (dialog, which) -> picks.add(which));
        builder.show();
        Dialog shown = ShadowDialog.getLatestDialog();
        ListView list = shown.findViewById(ViewIds.listview);

        assertEquals(5, list.getAdapter().getCount());
        assertEquals("D", list.getAdapter().getItem(3));
        float density = activity.getResources().getDisplayMetrics().density;
        assertEquals(10 + 3 * Math.round(45 * density), list.getLayoutParams().height, 1);

        list.performItemClick(null, 3, 3);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[3]", picks.toString());
        assertEquals(3, ((ChoiceListAdapter) list.getAdapter()).checkedIndex);
        assertTrue(shown.isShowing());
    }

    @Test
    public void opensWithASecondListLongerThanTheCap() {
        ApplicationContext.setApplicationContext(RuntimeEnvironment.getApplication());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // As a circle's forbid dialog: six reasons, one more than the rows a list shows.
        ChoiceDialogHelper.showTwoChoiceDialog(activity, "time", Arrays.asList("1", "7"),
                "reason", Arrays.asList("a", "b", "c", "d", "e", "f"), "ok", null);

        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
