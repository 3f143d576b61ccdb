/*
 * Fills one row of a label list: name, description and book-list count, a divider and row height
 * that depend on the view type, and a title style chosen by the label's group. The constructor
 * attaches touchListener to the item view, and that listener handles pressing and clicking itself.
 * It keeps a pressed flag, switches rootLayout's background while pressed and, on release, opens
 * QDRecomSquareActivity filtered by the bound label. When the adapter's click type is 1, the
 * adapter's itemClicked flag lets only one row of that adapter be pressed at a time.
 */
package com.jaltelio.QDReader.ui.viewholder.booklist;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.core.util.ClickGuard;
import com.jaltelio.QDReader.core.util.DensityUtil;
import com.jaltelio.QDReader.framework.widget.recyclerview.QDRecyclerViewAdapter;
import com.jaltelio.QDReader.repository.entity.BookListLabelItem;
import com.jaltelio.QDReader.repository.entity.RecomBookListLabelItem;
import com.jaltelio.QDReader.ui.activity.QDRecomSquareActivity;
import com.jaltelio.QDReader.ui.adapter.BookListLabelAdapter;
import com.jaltelio.QDReader.ui.viewholder.BaseViewHolder;
import com.jaltelio.QDReader.util.StatusColorHelper;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.ArrayList;

public class LabelLineViewHolder extends BaseViewHolder {

    TextView titleView;
    TextView descView;
    View dividerView;
    TextView countView;
    RelativeLayout rootLayout;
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
     * The listener consumes every event by returning true. A DOWN that returned false would stop
     * further events from reaching it, so UP and CANCEL could never clear the press.
     */
    View.OnTouchListener touchListener = new View.OnTouchListener() {
        @SuppressLint("ClickableViewAccessibility")
        @Override
        public boolean onTouch(View view, MotionEvent e) {
            AppMethodBeat.i(16028);
            if (e.getAction() == MotionEvent.ACTION_DOWN) {
                // click type 1: only one item may be pressed at a time
                if (adapter != null && adapter.getClickType() == 1) {
                    // A row whose DOWN is refused here stays unpressed, so its own UP does nothing
                    // and the flag held by the other row is left alone.
                    if (!adapter.getItemClicked()) {
                        setPressed(true);
                        adapter.setItemClicked(true);
                        rootLayout.setBackgroundResource(R.color.s9);
                    }
                } else {
                    setPressed(true);
                    rootLayout.setBackgroundResource(R.color.s9);
                }
            }

            if (e.getAction() == MotionEvent.ACTION_UP) {
                if (isPressed()) {
                    setPressed(false);
                    if (adapter != null) {
                        adapter.setItemClicked(false);
                    }
                    rootLayout.setBackgroundResource(R.color.a3b);
                    // The background and flag are restored before ClickGuard is checked, so a
                    // rapid second tap is dropped without leaving the row highlighted. The
                    // activity receives a one-element ArrayList of RecomBookListLabelItem under
                    // filterConditions.
                    if (!ClickGuard.isRapidClick()) {
                        if (item != null) {
                            Intent intent = new Intent(mView.getContext(), QDRecomSquareActivity.class);
                            ArrayList<RecomBookListLabelItem> labels = new ArrayList<>();
                            RecomBookListLabelItem labelItem = new RecomBookListLabelItem(item.CategoryId, item.Id.longValue(), item.Name, item.groupId);
                            labels.add(labelItem);
                            intent.putParcelableArrayListExtra("filterConditions", labels);
                            mView.getContext().startActivity(intent);
                        }
                    }
                }
            }

            if (e.getAction() == MotionEvent.ACTION_CANCEL) {
                setPressed(false);
                if (adapter != null) {
                    adapter.setItemClicked(false);
                }
                rootLayout.setBackgroundResource(R.color.a3b);
            }
            AppMethodBeat.o(16028);
            return true;
        }
    };

    public LabelLineViewHolder(View view) {
        super(view);
        AppMethodBeat.i(16002);
        // The listener goes on mView while the highlight is drawn on rootLayout. rootLayout is
        // found after the listener is set, which works because the listener only reads it when
        // events arrive.
        mView.setOnTouchListener(touchListener);
        rootLayout = view.findViewById(R.id.relLayout);
        dividerView = view.findViewById(R.id.divideView);
        titleView = view.findViewById(R.id.txvTitleInGrid);
        descView = view.findViewById(R.id.txvDes);
        countView = view.findViewById(R.id.txvCount);

        AppMethodBeat.o(16002);
    }

    /**
     * A holder rebound while pressed drops the press, releases the itemClicked flag of the adapter
     * it was bound to and restores the normal background. So it does not act on an UP that began
     * on its previous item, and the other rows are not left blocked.
     */
    public void bind(BookListLabelItem item, int viewType, QDRecyclerViewAdapter adapter) {
        AppMethodBeat.i(16029);
        if (item == null) {
            AppMethodBeat.o(16029);
            return;
        }
        this.item = item;
        if (this.pressed) {
            this.pressed = false;
            if (this.adapter != null) {
                this.adapter.setItemClicked(false);
            }
            rootLayout.setBackgroundResource(R.color.a3b);
        }
        this.adapter = adapter;
        groupId = item.groupId;
        titleView.setText(item.Name);
        descView.setText(item.Des);
        countView.setText(String.valueOf(item.BookListCount));


        // CATEGORY_VIEW rows always show the divider; other view types show it only on the first
        // label of a group, so it separates the groups.
        if (viewType == BookListLabelAdapter.CATEGORY_VIEW) {
            dividerView.setVisibility(View.VISIBLE);
        } else {
            if (item.firstOfGroup) {
                dividerView.setVisibility(View.VISIBLE);
            } else {
                dividerView.setVisibility(View.GONE);
            }
        }

        ViewGroup.LayoutParams lp = rootLayout.getLayoutParams();
        // HONOR_VIEW rows are 56dp tall and all others 49dp. setLayoutParams is called so that the
        // changed height takes effect.
        if(viewType == BookListLabelAdapter.HONOR_VIEW){
            lp.height = DensityUtil.dpToPx(56.0F);
        }else{
            lp.height = DensityUtil.dpToPx(49.0F);
        }
        rootLayout.setLayoutParams(lp);

        // The group style is applied only when the title has a background drawable to restyle.
        background = titleView.getBackground();
        if (background != null) {
            StatusColorHelper.getInstance().applyStatusStyle(mView.getContext(), groupId, background, titleView);
        }
        AppMethodBeat.o(16029);
    }
}
