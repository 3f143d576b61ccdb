/*
 * Lists who grabbed a red packet, under an optional header with the book, the sender and a
 * claimed-versus-total summary. setHeadData stores the header data without refreshing, and
 * setListData copies the rows and refreshes, so the header appears on that or any later refresh.
 * Content rows read resultHead to decide whether the last row shows a not-yet-claimed hint. Click
 * listeners on the author areas open an author home page through NavigationHelper. A book-cover
 * click opens book details only when isFromHongBaoSquare is set.
 */
package com.jaltelio.QDReader.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.qd.ui.component.util.BookCoverUrls;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.component.fonts.FontHelper;
import com.jaltelio.QDReader.core.util.DateUtil;
import com.jaltelio.QDReader.core.util.NumberFormatter;
import com.jaltelio.QDReader.core.util.TimeUtil;
import com.jaltelio.QDReader.framework.widget.recyclerview.QDRecyclerViewAdapter;
import com.jaltelio.QDReader.repository.entity.HongBaoResultHead;
import com.jaltelio.QDReader.repository.entity.HongBaoResultItem;
import com.jaltelio.QDReader.repository.entity.ShowBookDetailItem;
import com.jaltelio.QDReader.ui.activity.BaseActivity;
import com.jaltelio.QDReader.ui.widget.TextViewForLevels;
import com.jaltelio.QDReader.util.NavigationHelper;
import com.ixlefen.component.imageloader.YWImageLoader;

import java.util.ArrayList;
import java.util.List;

public class GetHongBaoResultAdapter extends QDRecyclerViewAdapter {

    private List<HongBaoResultItem> lists = new ArrayList<>();
    private HongBaoResultHead resultHead;
    /**
     * Package-private flag set through setIsFromHongBaoSquare; it only gates the book-cover click
     * in the header.
     */
    boolean isFromHongBaoSquare = false;

    public GetHongBaoResultAdapter(Context context) {
        super(context);
        lists = new ArrayList<>();
    }

    @Override
    protected int getContentItemCount() {
        return lists == null ? 0 : lists.size();
    }

    @Override
    public int getHeaderItemCount() {
        // The header exists only after setHeadData with a non-null head.
        return resultHead != null ? 1 : 0;
    }

    @Override
    public Object getItem(int position) {
        return getHongBaoResultItem(position);
    }

