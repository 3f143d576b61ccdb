/*
 * Holds a list of comic items and an item id handed in through the setters, then, once the layout
 * is inflated, finds the update log view and pushes both values into it before asking it to
 * redraw. The setters only store fields, so they must be called before onViewInject for the view
 * to show their values.
 */
package com.jaltelio.QDReader.ui.fragment;

import android.os.Bundle;
import android.view.View;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.repository.entity.ComicBookItem;
import com.jaltelio.QDReader.ui.view.ComicSquareUpdateLogItemView;
import com.jaltelio.QDReader.ui.viewholder.comic.ComicUpdateHolder;

import java.util.ArrayList;

public class DalsaTorSquareUpdateFragment extends BasePagerFragment {
    private ArrayList<ComicBookItem> comicBookItems;
    private ComicUpdateHolder holder;
    private long itemId;
    private ComicSquareUpdateLogItemView updateLogItemView;

    /**
     * Skipped when the update log view was not found, so a missing layoutUpdate view leaves the
     * fragment blank instead of failing.
     */
    private void dataBind() {
        if (updateLogItemView != null) {
            updateLogItemView.setComicBookItems(comicBookItems);
            updateLogItemView.setItemId(itemId);
            updateLogItemView.updateContentView();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.comic_square_update_fragment_layout;
    }

    @Override
    public void onViewInject(View fragmentView) {
        // Binding here rather than in onCreate is needed because the view only exists after the
        // layout is inflated.
        updateLogItemView = (ComicSquareUpdateLogItemView) fragmentView.findViewById(R.id.layoutUpdate);
        this.dataBind();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public void setComicBookItems(ArrayList<ComicBookItem> comicBookItems) {
        this.comicBookItems = comicBookItems;
    }

    public void setHolder(ComicUpdateHolder holder) {
        this.holder = holder;
    }

    public void setItemId(long itemId) {
        this.itemId = itemId;
    }
}
