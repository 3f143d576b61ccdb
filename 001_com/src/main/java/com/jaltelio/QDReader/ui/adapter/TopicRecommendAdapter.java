/*
 * Lists recommended topics in a RecyclerView. The first topic is drawn as a large card with an
 * image and a scroll banner of its feeds; the others are plain rows with name and feed count.
 * getContentItemViewType picks the layout by position, onCreateContentItemViewHolder inflates the
 * matching holder, and onBindContentItemViewHolder dispatches to bindTopView or bindTopicView.
 * Taps open the target's action URL through the hosting BaseActivity, which is only available when
 * the constructor's context is one.
 */
package com.jaltelio.QDReader.ui.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.qd.ui.component.widget.banner.QDUIScrollBanner;
import com.qd.ui.component.widget.banner.callback.BindViewCallBack;
import com.qd.ui.component.widget.banner.callback.CreateViewCallBack;
import com.qd.ui.component.widget.banner.callback.OnClickBannerListener;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.core.util.StringUtils2;
import com.jaltelio.QDReader.framework.widget.recyclerview.QDRecyclerViewAdapter;
import com.jaltelio.QDReader.repository.entity.TopicRecommend;
import com.jaltelio.QDReader.repository.entity.role.RoleTopicFeed;
import com.jaltelio.QDReader.ui.activity.BaseActivity;
import com.ixlefen.component.imageloader.YWImageLoader;

import java.util.List;

public class TopicRecommendAdapter extends QDRecyclerViewAdapter {
    private List<TopicRecommend.TopicItem> topics;
    private BaseActivity activity;

    public TopicRecommendAdapter(Context context) {
        super(context);
        // The activity is kept only when the context is a BaseActivity. Otherwise it stays null,
        // and every click handler below skips navigation.
        if (context instanceof BaseActivity) {
            activity = (BaseActivity) context;
        }
    }

    /**
     * The topics to show (BookRoleTopicView hands them in); the list is redrawn at once.
     */
    public void setTopics(List<TopicRecommend.TopicItem> topics) {
        this.topics = topics;
        notifyDataSetChanged();
    }

    // 0: empty, 1: top topic, 2: topic list item
    @Override
    protected int getContentItemViewType(int position) {
        // Type 0 goes with a null or empty list, for which getContentItemCount reports no rows.
        if (topics == null || topics.size() == 0) {
            return 0;
        }
        return position == 0 ? 1 : 2;
    }

    /**
     * The id is the item's hashCode rather than its position. It therefore follows the item if the
     * list is reordered, for as long as that hash stays the same.
     */
    @Override
    public long getItemId(int i) {
        return topics.get(i).hashCode();
    }

    @Override
    public Object getItem(int position) {
        return topics != null ? topics.get(position) : null;
    }

