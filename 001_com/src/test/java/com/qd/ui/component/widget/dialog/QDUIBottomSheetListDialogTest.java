package com.qd.ui.component.widget.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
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

/** The UI kit's bottom list sheet: it lists the given items, and a pick tells its position. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class QDUIBottomSheetListDialogTest {

    @Test
    public void listsItemsAndTellsThePickedPosition() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        QDUIBottomSheetListDialog dialog = new QDUIBottomSheetListDialog(activity);
        List<Integer> picked = new ArrayList<>();
        dialog.setOnItemClickListener((view, position) -> picked.add(position));
        dialog.setItems(Arrays.asList(new QDUIBottomSheetListDialog.SheetItem("保存图片", null),
                new QDUIBottomSheetListDialog.SheetItem("举报", null)));
        dialog.show();
        assertTrue(dialog.isShowing());

        RecyclerView list = dialog.findViewById(ViewIds.recyclerView);
        RecyclerView.Adapter adapter = list.getAdapter();
        assertEquals(2, adapter.getItemCount());
        RecyclerView.ViewHolder row = adapter.createViewHolder(list, adapter.getItemViewType(1));
        adapter.bindViewHolder(row, 1);
        assertEquals("举报", ((TextView) row.itemView.findViewById(ViewIds.textView)).getText().toString());
        row.itemView.performClick();
        assertEquals("[1]", picked.toString());
    }
}
