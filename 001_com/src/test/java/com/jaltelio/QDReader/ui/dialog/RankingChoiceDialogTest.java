package com.jaltelio.QDReader.ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ListView;
import android.widget.TextView;

import com.jaltelio.QDReader.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;

/** The ranking chooser: it lists the options, and a pick is told to the listener and closes it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class RankingChoiceDialogTest {

    @Test
    public void pickingAnOptionTellsItsPositionAndCloses() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RankingChoiceDialog dialog = new RankingChoiceDialog(activity);
        final int[] picked = {-1};
        dialog.bindOptions(new ArrayList<>(Arrays.asList("月票榜", "畅销榜", "推荐榜")), 0,
                (d, which) -> picked[0] = which);
        dialog.show();
        assertTrue(dialog.isShowing());

        ListView list = dialog.getDialog().findViewById(R.id.listView);
        assertEquals(3, list.getAdapter().getCount());
        TextView row = list.getAdapter().getView(2, null, list).findViewById(R.id.textView);
        assertEquals("推荐榜", row.getText().toString());
        list.performItemClick(row, 2, 2);
        assertEquals(2, picked[0]);
        assertFalse(dialog.isShowing());
    }
}