    @Override
    protected void onBindContentItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        final HongBaoResultItem item = getHongBaoResultItem(position);
        ContentViewHolder contentViewHolder = (ContentViewHolder) holder;
        if (item != null) {
            if (!TextUtils.isEmpty(item.getUserIcon())) {
                // An empty icon URL makes no load call at all.
                YWImageLoader.loadCircleCrop(contentViewHolder.ivUserPic, item.getUserIcon(), R.drawable.alv, R.drawable.alv);
            }

            // Reset first because holders are recycled; only the final row turns the hint back on
            // below.
            contentViewHolder.tvHint.setVisibility(View.GONE);

            // The literal text "null" is shown as blank, the same as an empty name.
            contentViewHolder.tvUserName.setText("null".equals(item.getUserName()) || TextUtils.isEmpty(item.getUserName()) ?
                        "" : item.getUserName());
            contentViewHolder.tvTime.setText(TimeUtil.formatTime(item.getReceivedTime()));
            // The grabbed amount is shown as plain concatenated text, unlike the header, which
            // formats with thousands separators.
            contentViewHolder.tvMoney.setText("" + item.getGrabbedMoney());
            // The author badge shows only for a positive user id, the same test the click handler
            // uses.
            contentViewHolder.tvAuthor.setVisibility(item.getUserId() > 0 ? View.VISIBLE : View.GONE);

            // On the last row, show a hint when not every red packet has been received yet
            if (resultHead != null && lists.size() > 0 && position == lists.size() - 1
                    && resultHead.getTotalCount() > resultHead.getAlreadyReceivedCount()) {
                // For example, with 10 packets in total, 7 received and 7 rows, only the row at
                // index 6 shows the hint.
                contentViewHolder.tvHint.setVisibility(View.VISIBLE);
            }

            // A new listener is set on every bind and captures this row's item; click tracking
            // runs even when no page is opened.
            contentViewHolder.llAuthor.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (item.getUserId() > 0) {
                        goAuthorActivity(String.valueOf(item.getUserId()));
                    }
                    AppClickTracker.trackView(view);
                }
            });
        }
    }

    @Override
    protected void onBindHeaderItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        HeaderViewHolder headerViewHolder = (HeaderViewHolder) holder;
        if (resultHead != null) {
            // The cover URL is built from the book id, with the same drawable as placeholder and
            // error image.
            YWImageLoader.loadImage(headerViewHolder.ivBook, BookCoverUrls.getScreenCoverUrl(resultHead.getBookId()), R.drawable.a8e, R.drawable.a8e);
            YWImageLoader.loadCircleCrop(headerViewHolder.ivUser, resultHead.getUserIcon(),
                    R.drawable.alv, R.drawable.alv);
            final String nickName = TextUtils.isEmpty(resultHead.getNikeName()) ? "" : resultHead.getNikeName();
            headerViewHolder.tvUserName.setText(nickName);
            final String bookName = TextUtils.isEmpty(resultHead.getBookName()) ? "" : resultHead.getBookName();
            headerViewHolder.tvBook.setText(bookName);
            // %1$S upper-cases the body text, and the result is wrapped in curly quotation marks;
            // an empty body leaves the view blank.
            String content = !TextUtils.isEmpty(resultHead.getBody()) ? String.format("“%1$S”",
                    resultHead.getBody()) : "";
            headerViewHolder.tvContent.setText(content);
            headerViewHolder.tvAuthor.setVisibility(resultHead.getAuthorId() > 0 ? View.VISIBLE : View.GONE);
            // A zero amount for the current user hides the whole count row instead of showing 0.
            if (resultHead.getMyGrabbingMoney() == 0){
                headerViewHolder.llHongbaoCount.setVisibility(View.GONE);
            } else {
                headerViewHolder.llHongbaoCount.setVisibility(View.VISIBLE);
                headerViewHolder.tvHongbaoCount.setText(NumberFormatter.formatThousands(resultHead.getMyGrabbingMoney()));
            }

            // When all packets or the whole amount are claimed, the summary is joined with a
            // full-width comma to a text built from the claim duration in hours. Otherwise the
            // summary is shown alone. For example, a total of 10 with 10 received gives both
            // parts, while 10 and 7 with unequal amounts gives the summary only. R.string.avb
            // takes the received count, total count, received amount and total amount, in that
            // order.
            String str = (resultHead.getTotalCount() == resultHead.getAlreadyReceivedCount()) ||
                    (resultHead.getTotalAmount() == resultHead.getAlreadyReceivedAmount())
                    ? String.format("%1$s，%2$s", String.format(ctx.getString(R.string.avb),
                    resultHead.getAlreadyReceivedCount(), resultHead.getTotalCount(), resultHead.getAlreadyReceivedAmount(), resultHead.getTotalAmount()), String.format(ctx.getString(R.string.av_),
                    DateUtil.formatHours(ctx, resultHead.getGrabbedInHours())))
                    : String.format(ctx.getString(R.string.avb), resultHead.getAlreadyReceivedCount(),
                    resultHead.getTotalCount(), resultHead.getAlreadyReceivedAmount(), resultHead.getTotalAmount());
            headerViewHolder.tvGetInfo.setText(str);

            headerViewHolder.llUser.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // resultHead is read when the click happens, not when the row was bound, so a
                    // later setHeadData changes the target.
                    if (resultHead.getAuthorId() > 0) {
                        goAuthorActivity(String.valueOf(resultHead.getAuthorId()));
                    }
                    AppClickTracker.trackView(view);
                }
            });

            headerViewHolder.ivBook.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Both a positive book id and the square flag are required; any other cover
                    // click is only tracked.
                    if (resultHead.getBookId() > 0 && isFromHongBaoSquare) {
                        goBookDetailsActivity(resultHead.getBookId());
                    }
                    AppClickTracker.trackView(view);
                }
            });
        }
    }

    @Override
    protected RecyclerView.ViewHolder onCreateContentItemViewHolder(ViewGroup parent, int viewType) {
        View oParent = mInflater.inflate(R.layout.item_hongbao_result, parent, false);
        return new ContentViewHolder(oParent);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateHeaderItemViewHolder(ViewGroup parent, int viewType) {
        View oParent = mInflater.inflate(R.layout.item_hongbao_result_head, parent, false);
        return new HeaderViewHolder(oParent);
    }

    private class HeaderViewHolder extends RecyclerView.ViewHolder {

        ImageView ivBook;
        ImageView ivUser;
        TextView tvBook;
        TextView tvHongbaoCount;
        TextView tvContent;
        TextView tvUserName;
        LinearLayout llHongbaoCount;
        TextViewForLevels tvAuthor;
        TextView tvGetInfo;
        LinearLayout llUser;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            ivBook = itemView.findViewById(R.id.ivBook);
            ivUser = itemView.findViewById(R.id.iv_user);
            tvBook = itemView.findViewById(R.id.tv_book);
            tvHongbaoCount = itemView.findViewById(R.id.tv_hongbao_count);
            tvContent = itemView.findViewById(R.id.tv_content);
            tvUserName = itemView.findViewById(R.id.tv_user_name);
            llHongbaoCount = itemView.findViewById(R.id.ll_hongbao_count);
            tvAuthor = itemView.findViewById(R.id.tv_author);
            tvAuthor.setLevel(100);
            tvGetInfo = itemView.findViewById(R.id.tv_get_info);
            llUser = itemView.findViewById(R.id.ll_user);
            // Applies the custom font to the amount, then sets line spacing to no extra space and
            // a multiplier of 1.0.
            FontHelper.applyFont(tvHongbaoCount);
            tvHongbaoCount.setLineSpacing(0, 1.0f);
        }
    }

    private class ContentViewHolder extends RecyclerView.ViewHolder {

        ImageView ivUserPic;
        TextView tvUserName;
        TextView tvTime;
        TextView tvMoney;
        TextViewForLevels tvAuthor;
        LinearLayout llAuthor;
        TextView tvHint;

        public ContentViewHolder(View itemView) {
            super(itemView);
            tvAuthor = itemView.findViewById(R.id.tv_author);
            tvAuthor.setLevel(100);
            llAuthor = itemView.findViewById(R.id.ll_author);
            ivUserPic = itemView.findViewById(R.id.iv_user_pic);
            tvUserName = itemView.findViewById(R.id.tv_user_name);
            tvTime = itemView.findViewById(R.id.tvTime);
            tvMoney = itemView.findViewById(R.id.tv_money);
            tvHint = itemView.findViewById(R.id.tv_hint);
        }
    }

    private void goAuthorActivity(String identity) {
        // Turns the id string back into a long; both callers build it with String.valueOf of a
        // long.
        NavigationHelper.openAuthorHomePage(ctx, Long.valueOf(identity));
    }

    /**
     * The context must be a BaseActivity, or the cast on the next line throws ClassCastException.
     */
    private void goBookDetailsActivity(Long lBookID) {
        ShowBookDetailItem tmpItem = new ShowBookDetailItem(lBookID);
        ((BaseActivity) ctx).showBookDetail(tmpItem);
    }

    public void setListData(List<HongBaoResultItem> gList) {
        // gList must be non-null. Its elements are copied into the adapter's own list, so later
        // changes to gList don't show until this is called again.
        lists.clear();
        lists.addAll(gList);
        notifyDataSetChanged();
    }

    public void setIsFromHongBaoSquare(boolean isFromHongBaoSquare) {
        this.isFromHongBaoSquare = isFromHongBaoSquare;
    }

    public void setHeadData(HongBaoResultHead head) {
        this.resultHead = head;
    }

    public HongBaoResultItem getHongBaoResultItem(int pos) {
        // A position outside lists throws IndexOutOfBoundsException instead of returning null.
        return lists == null ? null : lists.get(pos);
    }
}
