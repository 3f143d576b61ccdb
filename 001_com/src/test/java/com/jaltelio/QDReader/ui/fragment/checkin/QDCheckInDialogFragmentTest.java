package com.jaltelio.QDReader.ui.fragment.checkin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.jaltelio.QDReader.core.ApplicationContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import app.resources.ViewIds;

/** The check-in card dialog: a page takes 80% of the width with the rest as side padding; close dismisses and tells the listeners once; it is not shown after the host saved its state. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class QDCheckInDialogFragmentTest {

    private static class Days extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new RecyclerView.ViewHolder(new TextView(parent.getContext())) { };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            ((TextView) holder.itemView).setText("第" + (position + 1) + "天");
        }

        @Override
        public int getItemCount() {
            return 7;
        }
    }

    @Test
    public void showsPagesAndCloses() {
        ApplicationContext.setApplicationContext(RuntimeEnvironment.getApplication());
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        FragmentActivity activity = controller.get();
        QDCheckInDialogFragment dialog = new QDCheckInDialogFragment();
        Days days = new Days();
        dialog.setAdapter(days);
        int[] dismissed = {0};
        dialog.addOnDismissListener(d -> dismissed[0]++);
        dialog.showNow(activity.getSupportFragmentManager(), "checkin");

        RecyclerView pages = dialog.getView().findViewById(ViewIds.recyclerView);
        int width = activity.getResources().getDisplayMetrics().widthPixels;
        assertEquals((width - (int) (width * 0.8f)) / 2, pages.getPaddingLeft());
        assertEquals(pages.getPaddingLeft(), pages.getPaddingRight());
        assertTrue(pages.getAdapter() == days);

        dialog.getView().findViewById(ViewIds.ivClose).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isAdded());
        assertEquals(1, dismissed[0]);

        controller.pause().stop();
        QDCheckInDialogFragment late = new QDCheckInDialogFragment();
        late.showNow(activity.getSupportFragmentManager(), "late");
        assertFalse(late.isAdded());
    }
}
