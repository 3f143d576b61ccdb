package com.jaltelio.QDReader.ui.viewholder.richtext;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.other.ActionUrlProcess;
import com.jaltelio.QDReader.repository.entity.circle.TopicBean;
import com.jaltelio.QDReader.repository.entity.dynamic.LinkSearchBean;
import com.jaltelio.QDReader.repository.entity.richtext.RichTextItem;
import com.jaltelio.QDReader.util.NavigationHelper;

import java.util.List;

/**
 * The topic and link row of a post (type 24): each of the item's topics as a "#name#" link that
 * opens the topic's gather page, then each linked title, which opens its action url. With neither
 * the row's text view is hidden.
 */
public class TopicLinkTagViewHolder extends RichTextBaseViewHolder<RichTextItem> {
    private TextView tvTopic;

    public TopicLinkTagViewHolder(View view, Context context) {
        super(view, context);
    }

    @Override
    protected void initView() {
        tvTopic = mView.findViewById(R.id.tvTopicTitle);
    }

    @Override
    public void bindView() {
        if (item == null || tvTopic == null) {
            return;
        }
        List<TopicBean> topics = item.getTopicBeanList();
        List<LinkSearchBean.ResultDataBean> links = item.getLinkBeanList();
        SpannableStringBuilder builder = new SpannableStringBuilder();
        if (topics != null) {
            for (TopicBean topic : topics) {
                if (topic == null) {
                    continue;
                }
                appendLink(builder, "#" + topic.getTopicName() + "#", new TopicSpan(topic.getTopicId()));
            }
        }
        if (links != null) {
            for (LinkSearchBean.ResultDataBean link : links) {
                if (link == null || TextUtils.isEmpty(link.getLinkTitle())) {
                    continue;
                }
                appendLink(builder, link.getLinkTitle(), new UrlSpan(link.getLinkUrl()));
            }
        }
        if (builder.length() == 0) {
            tvTopic.setVisibility(View.GONE);
            return;
        }
        tvTopic.setVisibility(View.VISIBLE);
        tvTopic.setText(builder);
        tvTopic.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private static void appendLink(SpannableStringBuilder builder, String text, ClickableSpan span) {
        if (builder.length() > 0) {
            builder.append("  ");
        }
        int start = builder.length();
        builder.append(text);
        builder.setSpan(span, start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    private abstract class LinkSpan extends ClickableSpan {
        @Override
        public void updateDrawState(@NonNull TextPaint ds) {
            ds.setColor(getColor(R.color.a1k));
            ds.setUnderlineText(false);
        }
    }

    private class UrlSpan extends LinkSpan {
        private final String url;

        UrlSpan(String url) {
            this.url = url;
        }

        @Override
        public void onClick(@NonNull View widget) {
            if (!TextUtils.isEmpty(url)) {
                ActionUrlProcess.process(ctx, url);
            }
        }
    }

    private class TopicSpan extends LinkSpan {
        private final long topicId;

        TopicSpan(long topicId) {
            this.topicId = topicId;
        }

        @Override
        public void onClick(@NonNull View widget) {
            NavigationHelper.openTopicGather(ctx, topicId);
        }
    }
}
