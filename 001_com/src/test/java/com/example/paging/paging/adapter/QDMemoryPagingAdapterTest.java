package com.example.paging.paging.adapter;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.example.paging.paging.PagingConfig;
import com.example.paging.paging.PagingSource;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The memory-bound paging adapter: past its maximum size it drops whole pages from the far end. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class QDMemoryPagingAdapterTest {

    @Test
    public void droppingTheHeadPageKeepsEqualItemsOfLaterPages() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        final RecyclerView list = new RecyclerView(host);
        UIStateCallback<String> ui = new UIStateCallback<String>() {
            public void finishLoadingMore() {
            }

            public void finishRefreshing() {
            }

            public RecyclerView getRecyclerView() {
                return list;
            }

            public boolean isRefreshing() {
                return false;
            }

            public boolean isShowLoadingMore() {
                return false;
            }

            public void setLoadError(String msg) {
            }

            public void setLoadMoreComplete(boolean hasAllLoad, boolean isShowFooter) {
            }
        };
        PagingSource<Integer, String> source = new PagingSource<Integer, String>() {
            public LoadResult<Integer, String> load(LoadParams<Integer> params) {
                throw new UnsupportedOperationException();
            }
        };
        // Pages of 2, at most 3 items kept.
        QDMemoryPagingAdapter<Integer, String> adapter = new QDMemoryPagingAdapter<Integer, String>(
                host, ui, new PagingConfig(2, 1, 2, 3), 1, source, host) {
            protected void onBindContentItemViewHolder(RecyclerView.ViewHolder holder, int position) {
            }

            protected RecyclerView.ViewHolder onCreateContentItemViewHolder(ViewGroup parent, int viewType) {
                return null;
            }
        };

        adapter.addDataListOnAppend(Arrays.asList("A", "B"), 1, 0);
        adapter.addDataListOnAppend(Arrays.asList("A", "C"), 2, 0);

        assertEquals(Arrays.asList("A", "C"), adapter.getDataList());
    }
}
