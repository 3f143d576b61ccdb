/*
 * Renders one row of a book library list and opens that book's detail screen when the row is
 * tapped. bindItem sizes and loads the cover according to the book type, builds a separator-joined
 * info line, and shows or hides the discount tag. It also stores the id, sp value and type in
 * fields that onClick later reads to choose the detail screen. Because of this, a tap only routes
 * correctly after bindItem has run. setShowVip must be called before bindItem, since the VIP tag
 * visibility is applied only while binding.
 */
package com.jaltelio.QDReader.ui.viewholder.booklist;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.qd.ui.component.util.BookCoverUrls;
import com.qd.ui.component.widget.QDUIBookCoverView;
import com.qd.ui.component.widget.QDUITagView;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.component.fonts.FontHelper;
import com.jaltelio.QDReader.core.util.DensityUtil;
import com.jaltelio.QDReader.core.util.NumberFormatter;
import com.jaltelio.QDReader.core.util.StringUtils2;
import com.jaltelio.QDReader.repository.entity.BookLibraryItem;
import com.jaltelio.QDReader.repository.entity.QDBookType;
import com.jaltelio.QDReader.ui.activity.QDAudioDetailActivity;
import com.jaltelio.QDReader.ui.activity.QDBookDetailActivity;
import com.jaltelio.QDReader.ui.activity.DalsaTorDetailActivity;
import com.jaltelio.QDReader.ui.view.AudioPlayCountView;
import com.jaltelio.QDReader.ui.viewholder.BaseViewHolder;
import com.jaltelio.QDReader.util.LevelImageHelper;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.yw.baseutil.qdutils.NumberUtils;

import java.util.ArrayList;

public class BookLibraryViewHolder extends BaseViewHolder implements View.OnClickListener {
    private QDUIBookCoverView coverView;
    private AudioPlayCountView audioPlayCountView;
    private long bookId;
    private String sp;
    private TextView authorView;
    private TextView briefView;
    private Context context;
    private TextView bookNameView;
    private ImageView levelIcon;
    private TextView infoView;
    private TextView orderValueView;
    private int bookType;
    private QDUITagView discountTagView;
    private QDUITagView vipTagView;
    /**
     * Read only inside bindItem, so a change takes effect on the next bind, not on a row that is
     * already shown.
     */
    private boolean showVip;

    public BookLibraryViewHolder(View itemView) {
        super(itemView);
        AppMethodBeat.i(15964);
        this.context = itemView.getContext();
        findView();
        // The whole row is the click target; onClick depends on the bookId, sp and bookType fields
        // that bindItem stores.
        this.mView.setOnClickListener(this);
        AppMethodBeat.o(15964);
    }

    private void findView() {
        AppMethodBeat.i(15981);
        coverView = this.mView.findViewById(R.id.ivBookCover);
        audioPlayCountView = this.mView.findViewById(R.id.layoutAudio);
        orderValueView = this.mView.findViewById(R.id.tvOrderValues);
        bookNameView = this.mView.findViewById(R.id.tvBookName);
        authorView = this.mView.findViewById(R.id.tvAuthor);
        infoView = this.mView.findViewById(R.id.tvInfo);
        briefView = this.mView.findViewById(R.id.tvBookBrief);
        this.levelIcon = (ImageView) this.mView.findViewById(R.id.iv_book_lvl);
        vipTagView = this.mView.findViewById(R.id.vipTagView);
        discountTagView = this.mView.findViewById(R.id.tagDiscount);
        AppMethodBeat.o(15981);
    }

    /**
     * Returns empty text when no context is held, so the separators and suffixes appended below
     * are simply left out instead of throwing.
     */
    private String getString(int resId) {
        AppMethodBeat.i(16071);
        Context context = this.context;
        String text = "";
        if (context != null) {
            text = context.getString(resId);
        }
        AppMethodBeat.o(16071);
        return text;
    }

