/*
 * Rebuilds the contents of one author card inside rootLayout on each bind: an optional owner
 * header, up to three column rows, then a footer. The owner header is inflated and filled by a
 * SpecialColumnDetailAuthorViewHolder, and its avatar opens the owner's home page; each column row
 * opens SpecialColumnDetailActivity with that column's id. The footer becomes a "more" button
 * opening QDHomePageColumnsActivity only when the list has at least three entries; otherwise only
 * its divider shows. The header and footer click handlers read the author field at click time, not
 * the item they were built for.
 */
package com.jaltelio.QDReader.ui.viewholder.specialcolumn;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.repository.entity.SpecialColumnAutherItem;
import com.jaltelio.QDReader.repository.entity.SpecialColumnNewItem;
import com.jaltelio.QDReader.ui.activity.QDHomePageColumnsActivity;
import com.jaltelio.QDReader.ui.activity.SpecialColumnDetailActivity;
import com.jaltelio.QDReader.ui.viewholder.BaseViewHolder;
import com.jaltelio.QDReader.util.NavigationHelper;
import com.tencent.matrix.trace.core.AppMethodBeat;

public class SpecialColumnAuthorViewHolder extends BaseViewHolder {
    Context context;
    protected SpecialColumnAutherItem author;
    LinearLayout rootLayout;

    public SpecialColumnAuthorViewHolder(View view) {
        super(view);
        AppMethodBeat.i(15593);
        context = view.getContext();

        rootLayout = view.findViewById(R.id.layoutRoot);
        AppMethodBeat.o(15593);
    }

    public void bindAuthor(SpecialColumnAutherItem author) {
        AppMethodBeat.i(15641);
        this.author = author;
        // A null author returns before removeAllViews, so the card keeps the rows from the
        // previous bind.
        if (author == null) {
            AppMethodBeat.o(15641);
            return;
        }

        // Clearing first is required because every bind adds new child views; without it, rows
        // from earlier items would pile up.
        rootLayout.removeAllViews();
        if (author.mOwner != null) {
            View lin = View.inflate(context, R.layout.item_special_column_detail_author, null);
            SpecialColumnDetailAuthorViewHolder authorViewHolder = new SpecialColumnDetailAuthorViewHolder(lin, context, 1);
            authorViewHolder.bindView(author.mOwner);
            lin.findViewById(R.id.ivHeadImg).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppMethodBeat.i(15680);
                    // Re-checks the current author because a later bind may have replaced it; in
                    // that case the click is only tracked.
                    if (SpecialColumnAuthorViewHolder.this.author == null || SpecialColumnAuthorViewHolder.this.author.mOwner == null) {
                        AppClickTracker.trackView(v);
                        AppMethodBeat.o(15680);
                        return;
                    }
                    NavigationHelper.openUserHomePage(SpecialColumnAuthorViewHolder.this.context, SpecialColumnAuthorViewHolder.this.author.mOwner.userId);
                    AppClickTracker.trackView(v);
                    AppMethodBeat.o(15680);
                }
            });

            rootLayout.addView(lin);
        }

        // count is the list size capped at 3: a list of 5 gives 3 rows, and a list of 2 gives 2.
        int count = 0;
        if (author.mColumnList != null && author.mColumnList.size() > 0) {
            if (author.mColumnList.size() > 3) {
                count = 3;
            } else {
                count = author.mColumnList.size();
            }
            for (int i = 0; i < count; i++) {
                SpecialColumnNewItem column = author.mColumnList.get(i);
                // Null entries are skipped without taking a slot. A list whose first three entries
                // include a null shows fewer than three rows while count stays 3.
                if (column != null) {
                    // The extra line formats the d8i string with the like count followed by the
                    // comment count.
                    View lin = View.inflate(context, R.layout.item_special_column_all_author_speciallist, null);
                    ((TextView)lin.findViewById(R.id.tvTitle)).setText(column.title);
                    ((TextView)lin.findViewById(R.id.tvExtra)).setText(String.format(context.getString(R.string.d8i), column.likeCount, column.commentCount));
                    // This listener captures the row's own column, so each row keeps opening that
                    // column even after a rebind.
                    lin.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            AppMethodBeat.i(15615);
                            Intent intent = new Intent(context, SpecialColumnDetailActivity.class);
                            intent.putExtra("columnId", column.columnId);
                            context.startActivity(intent);
                            AppClickTracker.trackView(v);
                            AppMethodBeat.o(15615);
                        }
                    });
                    rootLayout.addView(lin);
                }
            }
            // count reaches 3 only when the list has three or more entries, so shorter lists never
            // get the more button.
            if (count >= 3) {
                View lin = View.inflate(context, R.layout.qd_common_list_footer_btn_layout, null);
                TextView textView = lin.findViewById(R.id.btnSkip);
                textView.setText(lin.getContext().getString(R.string.c48));
                lin.findViewById(R.id.divide).setVisibility(View.VISIBLE);
                lin.findViewById(R.id.layoutRoot).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AppMethodBeat.i(15652);
                        SpecialColumnAutherItem current = SpecialColumnAuthorViewHolder.this.author;
                        if (current == null || current.mOwner == null) {
                            AppClickTracker.trackView(v);
                            AppMethodBeat.o(15652);
                            return;
                        }

                        Intent intent = new Intent(context, QDHomePageColumnsActivity.class);
                        intent.putExtra("UserId", current.mOwner.userId);
                        // Passes the owner's id, column count and nickname under the keys UserId,
                        // Count and UserName.
                        intent.putExtra("Count", current.mOwner.columnCount);
                        intent.putExtra("UserName", current.mOwner.nickName);
                        context.startActivity(intent);
                        AppClickTracker.trackView(v);
                        AppMethodBeat.o(15652);
                    }
                });
                rootLayout.addView(lin);
            } else {
                // The footer is still added, with its divider visible and its button area hidden,
                // which leaves a separator at the end of the card.
                View lin = View.inflate(context, R.layout.qd_common_list_footer_btn_layout, null);
                lin.findViewById(R.id.divide).setVisibility(View.VISIBLE);
                lin.findViewById(R.id.layoutRoot).setVisibility(View.GONE);
                rootLayout.addView(lin);
            }
        } else {
            // When there are no columns at all, the same divider-only footer closes the card.
            View lin = View.inflate(context, R.layout.qd_common_list_footer_btn_layout, null);
            lin.findViewById(R.id.divide).setVisibility(View.VISIBLE);
            lin.findViewById(R.id.layoutRoot).setVisibility(View.GONE);
            rootLayout.addView(lin);
        }
        AppMethodBeat.o(15641);
    }
}
