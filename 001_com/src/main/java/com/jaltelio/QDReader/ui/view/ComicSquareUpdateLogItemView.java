/*
 * Shows a list of comic book items either as a three-column grid or, when the list is null or
 * empty, as a single centred text message. Callers set the items and the item id through the
 * setters, then call updateContentView. That method swaps between the two child views so that only
 * one of them is attached at a time. The grid and its adapter are built only when no grid exists
 * yet, from the list reference and id held at that moment.
 */
package com.jaltelio.QDReader.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.core.util.DensityUtil;
import com.jaltelio.QDReader.framework.widget.recyclerview.QDRecyclerView;
import com.jaltelio.QDReader.repository.entity.ComicBookItem;
import com.jaltelio.QDReader.ui.adapter.ComicSquareInnerRvAdapter;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.ArrayList;

public class ComicSquareUpdateLogItemView extends LinearLayout {
    private QDRecyclerView recyclerView;
    private ComicSquareInnerRvAdapter adapter;
    private TextView emptyView;
    /**
     * Passed by reference to the adapter when the grid is built; null is treated the same as an
     * empty list.
     */
    private ArrayList<ComicBookItem> comicBookItems;
    /**
     * Handed to the adapter only at construction, so it has to be set before the first non-empty
     * updateContentView call to take effect.
     */
    private long itemId;

    public ComicSquareUpdateLogItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ComicSquareUpdateLogItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void updateContentView() {

        AppMethodBeat.i(9418);
        // Both null and a zero size count as empty. Either case shows the text message instead of
        // the grid.
        if (comicBookItems == null || comicBookItems.size() <= 0) {
            setGravity(Gravity.CENTER);
            // The message view is built only once; repeated empty calls keep the existing one and
            // change nothing.
            if (emptyView == null) {
                // Drops the grid first, so the message never sits beside a stale grid.
                if (recyclerView != null) {
                    removeView(recyclerView);
                    recyclerView = null;
                }
                emptyView = new TextView(getContext());
                emptyView.setGravity(Gravity.CENTER);
                emptyView.setTextSize(16);
                emptyView.setTextColor(ContextCompat.getColor(getContext(), R.color.a2a));
                emptyView.setText(getContext().getResources().getString(R.string.c45));
                addView(emptyView);
            }
        } else {
            // A grid that already exists is kept as is; its adapter is not rebuilt for a new list
            // set through setComicBookItems.
            if (recyclerView == null) {
                if (emptyView != null) {
                    removeView(emptyView);
                    emptyView = null;
                }
                setGravity(Gravity.LEFT);
                recyclerView = new QDRecyclerView(getContext());
                // The 3 here and the 3 passed to the adapter both describe a three-column layout.
                recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
                adapter = new ComicSquareInnerRvAdapter(getContext(), comicBookItems, 3, 0, itemId);
                recyclerView.setAdapter(adapter);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // Only a 16dp left margin; the other sides stay at 0.
                lp.setMargins(DensityUtil.dpToPx(16.0F), 0, 0, 0);
                recyclerView.setLayoutParams(lp);
                addView(recyclerView);
            }
        }
        AppMethodBeat.o(9418);
    }

    public void setComicBookItems(ArrayList<ComicBookItem> comicBookItems) {
        this.comicBookItems = comicBookItems;
    }

    public void setItemId(long itemId) {
        this.itemId = itemId;
    }
}
