package com.qd.ui.component.widget.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.resources.ViewIds;

/** The bottom tag picker: titled, one cell per tag, a tapped tag told with its position; the close button shuts it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class QDUIBottomSelectTagListDialogTest {

    @Test
    public void tellsThePickedTagAndCloses() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        QDUIBottomSelectTagListDialog dialog = new QDUIBottomSelectTagListDialog(activity, 3);
        List<String> picked = new ArrayList<>();
        dialog.setTagSelectListener((view, tag, position) -> picked.add(tag.id + ":" + tag.title + "@" + position));
        dialog.setTitle("选择标签");
        dialog.setTags(Arrays.asList(new QDUIBottomSelectTagListDialog.Tag("玄幻", 21L, 1L),
                new QDUIBottomSelectTagListDialog.Tag("都市", 4L, 1L)));
        dialog.show();
        shadowOf(Looper.getMainLooper()).idle();

        View root = dialog.getBuilder().getDialog().getWindow().getDecorView();
        assertEquals("选择标签", ((TextView) root.findViewById(ViewIds.tv_title)).getText().toString());
        RecyclerView grid = root.findViewById(ViewIds.recyclerView);
        assertEquals(2, grid.getAdapter().getItemCount());
        grid.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 720, 400);
        RecyclerView.ViewHolder cell = grid.findViewHolderForAdapterPosition(1);
        assertEquals("都市", ((TextView) cell.itemView.findViewById(ViewIds.tvTitle)).getText().toString());
        cell.itemView.performClick();
        assertEquals("[4:都市@1]", picked.toString());

        root.findViewById(ViewIds.iv_close).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
    }
}
