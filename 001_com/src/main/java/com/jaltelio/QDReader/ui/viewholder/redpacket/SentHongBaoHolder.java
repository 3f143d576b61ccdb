/*
 * Binds one red-packet record the user sent into a list row and opens its result screen on tap.
 * The constructor caches the context and an 8dp top padding and looks up the views. bindSentItem
 * stores the packet id and fills in the cover, type badge, naming time, author, summary and
 * status. onClick passes the stored id to GetMyHourHongBaoResultActivity.start, so it acts on the
 * last non-null item bound.
 */
package com.jaltelio.QDReader.ui.viewholder.redpacket;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.qd.ui.component.util.BookCoverUrls;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.core.util.DensityUtil;
import com.jaltelio.QDReader.core.util.StringUtils2;
import com.jaltelio.QDReader.core.util.TimeUtil;
import com.jaltelio.QDReader.repository.entity.HourHongBao.HourHongBaoSentItem;
import com.jaltelio.QDReader.ui.activity.GetMyHourHongBaoResultActivity;
import com.jaltelio.QDReader.ui.viewholder.BaseViewHolder;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.ixlefen.component.imageloader.YWImageLoader;

public class SentHongBaoHolder extends BaseViewHolder implements View.OnClickListener {
    private Context context;
    private ImageView bookCover;
    private TextView bookName;
    private TextView bookAuthor;
    private TextView hbInfo;
    private TextView namingTime;
    private TextView statusText;
    /**
     * Packet id from the last non-null bind; it is 0 before any bind.
     */
    private long hongBaoId;
    private ImageView typeIcon;
    /**
     * 8dp of padding, given only to the first row.
     */
    private int topPadding;

    public SentHongBaoHolder(View itemView) {
        super(itemView);
        AppMethodBeat.i(15437);
        this.context = itemView.getContext();
        this.topPadding = DensityUtil.dpToPx(8.0f);
        findView();
        AppMethodBeat.o(15437);
    }

    private void findView() {
        AppMethodBeat.i(15448);
        this.bookCover = (ImageView) this.mView.findViewById(R.id.ivBookCover);
        this.typeIcon = (ImageView) this.mView.findViewById(R.id.ivBookTypeIcon);
        this.bookName = (TextView) this.mView.findViewById(R.id.tvBookName);
        this.namingTime = (TextView) this.mView.findViewById(R.id.tvNamingTime);
        this.bookAuthor = (TextView) this.mView.findViewById(R.id.tvAuthor);
        TextView timeText = (TextView) this.mView.findViewById(R.id.tvTime);
        this.hbInfo = (TextView) this.mView.findViewById(R.id.tvHbInfo);
        this.statusText = (TextView) this.mView.findViewById(R.id.tvStatus);
        this.mView.setOnClickListener(this);
        AppMethodBeat.o(15448);
    }

    protected String getString(int resId) {
        AppMethodBeat.i(15495);
        if (this.context != null) {
            String string = this.context.getString(resId);
            AppMethodBeat.o(15495);
            return string;
        }
        AppMethodBeat.o(15495);
        return "";
    }

    public void bindSentItem(HourHongBaoSentItem sentItem) {
        AppMethodBeat.i(15482);
        if (sentItem != null) {
            // Index 0 gets the top padding and every other index resets it to 0, which keeps
            // recycled rows consistent.
            this.mView.setPadding(0, sentItem.getIndex() == 0 ? this.topPadding : 0, 0, 0);
            this.hongBaoId = sentItem.getHbId();
            // Types 2 and 3 load the medium and small covers and show a type badge. Any other type
            // loads the screen-size cover and hides the badge.
            if (sentItem.getBookType() == 2) {
                YWImageLoader.loadImage(this.bookCover, BookCoverUrls.getMediumCoverUrl(sentItem.getBookId()), R.drawable.a8e, R.drawable.a8e);
                this.typeIcon.setImageResource(R.drawable.asx);
                this.typeIcon.setVisibility(View.VISIBLE);
            } else if (sentItem.getBookType() == 3) {
                YWImageLoader.loadImage(this.bookCover, BookCoverUrls.getSmallCoverUrl(sentItem.getBookId()), R.drawable.a8e, R.drawable.a8e);
                this.typeIcon.setImageResource(R.drawable.au3);
                this.typeIcon.setVisibility(View.VISIBLE);
            } else {
                YWImageLoader.loadImage(this.bookCover, BookCoverUrls.getScreenCoverUrl(sentItem.getBookId()), R.drawable.a8e, R.drawable.a8e);
                this.typeIcon.setImageResource(R.drawable.wg);
                this.typeIcon.setVisibility(View.GONE);
            }
            this.bookName.setText(sentItem.getBookName());
            // A blank naming time makes the view INVISIBLE rather than GONE, so it keeps its space
            // and the row layout does not shift.
            if (StringUtils2.isBlank(sentItem.getNamingTime())) {
                this.namingTime.setVisibility(View.INVISIBLE);
            } else {
                this.namingTime.setVisibility(View.VISIBLE);
                this.namingTime.setText(sentItem.getNamingTime());
            }
            this.bookAuthor.setText(sentItem.getBookAuthor());
            // The c8y format gets the formatted send time, the packet count and the amount, in
            // that order, and the result is parsed as HTML so any markup in that resource is
            // rendered.
            this.hbInfo.setText(Html.fromHtml(String.format(getString(R.string.c8y), TimeUtil.formatTime(sentItem.getSendTime()), Integer.valueOf(sentItem.getSendHbNum()), Integer.valueOf(sentItem.getSendAmount()))));
            this.statusText.setText(sentItem.getStatusStr());
        }
        AppMethodBeat.o(15482);
    }

    @Override
    public void onClick(View v) {
        AppMethodBeat.i(15487);
        // The check compares against the root view itself, not an id, because the click listener
        // is registered on mView.
        if (v == this.mView) {
            GetMyHourHongBaoResultActivity.start(this.context, this.hongBaoId);
        }
        AppClickTracker.trackView(v);
        AppMethodBeat.o(15487);
    }
}