    @Override
    protected void onBindContentItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The type is worked out again from the position, so position 0 always binds as the top
        // card, matching the holder created for type 1.
        int type = getContentItemViewType(position);
        final TopicRecommend.TopicItem item = topics.get(position);
        if (type == 1) {
            bindTopView(holder, item);
        } else if (type == 2) {
            bindTopicView(holder, item, position);
        }
    }

    private void bindTopView(RecyclerView.ViewHolder holder, final TopicRecommend.TopicItem item) {
        TopTopicViewHolder topViewHolder = (TopTopicViewHolder) holder;
        if (item == null) {
            return;
        }
        // The head image is loaded with rounded corners, and one drawable is passed for both
        // fallback images.
        YWImageLoader.loadRoundImage(topViewHolder.topicImage, item.getHeadImgUrl(), 8, 0, 0, R.drawable.a8e, R.drawable.a8e);
        topViewHolder.topicName.setText(!StringUtils2.isBlank(item.getTopicName()) ? item.getTopicName() : "");
        // The feed count is filled into a string resource template, so that resource must hold one
        // format specifier the count fits.
        topViewHolder.topicContent.setText(String.format(ctx.getResources().getString(R.string.amp), item.getFeedCount()));
        topViewHolder.topLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (item != null && activity != null) {
                    activity.openInternalUrl(item.getActionUrl());
                }
                AppClickTracker.trackView(view);
            }
        });

        // The banner is shown only when the top topic has at least one feed. Otherwise it is
        // hidden, so a recycled card shows no feeds from an earlier topic.
        if (item.getFeeds() != null && item.getFeeds().size() > 0) {
            topViewHolder.scrollBanner.setVisibility(View.VISIBLE);
            ((QDUIScrollBanner) ((QDUIScrollBanner) ((QDUIScrollBanner) topViewHolder.scrollBanner.createView(new CreateViewCallBack() {
                @Override
                public View createView(Context context, ViewGroup parent, final int viewType) {
                    View view = LayoutInflater.from(context).inflate(R.layout.item_role_topic_scroll, parent, false);
                    return view;
                }
            })).setOnClickBannerListener(new OnClickBannerListener() {
                @Override
                public void onClickBanner(View view, Object data, int position) {
                    RoleTopicFeed feed = (RoleTopicFeed) data;
                    if (feed != null && activity != null) {
                        activity.openInternalUrl(feed.getActionUrl());
                    }
                }
            })).bindView(new BindViewCallBack() {
                @Override
                public void bindView(View view, Object data, int position) {
                    RoleTopicFeed feed = (RoleTopicFeed) data;
                    TextView tv_dynamic = view.findViewById(R.id.tv_dynamic);
                    // pos marks where the bold run ends: the user name's length when there is a
                    // name, otherwise 0, which makes an empty span and no bold text. Example: name
                    // Ann and content hi give Ann, a space and a separator character, then hi,
                    // with the first 3 characters bold.
                    int pos = 0;
                    StringBuffer sb = new StringBuffer();

                    if (!StringUtils2.isBlank(feed.getUserName())) {
                        sb.append(feed.getUserName());
                        pos = feed.getUserName().length();
                    }

                    // The separator is added only after a name, so a feed without a name shows its
                    // content alone.
                    if (sb.length() > 0) {
                        sb.append(" \uff1a");
                    }

                    if (!StringUtils2.isBlank(feed.getContent())) {
                        sb.append(feed.getContent());
                    }

                    SpannableString ss = new SpannableString(sb.toString());
                    StyleSpan span = new StyleSpan(Typeface.BOLD);
                    ss.setSpan(span, 0, pos, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                    tv_dynamic.setText(ss);

                }
            })).execute(item.getFeeds());


        } else {
            topViewHolder.scrollBanner.setVisibility(View.GONE);
        }
    }

    private void bindTopicView(RecyclerView.ViewHolder holder, final TopicRecommend.TopicItem item, int position) {
        TopicViewHolder topicViewHolder = (TopicViewHolder) holder;
        if (item == null) {
            return;
        }
        topicViewHolder.topicName.setText(!StringUtils2.isBlank(item.getTopicName()) ? item.getTopicName() : "");
        topicViewHolder.topicContent.setText(String.format(ctx.getResources().getString(R.string.amp), item.getFeedCount()));
        // The last row hides its divider so no line trails the list, and every other row shows it.
        topicViewHolder.divider.setVisibility(position == (topics.size() - 1) ? View.GONE : View.VISIBLE);
        topicViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (activity != null) {
                    activity.openInternalUrl(item.getActionUrl());
                }
                AppClickTracker.trackView(view);
            }
        });
    }



    @Override
    protected int getContentItemCount() {
        return topics != null ? topics.size() : 0;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateContentItemViewHolder(ViewGroup parent, int viewType) {
        // Type 1 inflates the top card layout and type 2 the list row. Each is inflated against
        // parent for its layout params without being attached to it.
        if (viewType == 1) {
            View secondView = mInflater.inflate(R.layout.item_role_topic_top, parent, false);
            return new TopTopicViewHolder(secondView);
        } else if (viewType == 2) {
            View secondView = mInflater.inflate(R.layout.item_role_topic_list, parent, false);
            return new TopicViewHolder(secondView);
        }
        return null;
    }

    /**
     * Holder for an ordinary topic row, with the name, the feed-count text and the divider that
     * the last row hides.
     */
    static class TopicViewHolder extends RecyclerView.ViewHolder {
        TextView topicName;
        TextView topicContent;
        View divider;

        public TopicViewHolder(View itemView) {
            super(itemView);
            topicName = itemView.findViewById(R.id.tv_topic_name);
            topicContent = itemView.findViewById(R.id.tv_topic_content);
            divider = itemView.findViewById(R.id.divide);
        }
    }

    /**
     * Holder for the top card, including the banner that shows the topic's feeds and the layout
     * that takes the card's tap.
     */
    static class TopTopicViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout topLayout;
        ImageView topicImage;
        TextView topicName;
        TextView topicContent;
        QDUIScrollBanner scrollBanner;

        public TopTopicViewHolder(View itemView) {
            super(itemView);
            topicImage = itemView.findViewById(R.id.iv_topic);
            topicName = itemView.findViewById(R.id.iv_topic_name);
            topicContent = itemView.findViewById(R.id.iv_topic_content);
            TextView tvEnter = itemView.findViewById(R.id.tv_enter);
            scrollBanner = itemView.findViewById(R.id.scrollBanner);
            topLayout = itemView.findViewById(R.id.top_topic_layout);
        }
    }
}
