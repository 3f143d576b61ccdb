package com.dev.component.ui.materialrefreshlayout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The over-scroll refresh list, as the bookshelf uses it: a list and a grid adapter set by turns. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class QDOverScrollRefreshLayoutTest {

    private static class Rows extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new RecyclerView.ViewHolder(new View(parent.getContext())) { };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        }

        @Override
        public int getItemCount() {
            return 3;
        }
    }

    @Test
    public void aReplacedAdapterNoLongerDrivesTheList() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        QDOverScrollRefreshLayout layout = new QDOverScrollRefreshLayout(host, null);
        Rows list = new Rows();
        Rows grid = new Rows();

        layout.setAdapter(list);
        layout.setAdapter(grid);

        // the list and the layout both let go of the first adapter
        assertFalse("the replaced adapter is still observed", list.hasObservers());
    }

    @Test
    public void settingTheDividerAgainReplacesIt() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        QDOverScrollRefreshLayout layout = new QDOverScrollRefreshLayout(host, null);

        layout.setDivider(8);
        layout.setDivider(8);

        assertEquals("dividers on the list", 1, layout.getQDRecycleView().getItemDecorationCount());
    }
}