    public void bindItem(BookLibraryItem item, int type) {
        AppMethodBeat.i(16055);
        // A null item leaves every view and stored field as the previous bind left them.
        if (item != null) {
            this.bookId = item.getQDBookId();
            this.sp = item.getSp();
            this.bookType = type;
            // 0 and 8 are View.VISIBLE and View.GONE.
            this.vipTagView.setVisibility(this.showVip ? 0 : 8);
            // The cast requires the cover's parent to be a FrameLayout; any other parent makes
            // this throw ClassCastException.
            FrameLayout.LayoutParams listViewLp = (FrameLayout.LayoutParams) this.coverView.getLayoutParams();
            // Comic rows use a 66dp-wide medium cover and hide both the play count and the order
            // value. Only the width changes; the height keeps its layout value and is passed to
            // setCoverSize as is.
            if (type == QDBookType.COMIC.getValue()) {
                int width = DensityUtil.dpToPx(66.0f);
                listViewLp.width = width;
                this.coverView.setLayoutParams(listViewLp);
                this.coverView.setCoverSize(listViewLp.width, listViewLp.height);
                this.coverView.updateBookInfo(new QDUIBookCoverView.BookInfo2(BookCoverUrls.getMediumCoverUrl(item.getQDBookId()), 3, DensityUtil.dpToPx(4.0f), 1), new ArrayList<>());
                this.audioPlayCountView.setVisibility(View.GONE);
                this.orderValueView.setVisibility(View.GONE);
            } else if (type == QDBookType.AUDIO.getValue()) {
                listViewLp.width = DensityUtil.dpToPx(88.0f);
                this.coverView.setLayoutParams(listViewLp);
                this.coverView.setCoverSize(listViewLp.width, listViewLp.height);
                this.coverView.updateBookInfo(new QDUIBookCoverView.BookInfo2(BookCoverUrls.getSmallCoverUrl(item.getQDBookId()), 2, DensityUtil.dpToPx(4.0f), 2), new ArrayList<>());
                this.audioPlayCountView.setPlayCount(item.getPlayerCount(), false);
                this.orderValueView.setVisibility(View.GONE);
            } else {
                int width2 = DensityUtil.dpToPx(66.0f);
                listViewLp.width = width2;
                this.coverView.setLayoutParams(listViewLp);
                this.coverView.setCoverSize(listViewLp.width, listViewLp.height);
                this.coverView.updateBookInfo(new QDUIBookCoverView.BookInfo2(BookCoverUrls.getScreenCoverUrl(item.getQDBookId()), 1, DensityUtil.dpToPx(4.0f), 1), new ArrayList<>());
                this.orderValueView.setText(item.getOrderExtra());
                FontHelper.applyFont(this.orderValueView);
                this.audioPlayCountView.setVisibility(View.GONE);
                this.orderValueView.setVisibility(View.VISIBLE);
            }
            this.bookNameView.setText(item.getBookName());
            // The info line grows piece by piece, each piece led by the afe separator. Example:
            // author "A", category "C", status "S" and a text book of 120000 words give
            // sep+C+sep+S+sep+formatted count+dd2 unit. Category gets a leading separator only
            // when the author is non-blank, but status and the last piece always get one.
            StringBuilder desc = new StringBuilder();
            this.authorView.setText(item.getAuthorName());
            if (!StringUtils2.isBlank(item.getCategoryName())) {
                if (!StringUtils2.isBlank(item.getAuthorName())) {
                    desc.append(getString(R.string.afe));
                }
                desc.append(item.getCategoryName());
            }
            if (!StringUtils2.isBlank(item.getStatus())) {
                desc.append(getString(R.string.afe));
                desc.append(item.getStatus());
            }
            // Comic and audio rows end with the order extra when it is non-blank. Otherwise they
            // end with the formatted popularity value followed by the bzy suffix. Text rows always
            // end with the word count.
            if (type == QDBookType.COMIC.getValue() || type == QDBookType.AUDIO.getValue()) {
                if (!StringUtils2.isBlank(item.getOrderExtra())) {
                    desc.append(getString(R.string.afe));
                    desc.append(item.getOrderExtra());
                } else {
                    desc.append(getString(R.string.afe));
                    desc.append(String.format("%1$s%2$s", new Object[]{NumberFormatter.formatChinese(item.getPopularityValues()), getString(R.string.bzy)}));
                }
            } else {
                desc.append(getString(R.string.afe));
                desc.append(NumberFormatter.formatChinese(item.getWordsCount()));
                desc.append(this.context.getString(R.string.dd2));
            }
            LevelImageHelper.setLevelImage(this.levelIcon, item.getBookLevel());
            this.infoView.setText(desc.toString());
            this.briefView.setText(item.getDescription());
            // interestType is shown as a discount only within 1..99; it is divided by 10 and kept
            // to one decimal, so 75 becomes 7.5 inside the ai5 text. A value of 0 or below, or of
            // 100 or above, hides the tag.
            if (item.getInterestType() <= 0 || item.getInterestType() >= 100) {
                this.discountTagView.setVisibility(View.GONE);
            } else {
                this.discountTagView.setVisibility(View.VISIBLE);
                this.discountTagView.setText(this.itemView.getResources().getString(R.string.ai5, NumberUtils.formatDecimal(((float) item.getInterestType()) / 10.0f, 1)));
            }
        }
        AppMethodBeat.o(16055);
    }

    public void setShowVip(boolean showVip) {
        this.showVip = showVip;
    }

    @Override
    public void onClick(View view) {
        AppMethodBeat.i(16068);
        if (this.bookType == QDBookType.AUDIO.getValue()) {
            QDAudioDetailActivity.start(this.context, this.bookId);
        } else if (this.bookType == QDBookType.COMIC.getValue()) {
            DalsaTorDetailActivity.start(this.context, String.valueOf(this.bookId));
        } else {
            QDBookDetailActivity.start(this.context, this.bookId, this.sp);
        }
        AppClickTracker.trackView(view);
        AppMethodBeat.o(16068);
    }
}
