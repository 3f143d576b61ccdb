/*
 * Shows the result of one hongbao as a RecyclerView list: an optional header row with the book and
 * grab totals, then one row per recipient. Callers hand in data through setHeadData and
 * setListData; the QDRecyclerViewAdapter base then asks for counts and calls the create and bind
 * hooks for header and content rows. The view holders are inner classes, so they can read the
 * adapter's ctx and mInflater. Each content row stores its user id as a view tag on the avatar and
 * the name. onClick later reads that tag back to open the user's home page.
 */
package com.jaltelio.QDReader.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.qd.ui.component.util.BookCoverUrls;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.core.image.BitmapUtil;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.core.util.NumberFormatter;
import com.jaltelio.QDReader.core.util.StringUtils2;
import com.jaltelio.QDReader.core.util.TimeUtil;
import com.jaltelio.QDReader.framework.widget.recyclerview.QDRecyclerViewAdapter;
import com.jaltelio.QDReader.repository.entity.HongBaoResultHead;
import com.jaltelio.QDReader.repository.entity.HongBaoResultItem;
import com.jaltelio.QDReader.util.NavigationHelper;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.ixlefen.component.imageloader.YWImageLoader;

import java.util.ArrayList;

public class GetMyHourHongBaoResultAdapter extends QDRecyclerViewAdapter implements View.OnClickListener {
    /**
     * Head data for the single header row; while null, getHeaderItemCount reports 0 and no header
     * is shown.
     */
    private HongBaoResultHead mDataHeader;
    /**
     * Recipient rows, used as given rather than copied; while null, getContentItemCount reports 0.
     */
    private ArrayList<HongBaoResultItem> mDataList;

    public GetMyHourHongBaoResultAdapter(Context context) {
        super(context);
    }

    @Override
    protected int getContentItemCount() {
        AppMethodBeat.i(13752);
        int l = mDataList == null ? 0 : this.mDataList.size();
        AppMethodBeat.o(13752);
        return l;
    }

    @Override
    public int getHeaderItemCount() {
        return mDataHeader == null ? 0 : 1;
    }

    @Override
    public Object getItem(int position) {
        AppMethodBeat.i(13792);
        HongBaoResultItem item = getResultItem(position);
        AppMethodBeat.o(13792);
        return item;
    }

