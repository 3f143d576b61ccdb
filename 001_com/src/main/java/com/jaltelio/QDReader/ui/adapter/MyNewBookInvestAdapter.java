/*
 * Lists InvestBookItem entries in a RecyclerView, followed by one fixed-height blank footer. The
 * constructor sizes book covers from the screen width before any row exists, and each
 * InvestViewHolder, an inner class, copies those sizes onto its cover view. setData stores the
 * NewBookInvestEntry whose InvestBookList feeds the item count and getInvestItem.
 * onBindContentItemViewHolder passes each item to bindData, which fills the cover, names, status
 * badge, tag and time, and makes a tap open NewBookInvestDetailActivity for that book.
 */
package com.jaltelio.QDReader.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.qd.ui.component.util.BookCoverUrls;
import com.qd.ui.component.util.DrawableTintHelper;
import com.qd.ui.component.widget.QDUIBookCoverView;
import com.qd.ui.component.widget.QDUITagView;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.core.util.DensityUtil;
import com.jaltelio.QDReader.core.util.ScreenUtil;
import com.jaltelio.QDReader.core.util.StringUtils2;
import com.jaltelio.QDReader.core.util.TimeUtil;
import com.jaltelio.QDReader.framework.widget.recyclerview.QDRecyclerViewAdapter;
import com.jaltelio.QDReader.framework.widget.recyclerview.SimpleViewHolder;
import com.jaltelio.QDReader.repository.entity.newbook.InvestBookItem;
import com.jaltelio.QDReader.repository.entity.newbook.NewBookInvestEntry;
import com.jaltelio.QDReader.ui.activity.NewBookInvestDetailActivity;
import com.jaltelio.QDReader.ui.viewholder.BaseViewHolder;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.ixlefen.ywlogin.ui.R;

import java.util.List;

public class MyNewBookInvestAdapter extends QDRecyclerViewAdapter {
    /**
     * Cover size in pixels, computed once in the constructor and applied to every holder.
     */
    private int coverHeight;
    private int coverWidth;
    private NewBookInvestEntry mEntry;

    /**
     * Inner, not static, so it can read the adapter's cover size and context.
     */
    class InvestViewHolder extends BaseViewHolder {
        private TextView authorView;
        private TextView bookNameView;
        private QDUIBookCoverView coverView;
        private TextView statusTextView;
        private ImageView statusIconView;
        private View viewHavePlan;
        private QDUITagView viewTime24;
        private TextView timeTv;

        public InvestViewHolder(View view) {
            super(view);
            AppMethodBeat.i(13810);
            this.authorView = (TextView) view.findViewById(com.jaltelio.QDReader.R.id.tv_author);
            this.coverView = (QDUIBookCoverView) view.findViewById(com.jaltelio.QDReader.R.id.iv_pic);
            this.bookNameView = (TextView) view.findViewById(com.jaltelio.QDReader.R.id.tv_book_name);
            this.statusTextView = (TextView) view.findViewById(com.jaltelio.QDReader.R.id.tv_status_text);
            this.statusIconView = (ImageView) view.findViewById(com.jaltelio.QDReader.R.id.iv_status_icon);
            this.viewHavePlan = view.findViewById(com.jaltelio.QDReader.R.id.ll_status);
            this.viewTime24 = (QDUITagView) view.findViewById(com.jaltelio.QDReader.R.id.tvLBTag);
            this.timeTv = (TextView) view.findViewById(com.jaltelio.QDReader.R.id.tvTime);
            // The layout's own cover size is overridden with the adapter's computed size, both in
            // the layout params and in the cover widget.
            this.coverView.getLayoutParams().width = MyNewBookInvestAdapter.this.coverWidth;
            this.coverView.getLayoutParams().height = MyNewBookInvestAdapter.this.coverHeight;
            this.coverView.setCoverSize(MyNewBookInvestAdapter.this.coverWidth, MyNewBookInvestAdapter.this.coverHeight);
            AppMethodBeat.o(13810);
        }

