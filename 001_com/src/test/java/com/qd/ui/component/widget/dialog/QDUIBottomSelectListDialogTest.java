package com.qd.ui.component.widget.dialog;

import static org.junit.Assert.assertEquals;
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

/** The bottom single-choice list: the given value starts ticked; a tapped row takes the tick and is told; OK tells the choice. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class QDUIBottomSelectListDialogTest {

    private static int tick(RecyclerView list, int position) {
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(ViewIds.iv_select).getVisibility();
    }

    @Test
    public void tickFollowsTheChoice() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        QDUIBottomSelectListDialog dialog = new QDUIBottomSelectListDialog(activity);
        List<String> told = new ArrayList<>();
        dialog.setSelectedValue("男频");
        dialog.setItemTitles(Arrays.asList("全部", "男频", "女频"));
        dialog.setOnItemSelectedListener((view, position) -> told.add("item " + position));
        dialog.setOnOkSelectedListener(position -> told.add("ok " + position));
        dialog.showOkButton();
        dialog.setOkText("完成");
        dialog.show();
        shadowOf(Looper.getMainLooper()).idle();

        View root = dialog.getBuilder().getDialog().getWindow().getDecorView();
        RecyclerView list = root.findViewById(ViewIds.recyclerView);
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 800);
        assertEquals("女频", ((TextView) list.findViewHolderForAdapterPosition(2).itemView.findViewById(ViewIds.tv_title)).getText().toString());
        assertEquals(View.VISIBLE, tick(list, 1));
        assertEquals(View.INVISIBLE, tick(list, 2));

        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 800);
        assertEquals(View.INVISIBLE, tick(list, 1));
        assertEquals(View.VISIBLE, tick(list, 2));

        TextView ok = root.findViewById(ViewIds.ok);
        assertEquals(View.VISIBLE, ok.getVisibility());
        assertEquals("完成", ok.getText().toString());
        ok.performClick();
        assertEquals("[item 2, ok 2]", told.toString());
    }
}
