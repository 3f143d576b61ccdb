/*
 * Shows a recommended red-packet advert: the book cover, name, author with an optional category,
 * the sender and a sent-amount line. bind caches the book id, book type and sender id.
 * openBookDetail uses the first two to pick a detail screen, and openUserProfile uses the sender
 * id. The sender name is ellipsized into the screen width left over after a fixed 120dp and the
 * measured amount text. onClick routes the root to the book, the sender to the profile, and a
 * tvMore id to the recommended list.
 */
package com.jaltelio.QDReader.ui.viewholder.redpacket;

import android.content.Intent;
import android.text.Html;
import android.text.TextPaint;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.qd.ui.component.util.BookCoverUrls;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.core.util.DensityUtil;
import com.jaltelio.QDReader.core.util.StringUtils2;
import com.jaltelio.QDReader.repository.entity.HourHongBao.HourHongBaoBaseItem;
import com.jaltelio.QDReader.repository.entity.HourHongBao.HourHongBaoSquareAdItem;
import com.jaltelio.QDReader.repository.entity.ShowBookDetailItem;
import com.jaltelio.QDReader.ui.activity.BaseActivity;
import com.jaltelio.QDReader.ui.activity.QDAudioDetailActivity;
import com.jaltelio.QDReader.ui.activity.DalsaTorDetailActivity;
import com.jaltelio.QDReader.ui.activity.QDHomePageInfoActivity;
import com.jaltelio.QDReader.ui.activity.RecommendRedpacketListActivity;
import com.jaltelio.QDReader.util.EllipsisHelper;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.ixlefen.component.imageloader.YWImageLoader;

import java.text.DecimalFormat;

public class SquareAdHolder extends BaseRedPacketViewHolder implements View.OnClickListener {
    private long bookId;
    private ImageView coverImage;
    private TextView bookName;
    private TextView bookInfo;
    private TextView senderName;
    private TextView sendAmount;
    /**
     * Full display width in pixels, read once at construction and used to budget the sender name.
     */
    private int screenWidth;
    /**
     * Sender of the last bound ad; openUserProfile does nothing unless it is positive.
     */
    private long senderId;
    View lineView;
    private DecimalFormat amountFormat;
    /**
     * Book type, held as a long. Types 2 and 3 select their own detail screens and covers, and
     * every other value takes the default book path.
     */
    private long bookType;
    private ImageView typeIcon;

    public SquareAdHolder(View itemView) {
        super(itemView);
        AppMethodBeat.i(15472);
        this.screenWidth = this.context.getResources().getDisplayMetrics().widthPixels;
        this.amountFormat = new DecimalFormat(",##0");
        AppMethodBeat.o(15472);
    }

    private void openUserProfile() {
        AppMethodBeat.i(15548);
        if (this.senderId > 0) {
            Intent intent = new Intent(this.context, QDHomePageInfoActivity.class);
            intent.putExtra("UserId", this.senderId);
            this.context.startActivity(intent);
        }
        AppMethodBeat.o(15548);
    }

    private void openBookDetail() {
        AppMethodBeat.i(15539);
        // A non-positive id opens nothing. Type 2 goes to DalsaTorDetailActivity with the id as a
        // string, type 3 goes to QDAudioDetailActivity, and other types ask the hosting
        // BaseActivity to show the book detail.
        if (this.bookId > 0) {
            long type = this.bookType;
            if (type == 2) {
                DalsaTorDetailActivity.start(this.context, String.valueOf(this.bookId));
            } else if (type == 3) {
                QDAudioDetailActivity.start(this.context, this.bookId);
            } else {
                ShowBookDetailItem showBookDetailItem = new ShowBookDetailItem(this.bookId);
                ((BaseActivity) this.context).showBookDetail(showBookDetailItem);
            }
        }
        AppMethodBeat.o(15539);
    }

    @Override // com.jaltelio.QDReader.ui.viewholder.redpacket.BaseRedPacketViewHolder
    protected void findView() {
        AppMethodBeat.i(15493);
        this.coverImage = (ImageView) this.mView.findViewById(R.id.ivBookCover);
        this.typeIcon = (ImageView) this.mView.findViewById(R.id.imgBookType);
        this.bookName = (TextView) this.mView.findViewById(R.id.tvBookName);
        this.bookInfo = (TextView) this.mView.findViewById(R.id.tvBookInfo);
        this.senderName = (TextView) this.mView.findViewById(R.id.tvSender);
        this.sendAmount = (TextView) this.mView.findViewById(R.id.tvSendAmount);
        this.lineView = this.mView.findViewById(R.id.line);
        // The separator line is made visible each time the views are looked up.
        this.lineView.setVisibility(View.VISIBLE);
        // The sender name, the amount text and the root share this listener. onClick routes by id,
        // and tvSendAmount has no branch there, so its clicks are only tracked.
        this.senderName.setOnClickListener(this);
        this.sendAmount.setOnClickListener(this);
        this.mView.findViewById(R.id.layoutRoot).setOnClickListener(this);
        AppMethodBeat.o(15493);
    }

