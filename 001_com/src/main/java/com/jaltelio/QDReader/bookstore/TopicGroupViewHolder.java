/*
 * Shows a titled group of up to four topic images plus one extra action view. The constructor
 * finds the views, sets the fixed group title and attaches one TopicClickHandler to the title row
 * and all four images. bindData then fills the slots from the base holder's item and enables
 * clicks only on filled slots. The handler relies on that when it indexes the item list by slot.
 */
package com.jaltelio.QDReader.bookstore;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.widget.QDImageView;

public class TopicGroupViewHolder extends BookstoreBaseHolder {
    View actionView;
    QDImageView areaFourImage;
    QDImageView areaOneImage;
    QDImageView areaThreeImage;
    QDImageView areaTwoImage;
    View.OnClickListener clickListener;
    TextView groupTitle;
    RelativeLayout titleLayout;

    public TopicGroupViewHolder(View paramView, String paramString) {
        super(paramView, paramString);
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }
        this.clickListener = new TopicClickHandler(this);
        this.areaOneImage = ((QDImageView) paramView.findViewById(R.id.image_topic_area_one));
        this.areaTwoImage = ((QDImageView) paramView.findViewById(R.id.image_topic_area_two));
        this.areaThreeImage = ((QDImageView) paramView.findViewById(R.id.image_topic_area_three));
        this.areaFourImage = ((QDImageView) paramView.findViewById(R.id.image_topic_area_four));
        this.actionView = paramView.findViewById(R.id.action_two);
        // Setting a listener makes each image clickable; bindData undoes this first on every bind.
        this.areaOneImage.setOnClickListener(this.clickListener);
        this.areaTwoImage.setOnClickListener(this.clickListener);
        this.areaThreeImage.setOnClickListener(this.clickListener);
        this.areaFourImage.setOnClickListener(this.clickListener);
        this.groupTitle = ((TextView) paramView.findViewById(R.id.group_title));
        this.groupTitle.setText(R.string.zhuangti);
        this.titleLayout = ((RelativeLayout) paramView.findViewById(R.id.title_layout));
        this.titleLayout.setOnClickListener(this.clickListener);
    }

    @Override
    public void bindData() {
        // All four slots start disabled, so a holder reused for a shorter list does not keep taps
        // on slots with no item. Their old images are not cleared.
        this.areaOneImage.setClickable(false);
        this.areaTwoImage.setClickable(false);
        this.areaThreeImage.setClickable(false);
        this.areaFourImage.setClickable(false);
        // The loop ends only through the size check, and entries beyond the fourth match no slot
        // and are passed over. With an empty list nothing is set, so actionView keeps its state
        // from the previous bind.
        for (int i = 0; ; i++) {
            if (i >= this.item.topicItems.size())
                return;
            if (i < this.item.topicItems.size()) {
                if (i == 0) {
                    this.areaOneImage.setImageUrl(this.item.topicItems.get(i).imageUrl);
                    this.areaOneImage.setClickable(true);
                    // The last filled slot decides, so actionView
                    // shows only when there are three or more items.
                    this.actionView.setVisibility(View.GONE);
                }
                if (i == 1) {
                    this.areaTwoImage.setImageUrl(this.item.topicItems.get(i).imageUrl);
                    this.areaTwoImage.setClickable(true);
                    this.actionView.setVisibility(View.GONE);
                }
                if (i == 2) {
                    this.areaThreeImage.setImageUrl(this.item.topicItems.get(i).imageUrl);
                    this.areaThreeImage.setClickable(true);
                    this.actionView.setVisibility(View.VISIBLE);
                }
                if (i == 3) {
                    this.areaFourImage.setImageUrl(this.item.topicItems.get(i).imageUrl);
                    this.areaFourImage.setClickable(true);
                    this.actionView.setVisibility(View.VISIBLE);
                }
            }
        }
    }
}
