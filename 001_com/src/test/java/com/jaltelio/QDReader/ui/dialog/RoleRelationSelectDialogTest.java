package com.jaltelio.QDReader.ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.core.ApplicationContext;
import com.jaltelio.QDReader.ui.view.GroupSelectView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.App;

/** The role-relation picker: groups under their titles; a tapped relation is told by group and place and takes the single selection; a disabled one does nothing; the footer's last six characters are a link. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RoleRelationSelectDialogTest {

    @SuppressWarnings("unchecked")
    private static View row(RecyclerView grid, int position) {
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = grid.getAdapter();
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(grid, adapter.getItemViewType(position));
        adapter.onBindViewHolder(holder, position);
        return holder.itemView;
    }

    @Test
    public void pickRelationAndFooterLink() {
        Application app = RuntimeEnvironment.getApplication();
        ApplicationContext.setApplicationContext(app);
        App.init(app);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        GroupSelectView.SelectItem father = GroupSelectView.SelectItem.createSpanItem("父子", false, true);
        GroupSelectView.SelectItem brother = GroupSelectView.SelectItem.createSpanItem("兄弟", true, true);
        GroupSelectView.SelectItem rival = GroupSelectView.SelectItem.createSpanItem("宿敌", false, false);
        RoleRelationSelectDialog dialog = new RoleRelationSelectDialog(activity);
        List<String> told = new ArrayList<>();
        dialog.setGroups(Arrays.asList(GroupSelectView.ItemGroup.create("亲属", 2, Arrays.asList(father, brother)),
                GroupSelectView.ItemGroup.create("敌对", 4, Arrays.asList(rival))), false);
        dialog.setItemSelectListener(new GroupSelectView.ItemSelectListener() {
            @Override
            public void onItemSelected(int group, int item) {
                told.add(group + "/" + item);
            }
        });
        dialog.setFooterClickListener(view -> told.add("footer"));
        dialog.show();
        shadowOf(Looper.getMainLooper()).idle();

        View root = dialog.getBuilder().getDialog().getWindow().getDecorView();
        RecyclerView grid = root.findViewById(R.id.group_select_view);
        assertEquals(5, grid.getAdapter().getItemCount());
        assertEquals("敌对", ((TextView) row(grid, 3).findViewById(R.id.tv_title)).getText().toString());
        row(grid, 4).performClick();
        row(grid, 1).performClick();
        assertEquals("[0/0]", told.toString());
        assertTrue(row(grid, 1).findViewById(R.id.tv_span).isSelected());
        assertFalse(row(grid, 2).findViewById(R.id.tv_span).isSelected());

        TextView footer = root.findViewById(R.id.tv_footer_note);
        Spanned note = (Spanned) footer.getText();
        ClickableSpan[] links = note.getSpans(0, note.length(), ClickableSpan.class);
        assertEquals(1, links.length);
        assertEquals(Math.max(0, note.length() - 6), note.getSpanStart(links[0]));
        links[0].onClick(footer);
        assertEquals("[0/0, footer]", told.toString());
    }

    @Test
    public void newGroupsKeepTheirOwnSelection() {
        Application app = RuntimeEnvironment.getApplication();
        ApplicationContext.setApplicationContext(app);
        App.init(app);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RoleRelationSelectDialog dialog = new RoleRelationSelectDialog(activity);
        dialog.setGroups(Arrays.asList(GroupSelectView.ItemGroup.create("亲属", 2, Arrays.asList(
                GroupSelectView.SelectItem.createSpanItem("父子", false, true),
                GroupSelectView.SelectItem.createSpanItem("兄弟", true, true)))), false);
        dialog.show();
        shadowOf(Looper.getMainLooper()).idle();

        dialog.setGroups(Arrays.asList(GroupSelectView.ItemGroup.create("师门", 2, Arrays.asList(
                GroupSelectView.SelectItem.createSpanItem("师徒", false, true),
                GroupSelectView.SelectItem.createSpanItem("同门", true, true)))), false);
        shadowOf(Looper.getMainLooper()).idle();

        RecyclerView grid = dialog.getBuilder().getDialog().getWindow().getDecorView().findViewById(R.id.group_select_view);
        assertFalse(row(grid, 1).findViewById(R.id.tv_span).isSelected());
        assertTrue(row(grid, 2).findViewById(R.id.tv_span).isSelected());
    }
}