    @Override
    protected void onBindContentItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        AppMethodBeat.i(13768);
        // The content position indexes mDataList directly; a null item skips binding, so the
        // recycled holder keeps whatever it showed before.
        HongBaoResultItem item = mDataList.get(position);
        ContentViewHolder contentHolder = (ContentViewHolder) holder;
        if (item != null) {
            YWImageLoader.loadCircleCrop(contentHolder.avatarView, item.getUserIcon(), R.drawable.alv, R.drawable.alv);
            // A blank name is written as an empty string so that text from a recycled row does not
            // stay on screen.
            contentHolder.nameView.setText(StringUtils2.isBlank(item.getUserName()) ? "" : item.getUserName());
            contentHolder.timeView.setText(TimeUtil.formatTime(item.getReceivedTime()));
            contentHolder.amountView.setText(String.format(ctx.getString(R.string.cam), item.getGrabbedMoney()));
            // The same user id is tagged on both clickable views, because onClick accepts a click
            // from either one.
            contentHolder.avatarView.setTag(R.id.tag_user_id, item.getUserId());
            contentHolder.nameView.setTag(R.id.tag_user_id, item.getUserId());
        }
        AppMethodBeat.o(13768);
    }

    @Override
    protected void onBindHeaderItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        AppMethodBeat.i(13746);
        HeaderViewHolder headerHolder = (HeaderViewHolder) holder;
        if (mDataHeader != null) {
            String readNumStr = "";
            // The book type picks the cover URL builder and the type badge: 2 and 3 get a visible
            // badge and a reader-count string, and any other value hides the badge.
            if (mDataHeader.getBookType() == 2) {
                YWImageLoader.loadImage(headerHolder.coverView, BookCoverUrls.getAudioCoverUrl(mDataHeader.getBookId()), R.drawable.a8e, R.drawable.a8e);
                headerHolder.typeIconView.setImageResource(R.drawable.asx);
                headerHolder.typeIconView.setVisibility(View.VISIBLE);
                readNumStr = ctx.getString(R.string.bzq, NumberFormatter.formatChinese(mDataHeader.getReaderCount()));
            } else if (mDataHeader.getBookType() == 3) {
                YWImageLoader.loadImage(headerHolder.coverView, BookCoverUrls.getComicCoverUrl(mDataHeader.getBookId()), R.drawable.a8e, R.drawable.a8e);
                headerHolder.typeIconView.setImageResource(R.drawable.au3);
                headerHolder.typeIconView.setVisibility(View.VISIBLE);
                readNumStr = String.format("%1$s%2$s", NumberFormatter.formatChinese(mDataHeader.getReaderCount()), ctx.getString(R.string.tt));
            } else {
                YWImageLoader.loadImage(headerHolder.coverView, BookCoverUrls.getBookCoverUrl(mDataHeader.getBookId()), R.drawable.a8e, R.drawable.a8e);
                headerHolder.typeIconView.setImageResource(R.drawable.wg);
                // For other types readNumStr stays empty, so the reader count is never added to
                // the info line below.
                headerHolder.typeIconView.setVisibility(View.GONE);
            }

            headerHolder.bookNameView.setText(StringUtils2.isBlank(mDataHeader.getBookName()) ? ctx.getString(R.string.dak) : mDataHeader.getBookName());
            // Builds the info line as author (or the R.string.dal fallback), then category, then
            // reader count, joined by the R.string.afe separator; for example, author "A",
            // category "C", type 3 and 1200 readers give "A", separator, "C", separator, the
            // formatted count with the R.string.tt suffix.
            StringBuilder bookInfo = new StringBuilder();
            if (!StringUtils2.isBlank(mDataHeader.getAuthorName())) {
                bookInfo.append(mDataHeader.getAuthorName());
            } else {
                bookInfo.append(ctx.getString(R.string.dal));
            }

            if (!StringUtils2.isBlank(mDataHeader.getCategoryName())) {
                if (bookInfo.length() > 0) {
                    bookInfo.append(ctx.getString(R.string.afe));
                }
                bookInfo.append(mDataHeader.getCategoryName());
            }

            // The count segment needs both a positive reader count and a non-blank readNumStr, so
            // a type-2 book with 0 readers shows only author and category.
            if (mDataHeader.getReaderCount() > 0 && !StringUtils2.isBlank(readNumStr)) {
                if (bookInfo.length() > 0) {
                    bookInfo.append(ctx.getString(R.string.afe));
                }
                bookInfo.append(readNumStr);
            }
            headerHolder.bookInfoView.setText(bookInfo.toString());
            // The body line is hidden rather than left empty when there is no text.
            if (StringUtils2.isBlank(mDataHeader.getBody())) {
                headerHolder.hbInfoView.setVisibility(View.GONE);
            } else {
                headerHolder.hbInfoView.setText(mDataHeader.getBody());
                headerHolder.hbInfoView.setVisibility(View.VISIBLE);
            }
            // The R.string.avb format receives four values in this order: received count, total
            // count, received amount, total amount.
            headerHolder.hbGrabInfoView.setText(String.format(ctx.getString(R.string.avb), mDataHeader.getAlreadyReceivedCount(), mDataHeader.getTotalCount(), mDataHeader.getAlreadyReceivedAmount(), mDataHeader.getTotalAmount()));
            // The header carries the empty-state view, so it shows only while there are zero
            // content rows.
            headerHolder.emptyView.setVisibility(getContentItemCount() > 0 ? View.GONE : View.VISIBLE);
        }
        AppMethodBeat.o(13746);
    }

    @Override
    public void onClick(View view) {
        AppMethodBeat.i(13787);
        int id = view.getId();
        // Only the avatar and name ids with a Long tag open a profile; a missing tag or one of
        // another type does nothing.
        if ((id == R.id.ivHeadImg || id == R.id.tvUserName) && view.getTag(R.id.tag_user_id) != null && view.getTag(R.id.tag_user_id) instanceof Long) {
            Long userId = (Long) view.getTag(R.id.tag_user_id);
            NavigationHelper.openUserHomePage(ctx, userId);
        }
        // The click is reported to the tracker for every view, whether or not it opened a page.
        AppClickTracker.trackView(view);
        AppMethodBeat.o(13787);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateContentItemViewHolder(ViewGroup parent, int viewType) {
        AppMethodBeat.i(13758);
        View view = mInflater.inflate(R.layout.item_hourhongbao_my_sent_detail_content, parent, false);
        // The adapter itself is the click listener, so every row routes its clicks to onClick.
        ContentViewHolder holder = new ContentViewHolder(view, this);
        AppMethodBeat.o(13758);
        return holder;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateHeaderItemViewHolder(ViewGroup parent, int headType) {
        AppMethodBeat.i(13677);
        View view = mInflater.inflate(R.layout.item_hourhongbao_my_sent_detail_header, parent, false);
        HeaderViewHolder holder = new HeaderViewHolder(view);
        AppMethodBeat.o(13677);
        return holder;
    }

    /**
     * Neither setter refreshes the list, so the caller must notify the adapter after changing
     * data.
     */
    public void setHeadData(HongBaoResultHead headData) {
        this.mDataHeader = headData;
    }

    public void setListData(ArrayList<HongBaoResultItem> listData) {
        this.mDataList = listData;
    }

    public HongBaoResultItem getResultItem(int index) {
        AppMethodBeat.i(13772);
        // A null list yields null, but an index outside a non-null list still throws from
        // ArrayList.get.
        HongBaoResultItem resultItem = mDataList == null ? null : mDataList.get(index);
        AppMethodBeat.o(13772);
        return resultItem;
    }

    private class ContentViewHolder extends RecyclerView.ViewHolder {
        TextView nameView;
        TextView timeView;
        ImageView avatarView;
        TextView amountView;

        ContentViewHolder(View itemView, View.OnClickListener listener) {
            super(itemView);
            AppMethodBeat.i(14335);
            avatarView = itemView.findViewById(R.id.ivHeadImg);
            nameView = itemView.findViewById(R.id.tvUserName);
            timeView = itemView.findViewById(R.id.tvTime);
            amountView = itemView.findViewById(R.id.tvGrabAmount);
            // Only the avatar and name receive the listener, which matches the two ids that
            // onClick checks.
            avatarView.setOnClickListener(listener);
            nameView.setOnClickListener(listener);
            AppMethodBeat.o(14335);
        }
    }

    private class HeaderViewHolder extends RecyclerView.ViewHolder {
        ImageView coverView;
        ImageView typeIconView;
        TextView bookNameView;
        TextView bookInfoView;
        TextView hbInfoView;
        TextView hbGrabInfoView;
        View emptyView;

        HeaderViewHolder(View itemView) {
            super(itemView);
            AppMethodBeat.i(14803);
            ImageView ivBg = itemView.findViewById(R.id.ivBackground);
            try {
                // The background is decoded through BitmapUtil; if that throws, the exception is
                // logged and the R.drawable.l3 resource is shown instead.
                Bitmap bgBitmp = BitmapUtil.decodeResource(ctx.getResources(), R.drawable.aq8);
                ivBg.setImageDrawable(new BitmapDrawable(bgBitmp));
            } catch (Exception e) {
                Logger.exception(e);
                ivBg.setImageResource(R.drawable.l3);
            }
            coverView = itemView.findViewById(R.id.ivBookCover);
            typeIconView = itemView.findViewById(R.id.ivBookTypeIcon);
            bookNameView = itemView.findViewById(R.id.tvBookName);
            bookInfoView = itemView.findViewById(R.id.tvBookInfo);
            hbInfoView = itemView.findViewById(R.id.tvHbInfo);
            hbGrabInfoView = itemView.findViewById(R.id.tvHbGrabInfo);
            emptyView = itemView.findViewById(R.id.tvEmpty);

            AppMethodBeat.o(14803);
        }
    }
}
