/*
 * Shows up to three diarist cards in a GroupLayout, together with a title row that opens the full
 * diarist list. The constructor looks up the views and wires the title click once. bindData clears
 * the layout, sets an adapter over the given list and adds one sized card per item. A card click
 * opens that user's column page with the id, column count and name as extras. Both navigations
 * cast the view's context to an activity and call startActivityForResult with request code 1031.
 */
package com.jaltelio.QDReader.ui.viewholder.specialcolumn;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.core.util.DensityUtil;
import com.jaltelio.QDReader.doodle.style.DoodleConstant;
import com.jaltelio.QDReader.framework.widget.grouplayout.GroupLayout;
import com.jaltelio.QDReader.framework.widget.grouplayout.GroupLayoutAdapter;
import com.jaltelio.QDReader.repository.entity.SpecialDiaristItem;
import com.jaltelio.QDReader.ui.activity.BaseActivity;
import com.jaltelio.QDReader.ui.activity.QDHomePageColumnsActivity;
import com.jaltelio.QDReader.ui.activity.SpecialColumnAuthersActivity;
import com.jaltelio.QDReader.ui.view.SpecialColumnSqAuthersView;
import com.jaltelio.QDReader.ui.viewholder.BaseViewHolder;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.ArrayList;

@SuppressLint("NewApi")
public class SpecialColumnSqAuthersViewHolder extends BaseViewHolder {
    GroupLayout autherViews;
    View titleLayout;
    /**
     * Taken from the item view; both click paths cast it to an activity, so the holder expects to
     * live in one.
     */
    Context context;

    View view;

    public SpecialColumnSqAuthersViewHolder(View view) {
        super(view);
        AppMethodBeat.i(15616);
        this.view = view;
        context = view.getContext();
        autherViews = view.findViewById(R.id.autherViews);
        titleLayout = view.findViewById(R.id.titleLayout);
        titleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppMethodBeat.i(15607);
                Intent intent = new Intent(context, SpecialColumnAuthersActivity.class);
                ((Activity)context).startActivityForResult(intent, 1031);
                AppClickTracker.trackView(v);
                AppMethodBeat.o(15607);
            }
        });
        AppMethodBeat.o(15616);
    }

    public void bindData(ArrayList<SpecialDiaristItem> items) {
        AppMethodBeat.i(15648);
        if (autherViews == null) {
            AppMethodBeat.o(15648);
            return;
        }
        // Cleared first so that repeated binds replace the cards instead of adding more.
        autherViews.removeAllViews();
        autherViews.setAdapter(new GroupLayoutAdapter() {
            @Override
            public SpecialDiaristItem getItem(int position) {
                AppMethodBeat.i(15639);
                SpecialDiaristItem item = getItemAt(position);
                AppMethodBeat.o(15639);
                return item;
            }

            public SpecialDiaristItem getItemAt(int position) {
                AppMethodBeat.i(15635);
                // The adapter reads the list by position and returns null when the list itself is
                // null.
                SpecialDiaristItem item = null == items ? null : items.get(position);
                AppMethodBeat.o(15635);
                return item;
            }
        });

        if (items != null){
            // At most three cards: 5 items give 3 cards, 2 items give 2, an empty or null list
            // gives none.
            int size = items.size() > 3 ? 3 : items.size();
            for (int i = 0; i < size; i++) {
                SpecialColumnSqAuthersView view = new SpecialColumnSqAuthersView(context);
                // Screen width minus four 16dp gaps, split three ways. Example: a 1080px screen
                // where 16dp is 48px gives (1080 - 192) / 3 = 296px wide, and 296 × 1.375 = 407px
                // high.
                int w = (DoodleConstant.getScreenWidth() - DensityUtil.dpToPx(16) * 4) / 3;
                int h = (int) ((w) * 1.375);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(w, LinearLayout.LayoutParams.WRAP_CONTENT);
                // Outer edges get 16dp and inner sides 8dp, so the gaps sum to 16+8+8+8+8+16 =
                // 64dp, the four 16dp gaps the width formula subtracts.
                if (i == 0) {
                    lp.rightMargin = DensityUtil.dpToPx(8);
                    lp.leftMargin = DensityUtil.dpToPx(16);
                } else if (i == 1) {
                    lp.rightMargin = DensityUtil.dpToPx(8);
                    lp.leftMargin = DensityUtil.dpToPx(8);
                } else if (i == 2) {
                    lp.rightMargin = DensityUtil.dpToPx(16);
                    lp.leftMargin = DensityUtil.dpToPx(8);
                }
                view.setLayoutParams(lp);
                view.setViewWH(w, h);
                view.bindData(items.get(i));
                // Captured per card so each listener opens the user of its own card.
                SpecialDiaristItem item = items.get(i);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AppMethodBeat.i(15620);
                        if (item != null) {
                            // The columns page gets the user id, column count and nickname as the
                            // "UserId", "Count" and "UserName" extras.
                            Intent it = new Intent(context, QDHomePageColumnsActivity.class);
                            it.putExtra("UserId", item.userId);
                            it.putExtra("Count", item.columnCount);
                            it.putExtra("UserName", item.nickName);
                            ((BaseActivity) context).startActivityForResult(it, 1031);
                        }
                        AppClickTracker.trackView(v);
                        AppMethodBeat.o(15620);
                    }
                });
                autherViews.addView(view);
            }
        }
        AppMethodBeat.o(15648);
    }
}