        public void bindData(final InvestBookItem investBookItem, int i4) {
            AppMethodBeat.i(13866);
            // A null item changes nothing, so the holder keeps whatever it showed before.
            if (investBookItem == null) {
                AppMethodBeat.o(13866);
                return;
            }
            // The cover URL is derived from BookId alone.
            this.coverView.setWidget(new QDUIBookCoverView.BookInfo2(BookCoverUrls.getScreenCoverUrl(investBookItem.BookId), 1, DensityUtil.dpToPx(6.0f), 1));
            // Blank names are shown as empty text.
            this.bookNameView.setText(StringUtils2.blankToEmpty(investBookItem.BookName));
            this.authorView.setText(StringUtils2.blankToEmpty(investBookItem.AuthorName));
            int i7 = investBookItem.InvestStatus;
            // InvestStatus 1, 2 and 3 each set a tinted icon, a label and a background; any other
            // value leaves those three views as the holder last showed them.
            if (i7 == 1) {
                this.statusIconView.setImageDrawable(DrawableTintHelper.getTintedDrawableByRes(MyNewBookInvestAdapter.this.ctx, com.jaltelio.QDReader.R.drawable.vector_liulanjilu, com.jaltelio.QDReader.R.color.pk));
                this.statusTextView.setText(MyNewBookInvestAdapter.this.ctx.getResources().getString(com.jaltelio.QDReader.R.string.cje));
                this.viewHavePlan.setBackground(MyNewBookInvestAdapter.this.ctx.getResources().getDrawable(com.jaltelio.QDReader.R.drawable.r6));
            } else if (i7 == 2) {
                this.statusIconView.setImageDrawable(DrawableTintHelper.getTintedDrawableByRes(MyNewBookInvestAdapter.this.ctx, com.jaltelio.QDReader.R.drawable.vector_biaoqing_weixiao, com.jaltelio.QDReader.R.color.pk));
                this.statusTextView.setText(MyNewBookInvestAdapter.this.ctx.getResources().getString(com.jaltelio.QDReader.R.string.cja));
                this.viewHavePlan.setBackground(MyNewBookInvestAdapter.this.ctx.getResources().getDrawable(com.jaltelio.QDReader.R.drawable.r1));
            } else if (i7 == 3) {
                this.statusIconView.setImageDrawable(DrawableTintHelper.getTintedDrawableByRes(MyNewBookInvestAdapter.this.ctx, com.jaltelio.QDReader.R.drawable.vector_biaoqing_jusang, com.jaltelio.QDReader.R.color.pk));
                this.statusTextView.setText(MyNewBookInvestAdapter.this.ctx.getResources().getString(com.jaltelio.QDReader.R.string.cjb));
                this.viewHavePlan.setBackground(MyNewBookInvestAdapter.this.ctx.getResources().getDrawable(com.jaltelio.QDReader.R.drawable.qy));
            }
            // The listener captures this item, so the detail page opens for the bound BookId, and
            // the click is tracked after the activity is started.
            this.itemView.setOnClickListener(new View.OnClickListener() {
                @Override // android.view.View.OnClickListener
                public void onClick(View view) {
                    AppMethodBeat.i(13807);
                    NewBookInvestDetailActivity.start(MyNewBookInvestAdapter.this.ctx, investBookItem.BookId);
                    AppClickTracker.trackView(view);
                    AppMethodBeat.o(13807);
                }
            });
            // The tag is visible (0) only when hasInvestAgain is true, and GONE (8) otherwise.
            this.viewTime24.setVisibility(investBookItem.hasInvestAgain() ? 0 : 8);
            this.timeTv.setText(TimeUtil.formatDateTime(investBookItem.InverstTime));
            AppMethodBeat.o(13866);
        }
    }

    public MyNewBookInvestAdapter(Context context) {
        super(context);
        AppMethodBeat.i(14448);
        Context context2 = this.ctx;
        // Three covers fit across the screen with four gaps of length_16, read from the ywlogin R
        // class imported above rather than the app's own R. For example, a 1080 px screen and a 48
        // px gap give (1080 - 192) / 3 = 296 px wide.
        this.coverWidth = (ScreenUtil.getScreenWidth() - (context2.getResources().getDimensionPixelSize(R.dimen.length_16) * 4)) / 3;
        // The height keeps a 3:4 width-to-height ratio using integer division, so 296 px wide
        // gives 296 * 4 / 3 = 394 px.
        this.coverHeight = (this.coverWidth * 4) / 3;
        AppMethodBeat.o(14448);
    }

