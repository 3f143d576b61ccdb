/*
 * Binds a received red-packet entry, or an empty placeholder, into a list section with a title bar
 * and a "more" link. findView overrides the base class hook: it looks up the views, sets the title
 * text and font, and wires clicks on the row and on the more link. bind then switches between the
 * empty state, marked by type 999, and a full row, and it stores the id and pid that
 * openResultPage sends. The divider's margins depend on whether the item is the last one.
 */
package com.jaltelio.QDReader.ui.viewholder.redpacket;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qd.ui.component.util.BookCoverUrls;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.component.bll.manager.QDBookManager;
import com.jaltelio.QDReader.component.fonts.FontHelper;
import com.jaltelio.QDReader.core.util.DensityUtil;
import com.jaltelio.QDReader.core.util.TimeUtil;
import com.jaltelio.QDReader.repository.entity.HourHongBao.HourHongBaoBaseItem;
import com.jaltelio.QDReader.repository.entity.HourHongBao.HourHongBaoReceivedItem;
import com.jaltelio.QDReader.ui.activity.BaseActivity;
import com.jaltelio.QDReader.ui.activity.GetHourHongBaoResultActivity;
import com.jaltelio.QDReader.ui.activity.MyHourHongBaoActivity;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.ixlefen.component.imageloader.YWImageLoader;

public class ReceivedHongBaoHolder extends BaseRedPacketViewHolder implements View.OnClickListener {
    private View emptyView;
    private View rootLayout;
    private View titleLayout;
    private ImageView bookCover;
    private TextView bookName;
    private TextView bookCount;
    private TextView bookInfo;
    private TextView hbInfo;
    private View divider;
    private long bookId;
    private long hongBaoId;
    private long hongBaoPid;
    private ImageView typeIcon;
    private int bookType;
    /**
     * Divider margins in pixels. smallMargin (8dp) is the last row's top gap and half of its
     * indent, and largeMargin (82dp) is the indent for every other row.
     */
    private int smallMargin;
    private int largeMargin;

    /**
     * Only the divider margins are worked out here; the views are assigned in findView.
     */
    public ReceivedHongBaoHolder(View itemView) {
        super(itemView);
        AppMethodBeat.i(15452);
        this.smallMargin = DensityUtil.dpToPx(8.0f);
        this.largeMargin = DensityUtil.dpToPx(82.0f);
        AppMethodBeat.o(15452);
    }

    private void openResultPage() {
        AppMethodBeat.i(15531);
        // Passes the bound packet's id and pid and uses request code 9001 so the hosting activity
        // gets the result page's outcome.
        Intent intent = new Intent(this.context, GetHourHongBaoResultActivity.class);
        intent.putExtra("HongbaoId", this.hongBaoId);
        intent.putExtra("HongbaoPid", this.hongBaoPid);
        ((BaseActivity) this.context).startActivityForResult(intent, 9001);
        AppMethodBeat.o(15531);
    }

    @Override // com.jaltelio.QDReader.ui.viewholder.redpacket.BaseRedPacketViewHolder
    protected void findView() {
        AppMethodBeat.i(15485);
        this.emptyView = this.mView.findViewById(R.id.vEmpty);
        this.rootLayout = this.mView.findViewById(R.id.layoutRoot);
        this.titleLayout = this.mView.findViewById(R.id.layoutTitle);
        TextView view = (TextView) this.titleLayout.findViewById(R.id.tvTitle);
        this.typeIcon = (ImageView) this.mView.findViewById(R.id.ivBookTypeIcon);
        view.setText(getString(R.string.crb));
        FontHelper.applyTitleFont(view);
        // The more link is forced visible, and its clicks reach onClick with id tvMore.
        this.titleLayout.findViewById(R.id.tvMore).setVisibility(View.VISIBLE);
        this.bookCover = (ImageView) this.mView.findViewById(R.id.ivBookCover);
        this.bookName = (TextView) this.mView.findViewById(R.id.tvBookName);
        this.bookCount = (TextView) this.mView.findViewById(R.id.tvCount);
        this.bookInfo = (TextView) this.mView.findViewById(R.id.tvBookInfo);
        this.hbInfo = (TextView) this.mView.findViewById(R.id.tvHbInfo);
        this.divider = this.mView.findViewById(R.id.vDivider);
        // The row and the more link share this listener, and onClick tells them apart by id.
        this.rootLayout.setOnClickListener(this);
        this.titleLayout.findViewById(R.id.tvMore).setOnClickListener(this);
        AppMethodBeat.o(15485);
    }

