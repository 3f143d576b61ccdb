/*
 * Shows two comment lists in one RecyclerView using one row layout. Hot comments go through the
 * header hooks of BaseRecyclerAdapter, and latest comments through the data hooks. Both bind paths
 * fill a CommentViewHolder the same way: they label the first row of each list and attach
 * listeners for each position that report to one ItemActionListener. Those listeners read
 * itemListener only when a tap happens, so setting it after binding still takes effect.
 */
package com.jaltelio.QDReader.adapter;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.components.entity.Review;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.core.util.StringUtil;
import com.jaltelio.QDReader.util.ItemActionListener;

import java.util.ArrayList;

public class CommentListAdapter extends BaseRecyclerAdapter {

	private Context context;
	/**
	 * Package access so that the listener classes read it at tap time. While it is null, taps and
	 * long presses do nothing.
	 */
	ItemActionListener itemListener;
	private ArrayList<Review> hotComments;
	private ArrayList<Review> latestComments;
	/**
	 * This is the number shown in the label of the first latest row, set through checkViewType.
	 */
	private int latestCount;
	private boolean hasLatest;
	private boolean showDivider;
	public int hotIndex = -1;
	public int latestIndex = -1;

	public CommentListAdapter(Context context) {
		super(context);
		if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
			System.out.print(AntiLazyLoad.class);
		}
		this.context = context;
		hotComments = new ArrayList<Review>();
		latestComments = new ArrayList<Review>();

	}

	/**
	 * Stores the list as given, null included. With null, getHeaderCount reports 0 rows.
	 */
	public void setHotComments(ArrayList<Review> comments) {
		this.hotComments = comments;
	}

	/**
	 * A null list is ignored, so the previous list, or the initial empty one, stays in place.
	 */
	public void setLatestComments(ArrayList<Review> comments) {
		if (comments != null) {
			hasLatest = true;
			this.latestComments = comments;
		}
	}

	public void checkViewType(int latest) {
		latestCount = latest;
	}

	public void setItemListener(ItemActionListener listener) {
		this.itemListener = listener;
	}

	@Override
	public int getHeaderCount() {
		// Each hot comment is one header row, so header position n reads hotComments index n.
		return hotComments == null ? 0 : hotComments.size();
	}

	@Override
	public int getDataCount() {
		// Each latest comment is one data row, indexed the same way in latestComments.
		return latestComments == null ? 0 : latestComments.size();
	}

	@Override
	protected RecyclerView.ViewHolder createHeaderViewHolder(ViewGroup parent, int viewType) {
		View view = layoutInflater.inflate(R.layout.chapter_comment_list_item, parent, false);
		return new CommentViewHolder(view);
	}

	@Override
	protected RecyclerView.ViewHolder createDataViewHolder(ViewGroup parent, int viewType) {
		View view = layoutInflater.inflate(R.layout.chapter_comment_list_item, parent, false);
		return new CommentViewHolder(view);
	}

	@Override
	protected void bindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {
		CommentViewHolder holder2 = (CommentViewHolder) holder;
		// Hot rows hide the line with INVISIBLE, which keeps its space, while latest rows use
		// GONE.
		if (showDivider) {
			holder2.divideLine.setVisibility(View.VISIBLE); // 显示分隔
		} else {
			holder2.divideLine.setVisibility(View.INVISIBLE);
		}

		// The last hot row never shows a line. With 3 hot comments, position 2 is set INVISIBLE
		// even when showDivider is true. This check runs after the showDivider branch so that it
		// wins.
		if ((hotComments.size() - 1) == position) {
			holder2.divideLine.setVisibility(View.INVISIBLE);
		}

		Review item = hotComments.get(position);

		if (item != null) {

			// Only the first row of each list shows the label. The else branch is needed because a
			// recycled holder may still show it.
			if (position == 0) {
				holder2.labelText.setVisibility(View.VISIBLE);
				holder2.labelText.setText(context.getString(R.string.jingcai_benzhangshuo));
			} else {
				holder2.labelText.setVisibility(View.GONE);
			}
			// A new listener on each bind carries this row's position. In the hot list the praise
			// tap is attached to praiseIcon, while in the latest list it is attached to
			// praiseAction.
			holder2.itemLayout.setOnLongClickListener(new HotLongClickListener(this, position));
			holder2.praiseAction.setEnabled(true);
			holder2.praiseIcon.setOnClickListener(new HotClickListener(this, position));

			// The body is capped at 15 lines with an ellipsis at the end, and ellipsizeWhenReady
			// is given the same 15.
			holder2.bodyText.setMaxLines(15);
			holder2.bodyText.setEllipsize(TextUtils.TruncateAt.END);

			holder2.bodyText.setRecognizedText(item.getContent(), false);
			holder2.bodyText.ellipsizeWhenReady(15);

			final String fmt = item.getUserHeadIcon();
			// The avatar is hidden when its URL is empty or is the literal text "null".
			if (!TextUtils.isEmpty(fmt) && !fmt.equals("null")) {
				holder2.headIcon.setVisibility(View.VISIBLE);
				holder2.headIcon.setImageUrl(fmt);
			} else {
				holder2.headIcon.setVisibility(View.GONE);
			}
			
	
			
			holder2.userNameText.setText(item.getUserName());
			holder2.timeText.setText(StringUtil.formatTime(item.getCreateTime()));
			holder2.fromText.setText(mContext.getString(R.string.lai_zi) + item.getFrom());
			// Concatenating "" produces a String, so setText never takes the count as a resource
			// id.
			holder2.praiseCountText.setText(item.getAgreeAmount() + "");

			// An interaction status of 1 selects color_d23e3b and the actived icon. Any other
			// value selects discuss_color_999999 and the normal icon.
			holder2.praiseCountText.setTextColor(item.getInteractionStatus() == 1 ? context.getResources()
					.getColor(R.color.color_d23e3b) : context.getResources().getColor(R.color.discuss_color_999999));
			holder2.praiseIcon
					.setImageResource(item.getInteractionStatus() == 1 ? R.drawable.v650_like_list_actived
							: R.drawable.v650_like_list_normal);

		}

	}

	@Override
	protected void bindDataViewHolder(RecyclerView.ViewHolder holder, int position) {
		CommentViewHolder holder2 = (CommentViewHolder) holder;

		if (showDivider) {
			holder2.divideLine.setVisibility(View.VISIBLE);
		} else {
			holder2.divideLine.setVisibility(View.GONE);
		}

		Review item = latestComments.get(position);
		if (item != null) {

			if (position == 0) {
				holder2.labelText.setVisibility(View.VISIBLE);
				// latestCount is formatted into zuixin_benzhangshuo, so checkViewType must be
				// called before these rows bind.
				holder2.labelText.setText(context.getString(R.string.zuixin_benzhangshuo, latestCount));
			} else {
				holder2.labelText.setVisibility(View.GONE);
			}
			holder2.itemLayout.setOnLongClickListener(new LatestLongClickListener(this, position));
			holder2.praiseAction.setEnabled(true);
			holder2.praiseAction.setOnClickListener(new LatestClickListener(this, position));

			holder2.bodyText.setMaxLines(15);
			holder2.bodyText.setEllipsize(TextUtils.TruncateAt.END);
			holder2.bodyText.setRecognizedText(item.getContent(), false);
			holder2.bodyText.ellipsizeWhenReady(15);

			final String fmt = item.getUserHeadIcon();
			if (!TextUtils.isEmpty(fmt) && !fmt.equals("null")) {
				holder2.headIcon.setVisibility(View.VISIBLE);
				holder2.headIcon.setImageUrl(fmt);
			} else {
				holder2.headIcon.setVisibility(View.GONE);
			}
			
			
			holder2.userNameText.setText(item.getUserName());
			holder2.timeText.setText(StringUtil.formatTime(item.getCreateTime()));
			holder2.fromText.setText(mContext.getString(R.string.lai_zi) + item.getFrom());
			holder2.praiseCountText.setText(item.getAgreeAmount() + "");

			holder2.praiseCountText.setTextColor(item.getInteractionStatus() == 1 ? context.getResources()
					.getColor(R.color.color_d23e3b) : context.getResources().getColor(R.color.discuss_color_999999));
			holder2.praiseIcon
					.setImageResource(item.getInteractionStatus() == 1 ? R.drawable.v650_like_list_actived
							: R.drawable.v650_like_list_normal);

		}
	}

	/**
	 * The flag is read on each bind, so rows already on screen change only when they are rebound.
	 */
	public void setShowDivider(boolean show) {
		showDivider = show;
	}

}