    @Override // com.jaltelio.QDReader.framework.widget.recyclerview.QDRecyclerViewAdapter
    protected int getContentItemCount() {
        NewBookInvestEntry newBookInvestEntry;
        List<InvestBookItem> list;
        AppMethodBeat.i(14460);
        // A missing entry or a missing book list counts as zero rows.
        if (this.mEntry != null && (newBookInvestEntry = this.mEntry) != null && (list = newBookInvestEntry.InvestBookList) != null) {
            int size = list.size();
            AppMethodBeat.o(14460);
            return size;
        }
        AppMethodBeat.o(14460);
        return 0;
    }

    @Override // com.jaltelio.QDReader.framework.widget.recyclerview.QDRecyclerViewAdapter
    protected int getContentItemViewType(int i4) {
        // All content rows share one view type, so each content holder is an InvestViewHolder.
        return 0;
    }

    public InvestBookItem getInvestItem(int i4) {
        NewBookInvestEntry newBookInvestEntry;
        List<InvestBookItem> list;
        AppMethodBeat.i(14487);
        // Returns null when there is no entry or no list; an out-of-range position goes on to
        // List.get, which throws.
        if (this.mEntry != null && (newBookInvestEntry = this.mEntry) != null && (list = newBookInvestEntry.InvestBookList) != null) {
            InvestBookItem investBookItem = list.get(i4);
            AppMethodBeat.o(14487);
            return investBookItem;
        }
        AppMethodBeat.o(14487);
        return null;
    }

    @Override // com.jaltelio.QDReader.framework.widget.recyclerview.QDRecyclerViewAdapter
    protected int getFooterItemCount() {
        // One footer is always reported, even when the list is empty.
        return 1;
    }

    @Override // com.jaltelio.QDReader.framework.widget.recyclerview.QDRecyclerViewAdapter
    public Object getItem(int i4) {
        AppMethodBeat.i(14517);
        InvestBookItem investItem = getInvestItem(i4);
        AppMethodBeat.o(14517);
        return investItem;
    }

    @Override // com.jaltelio.QDReader.framework.widget.recyclerview.QDRecyclerViewAdapter
    protected void onBindContentItemViewHolder(RecyclerView.ViewHolder viewHolder, int i4) {
        AppMethodBeat.i(14479);
        InvestViewHolder investViewHolder = (InvestViewHolder) viewHolder;
        InvestBookItem investItem = getInvestItem(i4);
        // A null item leaves the holder untouched; bindData also checks for null itself.
        if (investItem != null) {
            investViewHolder.bindData(investItem, i4);
        }
        AppMethodBeat.o(14479);
    }

    @Override // com.jaltelio.QDReader.framework.widget.recyclerview.QDRecyclerViewAdapter
    protected RecyclerView.ViewHolder onCreateContentItemViewHolder(ViewGroup viewGroup, int i4) {
        AppMethodBeat.i(14466);
        // Inflated without attaching to the parent; the holder constructor then resizes the cover.
        InvestViewHolder investViewHolder = new InvestViewHolder(LayoutInflater.from(this.ctx).inflate(com.jaltelio.QDReader.R.layout.newbook_invest_my_book_item, viewGroup, false));
        AppMethodBeat.o(14466);
        return investViewHolder;
    }

    @Override // com.jaltelio.QDReader.framework.widget.recyclerview.QDRecyclerViewAdapter
    protected RecyclerView.ViewHolder onCreateFooterItemViewHolder(ViewGroup viewGroup, int i4) {
        AppMethodBeat.i(14506);
        View view = new View(this.ctx);
        // The footer is a plain View as wide as the parent (-1 is MATCH_PARENT) and 60 dp high,
        // with nothing bound to it.
        view.setLayoutParams(new ViewGroup.LayoutParams(-1, DensityUtil.dpToPx(60.0f)));
        SimpleViewHolder simpleViewHolder = new SimpleViewHolder(view);
        AppMethodBeat.o(14506);
        return simpleViewHolder;
    }

    public void setData(NewBookInvestEntry newBookInvestEntry) {
        // Keeps the entry by reference without notifying the adapter, so redrawing is left to the
        // caller.
        this.mEntry = newBookInvestEntry;
    }
}
