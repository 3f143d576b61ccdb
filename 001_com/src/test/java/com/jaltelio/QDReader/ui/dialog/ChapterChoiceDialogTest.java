package com.jaltelio.QDReader.ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.core.ApplicationContext;
import com.jaltelio.QDReader.repository.entity.hongbao.ChapterOptionListBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import app.App;

/** The chapter chooser: closed options are greyed out, a pick is told, and cancelling is ignored. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ChapterChoiceDialogTest {

    private ChapterOptionListBean option(String name, int enable) {
        ChapterOptionListBean option = new ChapterOptionListBean();
        option.setName(name);
        option.setEnable(enable);
        return option;
    }

    @Test
    public void listsTheChaptersAndTellsThePick() {
        App.init(RuntimeEnvironment.getApplication());
        ApplicationContext.setApplicationContext(RuntimeEnvironment.getApplication());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ChapterChoiceDialog dialog = new ChapterChoiceDialog(activity,
                Arrays.asList(option("本章", 1), option("后10章", 0)));
        dialog.show();
        final int[] picked = {-1};
        dialog.setChoiceListener((d, which) -> picked[0] = which);

        ListView list = ShadowDialog.getLatestDialog().findViewById(R.id.listView);
        View open = list.getAdapter().getView(0, null, list);
        View closed = list.getAdapter().getView(1, null, list);
        assertEquals("本章", ((TextView) open.findViewById(R.id.txvName)).getText().toString());
        assertTrue(open.isEnabled());
        assertFalse(closed.isEnabled());

        list.performItemClick(open, 0, 0);
        assertEquals(0, picked[0]);
        dialog.cancel();
        assertTrue(dialog.isShowing());
    }
}
