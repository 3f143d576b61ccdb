package com.jaltelio.QDReader.framework.widget.recyclerview;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The sectioned list adapter: content removals are told to the list at their adapter positions. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class QDRecyclerViewAdapterTest {

    @Test
    public void removalsAreNotifiedAfterTheItemsLeftTheData() {
        final List<String> items = new ArrayList<>(Arrays.asList("a", "b", "c"));
        QDRecyclerViewAdapter<String> adapter = new QDRecyclerViewAdapter<String>(RuntimeEnvironment.getApplication()) {
            protected int getContentItemCount() {
                return items.size();
            }

            protected void onBindContentItemViewHolder(RecyclerView.ViewHolder holder, int position) {
            }

            protected RecyclerView.ViewHolder onCreateContentItemViewHolder(ViewGroup parent, int viewType) {
                return null;
            }

            public String getItem(int position) {
                return items.get(position);
            }
        };
        final List<Integer> removed = new ArrayList<>();
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                removed.add(positionStart);
                removed.add(itemCount);
            }
        });

        items.remove(2);
        adapter.notifyContentItemRemoved(2);
        items.clear();
        adapter.notifyContentItemRangeRemoved(0, 2);

        assertEquals(Arrays.asList(2, 1, 0, 2), removed);
    }
}
