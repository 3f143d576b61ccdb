/*
 * Shows tip records newest first, each row labelled with its month, with the label hidden when it
 * matches the previous row. setData stores the header info and the list, then sorts the list in
 * place by descending time before any binding. A single header row appears only when there are
 * records and is bound to the top info. Data rows format the record time with patterns built from
 * localized year and month strings.
 */
package com.jaltelio.QDReader.adapter;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.bookstore.AllTipsHolder;
import com.jaltelio.QDReader.bookstore.TipRecordHolder;
import com.jaltelio.QDReader.components.entity.TopShowInfo;
import com.jaltelio.QDReader.components.entity.TipRecord;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * 按月分组显示记录列表
 */
public class MonthlyRecordAdapter extends HeaderFooterRecyclerAdapter {

	/**
	 * setData replaces this list with the caller's own list and sorts that list in place.
	 */
	ArrayList<TipRecord> entries = new ArrayList<TipRecord>();
	TopShowInfo header;
	LayoutInflater inflater;

	public MonthlyRecordAdapter(Context context) {
		super(context);

		inflater = LayoutInflater.from(context);
	}

	public void setData(TopShowInfo topInfo, ArrayList<TipRecord> data) {
		entries = data;
		header = topInfo;
		sortEntries(); // 加载完数据后将其排序，按时间倒序排

	}

	// 按时间调整记录顺序，从最新时间到最旧时间
	private void sortEntries() {
		// This is a bubble sort on time in descending order, and equal times are never swapped, so
		// their order is kept. For times 5, 9, 7 the first pass gives 9, 7, 5 and the second pass
		// changes nothing. A null list is left as it is.
		int total = entries != null ? entries.size() : 0;

		if (total > 0) {
			for (int j = total - 1; j > 0; j--) {
				for (int i = 0; i < j; i++) {
					TipRecord node = entries.get(i);
					TipRecord nextNode = entries.get(i + 1);
					if (nextNode.time > node.time) {
						entries.set(i, nextNode);
						entries.set(i + 1, node);
					}
				}
			}
		}
	}

	@Override
	protected int getDataCount() {
		return entries.size();
	}

	@Override
	protected int getHeaderCount() {
		// With no records there is no header either, so an empty list shows nothing at all.
		return entries.size() > 0 ? 1 : 0;
	}

	@Override
	protected RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent, int viewType) {
		View v = inflater.inflate(R.layout.booklist_tips_topview, null);
		return new AllTipsHolder(mContext, v);
	}

	@Override
	protected RecyclerView.ViewHolder onCreateDataViewHolder(ViewGroup parent, int viewType) {
		View v = inflater.inflate(R.layout.booklist_tips_itemview, null);
		return new TipRecordHolder(mContext, v);
	}

	@Override
	protected void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {
		AllTipsHolder headerView = (AllTipsHolder) holder;
		headerView.bind(header);
	}

	@Override
	protected void onBindDataViewHolder(RecyclerView.ViewHolder holder, int position) {
		TipRecordHolder viewHolder = (TipRecordHolder) holder;
		if (entries.size() > 0) {
			TipRecord entity = entries.get(position);
			if (entity != null) {
				// Each pattern joins SimpleDateFormat fields with localized year and month
				// strings, so the formatted text carries those suffixes.
				String month_ = "MM" + mContext.getString(R.string.yue);
				String year_ = "yyyy" + mContext.getString(R.string.nian);
				String yearMonth = "yyyy" + mContext.getString(R.string.nian) + "MM" + mContext.getString(R.string.yue);

				SimpleDateFormat monthf = new SimpleDateFormat(month_);
				SimpleDateFormat yearf = new SimpleDateFormat(year_);
				SimpleDateFormat yearMonthf = new SimpleDateFormat(yearMonth);

				long now = System.currentTimeMillis();
				Date nowDate = new Date(now);

				Date date = new Date(entity.time);
				String currentMonth = monthf.format(date);
				String nextMonth = null;
				// Records from a year other than the current one show year and month, while
				// current-year records show only the month.
				if (!yearf.format(nowDate).equals(yearf.format(date))) { // 不是当年
					viewHolder.monthText.setText(yearMonthf.format(date));
				} else {
					viewHolder.monthText.setText(currentMonth);
				}
				// 是第一条记录
				if (position == 0) {
					// The first row has no previous row to match, so its month label and line are
					// always shown.
					viewHolder.monthText.setVisibility(View.VISIBLE);
					viewHolder.monthLine.setVisibility(View.VISIBLE);
				} else { // 不是第一条记录
					// This comparison depends on the list being sorted, so comparing with the row
					// above groups records by month.
					TipRecord preNode = entries.get(position - 1);
					if (preNode != null) {
						Date preDate = new Date(preNode.time);
						nextMonth = monthf.format(preDate);
						if (!yearf.format(nowDate).equals(yearf.format(date))) { // 不是当年
							viewHolder.monthText.setText(yearMonthf.format(date));
						} else {
							viewHolder.monthText.setText(currentMonth);
						}
						// 与上一条同月时隐藏月份
						if (nextMonth.equals(currentMonth) && yearf.format(preDate).equals(yearf.format(date))) {
							// Both the month and the year must match the previous row before the
							// label is hidden, so the same month number in different years keeps
							// the label visible.
							viewHolder.monthText.setVisibility(View.GONE);
							viewHolder.monthLine.setVisibility(View.GONE);
						} else {
							viewHolder.monthText.setVisibility(View.VISIBLE);
							viewHolder.monthLine.setVisibility(View.VISIBLE);
						}
					}

				}

				viewHolder.bind(entity);
			}
		}
	}
}
