/*
 * Handles taps on a topic group block. The title row opens the special topic list screen, and each
 * of the four image slots opens the URL of the topic item at the matching list position through
 * the holder. Every tap, including one on an unknown id, then records a statistics event. Its name
 * joins the holder's page name, the slot index minus one and a gender name derived from the stored
 * site type setting.
 */
package com.jaltelio.QDReader.bookstore;

import android.content.Intent;
import android.view.View;

import com.jaltelio.QDReader.ui.activity.BaseActivity;
import com.jaltelio.QDReader.ui.activity.BookStoreSpecialTopicActivity;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.components.statistics.EventParam;
import com.jaltelio.QDReader.components.statistics.StatTracker;
import com.jaltelio.QDReader.core.config.QDConfig;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;

class TopicClickHandler implements View.OnClickListener {
    final TopicGroupViewHolder holder;

    TopicClickHandler(TopicGroupViewHolder paramTopicGroupViewHolder) {
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }
        this.holder = paramTopicGroupViewHolder;
    }

    @Override
    public void onClick(View paramView) {
        String eventValue;
        int index;
        switch (paramView.getId()) {
            default:
                eventValue = "";
                index = 0;
                break;
            case R.id.title_layout:
                Intent shortIntent = new Intent();
                shortIntent.setClass(this.holder.itemView2.getContext(), BookStoreSpecialTopicActivity.class);
                this.holder.itemView2.getContext().startActivity(shortIntent);
                StatTracker.trackEvent("qd_B66", false);
                eventValue = "";
                index = 0;
                break;
            // Slot n reads topicItems at n minus 1. bindData makes only slots backed by an item
            // clickable, which keeps these reads inside the list.
            case R.id.image_topic_area_one:
                index = 1;
                eventValue = this.holder.item.topicItems.get(0).actionUrl;
                this.holder.openUrlExternal(this.holder.item.topicItems.get(0).actionUrl);
                break;
            case R.id.image_topic_area_two:
                index = 2;
                eventValue = this.holder.item.topicItems.get(1).actionUrl;
                this.holder.openUrlExternal(this.holder.item.topicItems.get(1).actionUrl);
                break;
            case R.id.image_topic_area_three:
                index = 3;
                eventValue = this.holder.item.topicItems.get(2).actionUrl;
                this.holder.openUrlExternal(this.holder.item.topicItems.get(2).actionUrl);
                break;
            case R.id.image_topic_area_four:
                index = 4;
                eventValue = this.holder.item.topicItems.get(3).actionUrl;
                this.holder.openUrlExternal(this.holder.item.topicItems.get(3).actionUrl);
        }

        // A non-integer setting makes parseInt throw before any event is sent, after the URL has
        // already been opened.
        String settingSiteTypeId = QDConfig.getInstance().GetSetting("SettingSiteTypeId", "0");
        // The image's context must be a BaseActivity, otherwise the cast throws.
        String genderName = ((BaseActivity) this.holder.areaOneImage.getContext()).getGenderName(Integer.parseInt(settingSiteTypeId));

        EventParam action = new EventParam(20161022, eventValue);
        EventParam customer = new EventParam(20161021, String.valueOf(this.holder.item.itemId));
        // Tapping slot two on page "P" with gender name "G" sends "P_yediguanggao_1_G". The title
        // row and unknown ids leave index 0, so the name holds -1 and the first parameter holds an
        // empty URL.
        StatTracker.trackEvent(this.holder.pageName + "_yediguanggao_" + (index - 1) + "_" + genderName, false, new EventParam[]{action, customer});
    }
}
