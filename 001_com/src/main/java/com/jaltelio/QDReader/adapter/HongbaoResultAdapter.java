/*
 * Shows a hongbao result as a RecyclerView list: an optional header built from bookInfo, followed
 * by one row per GrabRecord. setBookInfo decides whether the header exists, and updateItems
 * replaces the records and redraws. The header summary and the last row's hint read both bookInfo
 * and the record count, so each depends on the other being set. Author taps go through
 * AuthorClickListener or BookClickListener to openAuthorBooks.
 */
package com.jaltelio.QDReader.adapter;

import android.content.Context;
import android.content.Intent;
import androidx.recyclerview.widget.RecyclerView.ViewHolder;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.jaltelio.QDReader.ui.activity.QDHomePageAuthorBooksActivity;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.components.entity.GrabRecord;
import com.jaltelio.QDReader.components.entity.HongbaoResultInfo;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.core.util.DateUtil;
import com.jaltelio.QDReader.core.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 抢到红包的结果类
 */
public class HongbaoResultAdapter extends BaseRecyclerAdapter {

    /** 红包及书籍基本信息 */
    HongbaoResultInfo bookInfo;

    /** 领取记录 */
    private List<GrabRecord> items;

    public HongbaoResultAdapter(Context context) {
        super(context);
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }
        // items is never null, so counting and updateItems work before any data arrives.
        items = new ArrayList<GrabRecord>();
    }

    /**
     * 设置书籍信息
     * 
     * @param params
     */
    public void setBookInfo(HongbaoResultInfo params) {
        // Does not redraw; the header appears or changes on the next notify, for example the one
        // updateItems sends.
        bookInfo = params;
    }

    /**
     * 更新领取记录列表
     * @param list
     */
    public void updateItems(List<GrabRecord> list) {
        // Copies the records into the adapter's own list, so later changes to the caller's list do
        // not affect the rows. A null list throws from addAll after items has already been
        // cleared.
        items.clear();
        items.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    protected int getDataCount() {
        // Both branches give items.size(), so zero records means zero data rows.
        return items.size() == 0 ? 0 : items.size();
    }

    @Override
    protected int getHeaderCount() {
        // The header exists only once bookInfo has been set.
        return bookInfo != null ? 1 : 0;
    }

    @Override
    protected ViewHolder createDataViewHolder(ViewGroup parent, int viewType) {
        View view = layoutInflater.inflate(R.layout.item_hongbao_result, parent, false);
        return new AuthorViewHolder(this, view);
    }

    @Override
    protected ViewHolder createHeaderViewHolder(ViewGroup parent, int viewType) {
        View view = layoutInflater.inflate(R.layout.item_hongbao_result_head, parent, false);
        return new HongbaoHeadHolder(this, view);
    }

    @Override
    protected void bindDataViewHolder(ViewHolder holder, int position) {
        // position here indexes items directly, as shown by the last-row check below.
        GrabRecord item = items.get(position);
        AuthorViewHolder vh = (AuthorViewHolder) holder;
        if (item != null) {
            // 设置头像
            vh.userPic.reset();
            vh.userPic.setDefaultImage(R.drawable.user_default, R.drawable.user_default);
            if (!TextUtils.isEmpty(item.getHeadIconUrl())) {
                vh.userPic.setImageUrl(item.getHeadIconUrl());
            }
            // 默认隐藏提示
            vh.hint.setVisibility(View.GONE);
            // 设置用户名称
            vh.userName.setText(("null".equals(item.getUserName()) || TextUtils.isEmpty(item.getUserName())) ? "" : item
                    .getUserName());
            // 设置抢的时间
            vh.time.setText(StringUtil.formatTime(item.getReceivedTime()));
            // 设置金额
            vh.money.setText("" + item.getGrabbedMoney());
            // 设置作者标签
            vh.authorName.setVisibility(item.getAuthorId() > 0 ? View.VISIBLE : View.GONE);
            // 最后一条且红包未被抢完时显示提示
            if (bookInfo != null) {
                // The hint is hidden for every row first, then shown only on the last record and
                // only while the total count exceeds the grabbed count. For example, with 10
                // total, 7 grabbed and 7 records, the row at position 6 shows it.
                if (items.size() > 0 && position == items.size() - 1) {
                    if (bookInfo.getTotalCount() > bookInfo.getGrabbedCount()) {
                        vh.hint.setVisibility(View.VISIBLE);
                    }
                }
            }
            // A new listener is attached on each bind so it captures this row's record.
            vh.authorLayout.setOnClickListener(new AuthorClickListener(this, item));
        }
    }

    @Override
    protected void bindHeaderViewHolder(ViewHolder holder, int position) {
        HongbaoHeadHolder headHolder = (HongbaoHeadHolder) holder;
        // With no bookInfo the header is left unbound, although getHeaderCount is then 0.
        if (bookInfo != null) {
            // 设置书籍的封面
            headHolder.bookCover.setDefaultImage(R.drawable.defaultcover, R.drawable.defaultcover);
            headHolder.bookCover.setBookid(bookInfo.getBookId());
            // 设置头像
            headHolder.userAvatar.reset();
            headHolder.userAvatar.setDefaultImage(R.drawable.user_default, R.drawable.user_default);
            headHolder.userAvatar.setImageUrl(bookInfo.getUserIconUrl());
            // 设置用户名称
            headHolder.userName.setText(TextUtils.isEmpty(bookInfo.getUserName()) ? "" : bookInfo.getUserName());
            // 设置书籍的名称
            headHolder.bookName.setText(TextUtils.isEmpty(bookInfo.getBookName()) ? "" : String.format(
                    mContext.getString(R.string.hongbao_result_book_name), bookInfo.getBookName()));
            // 设置内容
            headHolder.content.setText(TextUtils.isEmpty(bookInfo.getContent()) ? "" : bookInfo.getContent());
            // 设置作者标签
            headHolder.author.setVisibility(bookInfo.getAuthorId() > 0 ? View.VISIBLE : View.GONE);
            // 设置左上角红包个数
            if (bookInfo.getHongbaoCount() == 0) {
                // Zero hides the count badge; any other value, including a negative one, is shown
                // as text.
                headHolder.hongbaoCountLayout.setVisibility(View.GONE);
            } else {
                headHolder.hongbaoCountLayout.setVisibility(View.VISIBLE);
                headHolder.hongbaoCount.setText("" + bookInfo.getHongbaoCount());
            }
            // 显示红包领取情况
            String getText;
            // When all are grabbed, the text uses total count, total amount and the formatted
            // duration. Otherwise it uses the number of loaded records, not the grabbed count,
            // together with total count, grabbed amount and total amount; for example, 3 records
            // of 10.
            if (bookInfo.getTotalCount() == bookInfo.getGrabbedCount()) {
                getText = String.format(mContext.getString(R.string.hongbao_result_already_not),
                        bookInfo.getTotalCount(), bookInfo.getTotalAmount(),
                        DateUtil.formatDuration(bookInfo.getDuration()));
            } else {
                getText = String.format(mContext.getString(R.string.hongbao_result_info), items.size(),
                        bookInfo.getTotalCount(), bookInfo.getGrabbedAmount(), bookInfo.getTotalAmount());
            }
            headHolder.getInfo.setText(getText);
            // BookClickListener reads bookInfo when clicked, so a later setBookInfo changes which
            // author it opens.
            headHolder.userLayout.setOnClickListener(new BookClickListener(this));
        }
    }

    /**
     * Both listeners pass String.valueOf of a positive long id, so Long.parseLong restores the
     * same number for the "AuthorId" extra.
     */
    void openAuthorBooks(String authorId) {
        Intent wb = new Intent(mContext, QDHomePageAuthorBooksActivity.class);
        // A string that is not a number makes Long.parseLong throw NumberFormatException before
        // any activity starts.
        wb.putExtra("AuthorId", Long.parseLong(authorId));
        mContext.startActivity(wb);
    }
}
