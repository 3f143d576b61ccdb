/*
 * Shows a block of handpicked entries as a vertical list nested inside a feed row and reports
 * which entries come into view. bindData creates one adapter lazily, with rows built by the inner
 * ViewHolder, and hands it the list. It also attaches a fresh scroll listener that forwards
 * impressions to the hosting BaseActivity under a fixed column key. Each inner row is sized by its
 * item's show type and shows an icon, a title, a description and an optional tail text. The row
 * stores the item's action URL as its tag, so a tap opens that URL through ActionUrlProcess.
 */
package com.jaltelio.QDReader.ui.viewholder.microblog;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.qd.ui.component.widget.recycler.DividerDecoration;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.autotracker.impression.ImpressionListener;
import com.jaltelio.QDReader.autotracker.impression.RecyclerScrollListener;
import com.jaltelio.QDReader.core.util.DensityUtil;
import com.jaltelio.QDReader.core.util.StringUtils2;
import com.jaltelio.QDReader.framework.widget.recyclerview.QDRecyclerView;
import com.jaltelio.QDReader.framework.widget.recyclerview.SimpleViewHolder;
import com.jaltelio.QDReader.other.ActionUrlProcess;
import com.jaltelio.QDReader.repository.entity.MicroBlog.MicroBlogFeedHandpickedItem;
import com.jaltelio.QDReader.ui.activity.BaseActivity;
import com.jaltelio.QDReader.ui.adapter.QDCommonListAdapter;
import com.jaltelio.QDReader.ui.viewholder.QDCommonListBaseViewHolder;
import com.ixlefen.component.imageloader.YWImageLoader;

import java.util.ArrayList;

/**
 * 精选内容
 */
public class MicroBlogFeedHandpickedViewHolder extends SimpleViewHolder {

    /**
     * The item view's context; used for the layout manager, the adapter, URL handling and as the
     * impression target.
     */
    private Context context;
    private QDRecyclerView recyclerView;
    private QDCommonListAdapter<MicroBlogFeedHandpickedItem> adapter;
    private RecyclerScrollListener scrollListener;

    public MicroBlogFeedHandpickedViewHolder(View itemView) {
        super(itemView);
        context = itemView.getContext();
        recyclerView = itemView.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.clearFocus();
        recyclerView.setFocusable(false);
        recyclerView.setFocusableInTouchMode(false);
        // Focus and nested scrolling are switched off, so the inner list doesn't take focus when
        // bound and leaves scrolling to the enclosing list.
        recyclerView.setNestedScrollingEnabled(false);

        recyclerView.addItemDecoration(DividerDecoration.fromColorRes(context,
                R.color.a24, 0, 0));
    }

    public void bindData(ArrayList<MicroBlogFeedHandpickedItem> list) {
        // The adapter is created once per holder and reused across rebinds; only its data changes.
        if (adapter == null) {
            adapter = new QDCommonListAdapter<MicroBlogFeedHandpickedItem>(context) {

                @Override
                protected QDCommonListBaseViewHolder createContentItemViewHolder(ViewGroup parent, int viewType) {
                    View view = mInflater.inflate(R.layout.microblog_feed_header_item_layout, parent, false);
                    QDCommonListBaseViewHolder holder = new ViewHolder(view);
                    return holder;
                }
            };
        }
        adapter.setData(list);
        recyclerView.setAdapter(adapter);
        // The previous listener is removed first, so rebinding doesn't stack impression listeners
        // on the same RecyclerView.
        if (scrollListener != null) {
            recyclerView.removeOnScrollListener(scrollListener);
        }
        recyclerView.addOnScrollListener(scrollListener = new RecyclerScrollListener(new ImpressionListener() {
            @Override
            public void onImpression(ArrayList<Object> list) {
                // Impressions are reported only when the context is an Activity; the context is
                // then cast to BaseActivity to record the visible entries under the topic column
                // key.
                if (MicroBlogFeedHandpickedViewHolder.this.context instanceof Activity) {
                    ((BaseActivity) MicroBlogFeedHandpickedViewHolder.this.context).configColumnData(
                            "QDFeedListPagerFragment_Topic", list);
                }
            }
        }));
    }

    private class ViewHolder extends QDCommonListBaseViewHolder {

        private ImageView ivIcon;
        private TextView tvTitle;
        private TextView tvDesc;
        private TextView tvAction;
        /**
         * Last show type applied; it starts at 0, so a first item of type 0 keeps the layout's own
         * sizes until a type-1 item has been bound.
         */
        private int showType;

        public ViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        protected void findView() {
            // The row itself is the only click target, and onClick reads the action URL from its
            // tag.
            mView.setOnClickListener(this);
            ivIcon = mView.findViewById(R.id.ivIcon);
            tvTitle = mView.findViewById(R.id.tvTitle);
            tvDesc = mView.findViewById(R.id.tvDesc);
            tvAction = mView.findViewById(R.id.tvActionDesc);

            // setTextDirection exists only from API 17, hence the guard; the description is forced
            // left-to-right.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                tvDesc.setTextDirection(View.TEXT_DIRECTION_LTR);
            }
        }

        /**
         * Type 1 gives a 53x24 dp icon and a 16 dp title; any other type gives 15x16 dp and 15 dp.
         * Sizes are converted to pixels first, so the text size is applied in px units.
         */
        private void updateShowType() {
            if (showType == 1) {
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) ivIcon.getLayoutParams();
                layoutParams.width = DensityUtil.dpToPx(53);
                layoutParams.height = DensityUtil.dpToPx(24);
                tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtil.dpToPx(16));
            } else {
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) ivIcon.getLayoutParams();
                layoutParams.width = DensityUtil.dpToPx(15);
                layoutParams.height = DensityUtil.dpToPx(16);
                tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtil.dpToPx(15));
            }
        }

        @Override
        public void onClick(View v) {
            // Untagged rows, or rows with a blank URL, are only tracked.
            if (v == mView && mView.getTag() != null) {
                String actionUrl = mView.getTag().toString();
                if (!StringUtils2.isBlank(actionUrl)) {
                    ActionUrlProcess.process(MicroBlogFeedHandpickedViewHolder.this.context, Uri.parse(actionUrl));
                }
            }
            AppClickTracker.trackView(v);
        }

        @Override
        public void bindData(int position, Object data) {
            bindData(position, (MicroBlogFeedHandpickedItem) data);
        }

        public void bindData(int position, MicroBlogFeedHandpickedItem item) {
            // A null item leaves all views and the click tag as they were.
            if (item != null) {
                // Sizes change only when the type differs from the last one applied, so a row
                // recycled between items of the same type skips resizing.
                if (showType != item.getShowType()) {
                    showType = item.getShowType();
                    updateShowType();
                }
                // Runs on every bind, so the item's stored position follows its current adapter
                // position.
                item.setPos(position);
                // R.drawable.wg is passed for both drawable arguments.
                YWImageLoader.loadImage(ivIcon, item.getIcon(), R.drawable.wg, R.drawable.wg);

                tvTitle.setText(item.getTitle());
                tvDesc.setText(item.getDesc());

                // A blank tail text hides the action view instead of showing an empty label.
                if (StringUtils2.isBlank(item.getTailDesc())) {
                    tvAction.setVisibility(View.GONE);
                } else {
                    tvAction.setText(item.getTailDesc());
                    tvAction.setVisibility(View.VISIBLE);
                }

                mView.setTag(item.getActionUrl());
            }
        }
    }
}
