package com.jaltelio.QDReader.ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.core.ApplicationContext;
import com.jaltelio.QDReader.repository.entity.InformationDetailItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.App;

import java.util.ArrayList;
import java.util.List;

/** The reward-sources dialog: the title and one "reason / +count" row per source; the close button shuts it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RewardDialogTest {

    private static InformationDetailItem.SourceBean source(String reason, int count) {
        InformationDetailItem.SourceBean bean = new InformationDetailItem.SourceBean();
        bean.setReason(reason);
        bean.setCount(count);
        return bean;
    }

    @Test
    public void listsSourcesAndCloses() {
        Application application = RuntimeEnvironment.getApplication();
        ApplicationContext.setApplicationContext(application);
        App.init(application);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<InformationDetailItem.SourceBean> sources = new ArrayList<>();
        sources.add(source("签到", 5));
        sources.add(source("阅读", 12));
        RewardDialog dialog = new RewardDialog.Builder().setTitle("奖励来源").setSources(sources).create(activity);
        dialog.show();
        shadowOf(Looper.getMainLooper()).idle();

        ViewGroup root = (ViewGroup) dialog.getView();
        TextView title = null;
        for (int i = 0; i < root.getChildCount(); i++) {
            if (root.getChildAt(i).getId() == R.id.tvTitle) {
                title = (TextView) root.getChildAt(i);
            }
        }
        assertEquals("奖励来源", title.getText().toString());
        RecyclerView list = dialog.findViewById(R.id.recycleView);
        assertEquals(2, list.getChildCount());
        assertEquals("阅读", ((TextView) list.getChildAt(1).findViewById(R.id.tvSource)).getText().toString());
        assertEquals("+12", ((TextView) list.getChildAt(1).findViewById(R.id.tvCount)).getText().toString());
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.closeBtn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
    }
}