    @Override // com.jaltelio.QDReader.ui.viewholder.redpacket.BaseRedPacketViewHolder
    public void bind(HourHongBaoBaseItem item) {
        int i;
        AppMethodBeat.i(15511);
        // Null items and items that are not HourHongBaoReceivedItem are ignored, leaving the
        // previous binding.
        if (item != null && (item instanceof HourHongBaoReceivedItem)) {
            HourHongBaoReceivedItem hourHongBaoReceivedItem = (HourHongBaoReceivedItem) item;
            // Type 999 marks an empty section: the title and the empty view show and the row
            // hides, so the section header still appears when there are no packets.
            if (hourHongBaoReceivedItem.getType() == 999) {
                // Each visibility is changed only when it differs from the current state.
                if (this.titleLayout.getVisibility() != View.VISIBLE) {
                    this.titleLayout.setVisibility(View.VISIBLE);
                }
                if (this.emptyView.getVisibility() != View.VISIBLE) {
                    this.emptyView.setVisibility(View.VISIBLE);
                }
                if (this.rootLayout.getVisibility() != View.GONE) {
                    this.rootLayout.setVisibility(View.GONE);
                }
            } else {
                // Only the item at index 0 shows the section title, so a section has a single
                // header above its rows.
                this.titleLayout.setVisibility(hourHongBaoReceivedItem.getIndex() == 0 ? View.VISIBLE : View.GONE);
                String statusSuffix = "";
                // For task packets, status 1 fades the amount to 40% with the in-progress suffix,
                // status 3 hides it with the expired suffix, and others show it opaque. Non-task
                // packets reset it to visible and opaque with the other icon.
                if (hourHongBaoReceivedItem.getIsTaskRp() == 1) {
                    this.typeIcon.setBackgroundResource(R.drawable.ak7);
                    if (hourHongBaoReceivedItem.getStatus() == 1) {
                        this.bookCount.setVisibility(View.VISIBLE);
                        this.bookCount.setAlpha(0.4f);
                        statusSuffix = statusSuffix + "·任务进行中";
                    } else if (hourHongBaoReceivedItem.getStatus() == 3) {
                        this.bookCount.setVisibility(View.GONE);
                        statusSuffix = statusSuffix + "·已过期";
                    } else {
                        this.bookCount.setVisibility(View.VISIBLE);
                        this.bookCount.setAlpha(1.0f);
                    }
                } else {
                    this.bookCount.setVisibility(View.VISIBLE);
                    this.bookCount.setAlpha(1.0f);
                    this.typeIcon.setBackgroundResource(R.drawable.as8);
                }
                // A real row undoes the empty state, which matters when this holder was last bound
                // to a type 999 item.
                if (this.rootLayout.getVisibility() != View.VISIBLE) {
                    this.rootLayout.setVisibility(View.VISIBLE);
                }
                if (this.emptyView.getVisibility() != View.GONE) {
                    this.emptyView.setVisibility(View.GONE);
                }
                this.bookId = hourHongBaoReceivedItem.getBookId();
                this.bookType = hourHongBaoReceivedItem.getBookType();
                this.hongBaoId = hourHongBaoReceivedItem.getId();
                this.hongBaoPid = hourHongBaoReceivedItem.getPid();
                hourHongBaoReceivedItem.getIndex();
                // Type 2 loads the medium cover, type 3 the small one, and any other type the
                // screen-size cover.
                int i2 = this.bookType;
                if (i2 == 2) {
                    YWImageLoader.loadImage(this.bookCover, BookCoverUrls.getMediumCoverUrl(hourHongBaoReceivedItem.getBookId()), R.drawable.a8e, R.drawable.a8e);
                } else if (i2 == 3) {
                    YWImageLoader.loadImage(this.bookCover, BookCoverUrls.getSmallCoverUrl(hourHongBaoReceivedItem.getBookId()), R.drawable.a8e, R.drawable.a8e);
                } else {
                    YWImageLoader.loadImage(this.bookCover, BookCoverUrls.getScreenCoverUrl(hourHongBaoReceivedItem.getBookId()), R.drawable.a8e, R.drawable.a8e);
                }
                this.bookName.setText(hourHongBaoReceivedItem.getBookName());
                // The amount reads "+ ", the integer, then a resource suffix; for 20 it is "+ 20"
                // followed by that suffix.
                this.bookCount.setText(String.format("+ %1$d%2$s", Integer.valueOf(hourHongBaoReceivedItem.getAmount()), getString(R.string.ad6)));
                // The formatted time and a resource suffix come first, then the task status
                // suffix, which may be empty.
                String infoText = String.format("%1$s%2$s", TimeUtil.formatTime(hourHongBaoReceivedItem.getTime()), getString(R.string.b8o)) + statusSuffix;
                this.hbInfo.setText(infoText);
                if (QDBookManager.getInstance().isBookAvailable(this.bookId)) {
                    QDBookManager.getInstance().getBookByQdId(this.bookId);
                    this.bookInfo.setText(hourHongBaoReceivedItem.getBookAuthor());
                } else {
                    this.bookInfo.setText(hourHongBaoReceivedItem.getBookAuthor());
                }
                // The divider's parent must be a RelativeLayout for this cast to succeed.
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.divider.getLayoutParams();
                // The last row gets an 8dp top gap and a 16dp indent; other rows get no gap and an
                // 82dp indent. At density 3 that is 24px and 48px against 0 and 246px.
                if (hourHongBaoReceivedItem.isLastOne()) {
                    i = this.smallMargin;
                } else {
                    i = 0;
                }
                layoutParams.topMargin = i;
                layoutParams.leftMargin = hourHongBaoReceivedItem.isLastOne() ? this.smallMargin * 2 : this.largeMargin;
                this.divider.setLayoutParams(layoutParams);
            }
            AppMethodBeat.o(15511);
            return;
        }
        AppMethodBeat.o(15511);
    }

    @Override
    public void onClick(View v) {
        AppMethodBeat.i(15517);
        int id = v.getId();
        // layoutRoot opens the result page for the bound packet, tvMore opens
        // MyHourHongBaoActivity, and any other id is only tracked.
        if (id != R.id.layoutRoot) {
            if (id == R.id.tvMore) {
                context.startActivity(new Intent(context, MyHourHongBaoActivity.class));
            }
        } else {
            openResultPage();
        }
        AppClickTracker.trackView(v);
        AppMethodBeat.o(15517);
    }
}
