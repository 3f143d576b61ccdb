/*
 * Shows one discovery group as a header row plus a single full-width banner image built from the
 * group's first child item. bindView fills the header from the inherited item, adds the image
 * sized to a 343:120 ratio, and stores the child on the container as its tag. Taps on the header
 * go to the inherited clickListener. Taps on the container read that tag back, hand its ActionUrl
 * to ActionUrlProcess and report the click to AppClickTracker. Because the holder is reused,
 * bindView clears and rebuilds the container on each bind.
 */
package com.jaltelio.QDReader.ui.viewholder.find;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.QDFontTextView;
import androidx.core.content.ContextCompat;

import com.qd.ui.component.widget.QDUIRoundImageView;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.component.fonts.FontHelper;
import com.jaltelio.QDReader.core.util.DensityUtil;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.core.util.ScreenUtil;
import com.jaltelio.QDReader.core.util.StringUtils2;
import com.jaltelio.QDReader.framework.widget.customerview.SmallDotsView;
import com.jaltelio.QDReader.other.ActionUrlProcess;
import com.jaltelio.QDReader.repository.entity.DiscoveryChildItem;
import com.ixlefen.component.imageloader.YWImageLoader;

/**
 * Banner版位ViewHolder
 */
public class GroupBannerViewHolder extends FindViewHolder {

    private QDFontTextView descriptionView;

    private LinearLayout containerLayout;
    private RelativeLayout groupNameLayout;
    private TextView groupName;
    private TextView groupMoreText;
    private SmallDotsView dotsView;


    public GroupBannerViewHolder(Context context, View itemView) {
        super(context, itemView);

        groupNameLayout = itemView.findViewById(R.id.group_name_layout);
        groupName = itemView.findViewById(R.id.group_name);
        LinearLayout groupMoreLayout = itemView.findViewById(R.id.group_more);
        groupMoreText = itemView.findViewById(R.id.group_more_text);
        ImageView groupMoreImg = itemView.findViewById(R.id.group_more_img);
        dotsView = itemView.findViewById(R.id.point);
        containerLayout = itemView.findViewById(R.id.container_layout);
        descriptionView = itemView.findViewById(R.id.description_tv);

        FontHelper.applyTypeface(groupName);
    }

    @Override
    public void bindView() {
        // The base bind runs first; item and context used below come from FindViewHolder.
        super.bindView();
        if (this.item != null) {
            this.groupName.setText(item.ShowName);
            // A blank SubTitle falls back to ActionName for the right-hand text.
            if (StringUtils2.isBlank(item.SubTitle)) {
                groupMoreText.setText(item.ActionName);
            } else {
                groupMoreText.setText(item.SubTitle);
            }

            // The group is tagged onto the header so the inherited clickListener can read it from
            // the tapped view.
            this.groupNameLayout.setTag(item);
            this.groupNameLayout.setOnClickListener(clickListener);

            dotsView.setDotsColor(ContextCompat.getColor(context, R.color.zm));
            if (hasNewVersion(item)) {
                this.dotsView.setVisibility(View.VISIBLE);

            } else {
                this.dotsView.setVisibility(View.GONE);
            }
            //绑定子级数据
            if (item.ChildItems != null && item.ChildItems.size() > 0) {
                DiscoveryChildItem childItem = item.ChildItems.get(0);
                if (childItem != null) {
                    descriptionView.setText(childItem.ShowName);
                    // Clearing first keeps a reused holder from stacking a second banner next to
                    // the old one.
                    containerLayout.removeAllViews();
                    // Width is the screen minus 16dp on each side, and height keeps 343:120 with
                    // integer division. Example: a 1080px screen at 3x density gives 1080 - 96 =
                    // 984 wide and 984 * 120 / 343 = 344 high.
                    int width = ScreenUtil.getScreenWidth() - 2 * DensityUtil.dpToPx(16.0F);
                    // banner高度 343:120
                    int height = width * 120 / 343;
                    QDUIRoundImageView imgView = new QDUIRoundImageView(context);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
                    YWImageLoader.loadImage(imgView, childItem.IconUrl);
                    imgView.setScaleType(ImageView.ScaleType.FIT_XY);
                    imgView.setTag(R.id.tag_entity, childItem.ActionUrl);
                    containerLayout.addView(imgView, params);
                    // The container, not the image, carries the child item that the click listener
                    // below reads.
                    containerLayout.setTag(childItem);
                }
            }

            containerLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A missing tag skips navigation, and a bad cast or URL parse failure is
                    // logged; the click is tracked in every case.
                    try {
                        if (view.getTag() != null){
                            DiscoveryChildItem entity = (DiscoveryChildItem) view.getTag();

                            ActionUrlProcess.process(context, Uri.parse(entity.ActionUrl));
                        }

                    } catch (Exception e) {
                        Logger.exception(e);
                    }

                    AppClickTracker.trackView(view);
                }
            });

        }
    }
}
