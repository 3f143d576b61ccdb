/*
 * Shows a character's recommended topics in a vertical RecyclerView backed by
 * TopicRecommendAdapter, and switches to an empty-state text when the list is null or empty. Taps
 * on the add row or the empty text run a safety-binding check through QDSafeBindUtils with type 13
 * and the source values saved by bindData. Only when that check reports a binding does the topic's
 * create action URL open inside the app. bindData must run first so the source values and the
 * create URL are present.
 */
package com.jaltelio.QDReader.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.component.api.CommentConfigApi;
import com.jaltelio.QDReader.core.util.StringUtils2;
import com.jaltelio.QDReader.repository.entity.TopicRecommend;
import com.jaltelio.QDReader.ui.activity.BaseActivity;
import com.jaltelio.QDReader.ui.adapter.TopicRecommendAdapter;
import com.jaltelio.QDReader.util.QDSafeBindUtils;

import org.json.JSONObject;

import java.util.List;

public class BookRoleTopicView extends LinearLayout implements View.OnClickListener {

    private LayoutInflater inflater;

    private RelativeLayout titleLayout;
    private RecyclerView recyclerView;
    private RelativeLayout addTopicLayout;
    private TextView emptyText;

    private TopicRecommend topicRecommend;
    private TopicRecommendAdapter adapter;
    /**
     * Source values stored by bindData and passed to the safety check; they stay zero until
     * bindData runs.
     */
    private long sourceType, sourceId;

    private BaseActivity activity;

    public BookRoleTopicView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The context must be a BaseActivity, otherwise this cast throws during inflation.
        activity = (BaseActivity) context;
        initView();
    }

    private void initView() {
        inflater = LayoutInflater.from(getContext());
        inflater.inflate(R.layout.view_book_role_topic, this, true);
        titleLayout = findViewById(R.id.rl_title);
        TextView titleText = findViewById(R.id.tv_title);
        recyclerView = findViewById(R.id.recycler_view);
        addTopicLayout = findViewById(R.id.add_topic_layout);
        RelativeLayout emptyLayout = findViewById(R.id.empty_layout);
        emptyText = findViewById(R.id.tvEmpty);

        SpannableString ss = new SpannableString(activity.getResources().getString(R.string.d9t));
        // Draws the empty text from its sixth character to the end in the fixed blue, while the
        // first five characters keep their default colour. The string needs at least five
        // characters, or setSpan throws.
        ss.setSpan(new ForegroundColorSpan(Color.parseColor("#5D78C9")), 5, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        emptyText.setText(ss);
        emptyText.setOnClickListener(this);

        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        adapter = new TopicRecommendAdapter(activity);
        recyclerView.setAdapter(adapter);

        titleLayout.setOnClickListener(this);
        addTopicLayout.setOnClickListener(this);
    }

    public void requestTopicCreate() {
        // Nothing opens without a binding, and nothing opens either when there is no
        // topicRecommend yet or its create URL is blank.
        QDSafeBindUtils.checkSafeVerifyByType(activity, 13, sourceType, sourceId, new CommentConfigApi.CommentResultListener() {
            @Override
            public void onCommentResult(boolean hasSafeBind, JSONObject json) {
                if (hasSafeBind) {
                    if (topicRecommend != null && !StringUtils2.isBlank(topicRecommend.getTopicCreateActionUrl())) {
                        activity.openInternalUrl(topicRecommend.getTopicCreateActionUrl());
                    }
                }
            }
        });
    }

    /**
     * Shows the role's topics: the title, the list (its first topic featured) or the empty text,
     * and the add row while there are topics. sourceType and sourceId are kept for the create check.
     */
    public void bindData(long sourceType, long sourceId, TopicRecommend topicRecommend) {
        this.sourceType = sourceType;
        this.sourceId = sourceId;
        this.topicRecommend = topicRecommend;
        List<TopicRecommend.TopicItem> topics = topicRecommend != null ? topicRecommend.getTopicList() : null;
        if (topicRecommend != null && !StringUtils2.isBlank(topicRecommend.getTitle())) {
            ((TextView) findViewById(R.id.tv_title)).setText(topicRecommend.getTitle());
        }
        // A null list and an empty list both count as empty; the adapter still receives the value,
        // even when it is null.
        boolean empty = topics == null || topics.isEmpty();
        findViewById(R.id.empty_layout).setVisibility(empty ? View.VISIBLE : View.GONE);
        recyclerView.setVisibility(empty ? View.GONE : View.VISIBLE);
        addTopicLayout.setVisibility(empty ? View.GONE : View.VISIBLE);
        adapter.setTopics(topics);
    }

    @Override
    public void onClick(View v) {
        // Only the add row and the empty text start topic creation; the title row is also routed
        // here but is only tracked.
        switch (v.getId()) {
            case R.id.add_topic_layout:
            case R.id.tvEmpty:
                requestTopicCreate();
                break;
        }
        AppClickTracker.trackView(v);
    }
}
