/*
 * Drives one label tile: it shows the label's name and book-list count, and on release it opens
 * QDRecomSquareActivity filtered by that label. The holder extends BookListItemBase and gets no
 * view from its super call, so the constructor keeps the view in rootView before calling
 * initViews, which needs rootView to attach the touch listener. Pressing is handled in
 * touchListener, which keeps a pressed flag and swaps the root background between two colors. When
 * the adapter's click type is 1, the listener also uses the adapter's itemClicked flag so that
 * only one tile of that adapter can be pressed at a time.
 */
package com.jaltelio.QDReader.ui.viewholder.booklist;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.core.util.ClickGuard;
import com.jaltelio.QDReader.framework.widget.recyclerview.QDRecyclerViewAdapter;
import com.jaltelio.QDReader.repository.entity.BookListLabelItem;
import com.jaltelio.QDReader.repository.entity.RecomBookListLabelItem;
import com.jaltelio.QDReader.ui.activity.QDRecomSquareActivity;
import com.jaltelio.QDReader.ui.viewholder.BookListItemBase;
import com.jaltelio.QDReader.util.StatusColorHelper;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.ArrayList;

public class LabelGridItemViewHolder extends BookListItemBase {
    public TextView titleView;
    public TextView countView;
    protected View rootView;
    private Drawable background;
    private int groupId;
    private BookListLabelItem item;
    QDRecyclerViewAdapter adapter;

    boolean pressed = false;

    private boolean isPressed() {
        return pressed;
    }

    private void setPressed(boolean pressed) {
        this.pressed = pressed;
    }

    /**
     * Returning true for every event keeps the UP or CANCEL coming after a consumed DOWN. It also
     * means no ordinary click listener on the root runs, so all click behaviour lives here.
     */
    View.OnTouchListener touchListener = new View.OnTouchListener() {
        @SuppressLint("ClickableViewAccessibility")
        @Override
        public boolean onTouch(View view, MotionEvent e) {
            AppMethodBeat.i(15912);
            if (e.getAction() == MotionEvent.ACTION_DOWN) {
                // click type 1: only one item may be pressed at a time
                if (adapter != null && adapter.getClickType() == 1) {
                    // If another tile already holds the flag, this DOWN is ignored and pressed
                    // stays false. The later UP then does nothing here, and the flag stays with
                    // the tile that took it.
                    if (!adapter.getItemClicked()) {
                        setPressed(true);
                        adapter.setItemClicked(true);
                        rootView.setBackgroundResource(R.color.s9);
                    }
                } else {
                    setPressed(true);
                    rootView.setBackgroundResource(R.color.s9);
                }
            }

            if (e.getAction() == MotionEvent.ACTION_UP) {
                if (isPressed()) {
                    setPressed(false);
                    if (adapter != null) {
                        adapter.setItemClicked(false);
                    }
                    rootView.setBackgroundResource(R.color.a3b);
                    // The highlight is cleared and the flag freed before the rapid-click check, so
                    // a suppressed click still restores the row. The intent carries a one-element
                    // list under filterConditions, built from the bound item's category, id, name
                    // and group.
                    if (!ClickGuard.isRapidClick()) {
                        if (item != null) {
                            Intent intent = new Intent(rootView.getContext(), QDRecomSquareActivity.class);
                            ArrayList<RecomBookListLabelItem> labels = new ArrayList<>();
                            RecomBookListLabelItem labelItem = new RecomBookListLabelItem(item.CategoryId, item.Id.longValue(), item.Name, item.groupId);
                            labels.add(labelItem);
                            intent.putParcelableArrayListExtra("filterConditions", labels);
                            rootView.getContext().startActivity(intent);
                        }
                    }
                }
            }

            if (e.getAction() == MotionEvent.ACTION_CANCEL) {
                setPressed(false);
                if (adapter != null) {
                    adapter.setItemClicked(false);
                }
                rootView.setBackgroundResource(R.color.a3b);
            }
            AppMethodBeat.o(15912);
            return true;
        }
    };

    public LabelGridItemViewHolder(View view) {
        super();
        AppMethodBeat.i(15956);
        rootView = view;
        initViews(view);
        AppMethodBeat.o(15956);
    }

    public void bind(BookListLabelItem item, QDRecyclerViewAdapter adapter) {
        AppMethodBeat.i(15993);
        if (item == null) {
            AppMethodBeat.o(15993);
            return;
        }
        this.item = item;
        // Clearing pressed on bind keeps a recycled holder from treating an UP as a click on its
        // new item.
        this.pressed = false;
        this.adapter = adapter;
        groupId = item.groupId;
        titleView.setText(item.Name);
        countView.setText(String.valueOf(item.BookListCount));

        background = titleView.getBackground();
        if (background != null) {
            StatusColorHelper.getInstance().applyStatusStyle(rootView.getContext(), groupId, background, titleView);
        }
        AppMethodBeat.o(15993);
    }

    public void initViews(View view) {
        AppMethodBeat.i(15968);
        rootView.setOnTouchListener(touchListener);
        titleView = (TextView) view.findViewById(R.id.txvTitleInGrid);
        countView = (TextView) view.findViewById(R.id.txvCountInGrid);
        // The child text views are disabled and made non-clickable so they don't take the touch,
        // leaving the root's listener to receive it.
        titleView.setClickable(false);
        titleView.setEnabled(false);
        countView.setClickable(false);
        countView.setEnabled(false);
        AppMethodBeat.o(15968);
    }
}