    @Override // com.jaltelio.QDReader.ui.viewholder.redpacket.BaseRedPacketViewHolder
    public void bind(HourHongBaoBaseItem item) {
        CharSequence senderNameText;
        float amountWidth;
        AppMethodBeat.i(15510);
        // Anything other than a HourHongBaoSquareAdItem, including null, is ignored.
        if (item != null && (item instanceof HourHongBaoSquareAdItem)) {
            this.bookType = item.getBookType();
            long type = this.bookType;
            // Type 2 shows a badge and the medium cover, type 3 a different badge and the small
            // cover, and other types hide the badge and load the screen-size cover.
            if (type == 2) {
                YWImageLoader.loadImage(this.coverImage, BookCoverUrls.getMediumCoverUrl(item.getBookId()), R.drawable.a8e, R.drawable.a8e);
                this.typeIcon.setVisibility(View.VISIBLE);
                this.typeIcon.setImageResource(R.drawable.asx);
            } else if (type == 3) {
                this.typeIcon.setVisibility(View.VISIBLE);
                this.typeIcon.setImageResource(R.drawable.au3);
                YWImageLoader.loadImage(this.coverImage, BookCoverUrls.getSmallCoverUrl(item.getBookId()), R.drawable.a8e, R.drawable.a8e);
            } else {
                this.typeIcon.setVisibility(View.GONE);
                YWImageLoader.loadImage(this.coverImage, BookCoverUrls.getScreenCoverUrl(item.getBookId()), R.drawable.a8e, R.drawable.a8e);
            }
            this.bookId = item.getBookId();
            item.getBookName();
            item.getBookAuthor();
            this.bookName.setText(item.getBookName());
            HourHongBaoSquareAdItem adItem = (HourHongBaoSquareAdItem) item;
            // A blank category leaves just the author. Otherwise the author and category are
            // joined by a middle dot, such as "Author · Fantasy".
            if (StringUtils2.isBlank(adItem.getBookCategory())) {
                this.bookInfo.setText(item.getBookAuthor());
            } else {
                this.bookInfo.setText(String.format("%1$s · %2$s", item.getBookAuthor(), adItem.getBookCategory()));
            }
            int subType = adItem.getSubType();
            String amountText = null;
            TextPaint textPaint = this.sendAmount.getPaint();
            // Only subType 1 and 2 get amount text. Any other subType leaves amountText null and
            // measures a width of 0.
            if (subType == 1) {
                // The amount is grouped with commas, so 12000 becomes "12,000", then placed in the
                // ajc format. The width is measured on the HTML-stripped text so tags do not count
                // toward it.
                amountText = String.format(getString(R.string.ajc), this.amountFormat.format(adItem.getSendAmount()));
                amountWidth = textPaint.measureText(Html.fromHtml(amountText).toString());
            } else if (subType == 2) {
                // Works the same as subType 1 but uses the aja format resource.
                amountText = String.format(getString(R.string.aja), this.amountFormat.format(adItem.getSendAmount()));
                amountWidth = textPaint.measureText(Html.fromHtml(amountText).toString());
            } else {
                amountWidth = 0.0f;
            }
            // A null amount text clears the view so a recycled row does not keep its old amount.
            this.sendAmount.setText(amountText == null ? "" : Html.fromHtml(amountText));
            // width left for the sender name beside the amount text
            int nameWidth = this.screenWidth - DensityUtil.dpToPx(120.0f) - ((int) amountWidth);
            // On a 1080px screen at density 3, 360px is reserved, so a 200px amount leaves 520px
            // for the name. A result of zero or less skips ellipsizing and shows the full name.
            if (nameWidth > 0) {
                senderNameText = EllipsisHelper.getInstance().ellipsize(nameWidth, adItem.getSenderName(), this.senderName);
            } else {
                senderNameText = adItem.getSenderName();
            }
            this.senderName.setText(senderNameText);
            this.senderId = adItem.getSenderId();
            AppMethodBeat.o(15510);
            return;
        }
        AppMethodBeat.o(15510);
    }

    @Override
    public void onClick(View v) {
        AppMethodBeat.i(15521);
        int id = v.getId();
        // layoutRoot opens the book detail, tvMore opens RecommendRedpacketListActivity, and
        // tvSender opens the sender's profile; other ids are only tracked.
        if (id != R.id.layoutRoot) {
            if (id != R.id.tvMore) {
                if (id == R.id.tvSender) {
                    openUserProfile();
                }
            } else {
                context.startActivity(new Intent(context, RecommendRedpacketListActivity.class));
            }
        } else {
            openBookDetail();
        }
        AppClickTracker.trackView(v);
        AppMethodBeat.o(15521);
    }
}
