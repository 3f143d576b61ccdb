/*
 * Shows a discovery group header and up to two side-by-side images taken from the group's
 * children, left for index 0 and right for index 1. bindView fills the header, clears both slots
 * and their captions, then passes each non-null child with its list index to addChildItem.
 * addChildItem builds a 108:45 image and wires it to itemClickListener. Tapping an image reads the
 * child from its tag and sends its ActionUrl to ActionUrlProcess. The child list is also kept in
 * childItems for the adapter given to centerContentLayout.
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
import com.jaltelio.QDReader.autotracker.AutoTracker;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.autotracker.bean.AutoTrackerItem;
import com.jaltelio.QDReader.component.fonts.FontHelper;
import com.jaltelio.QDReader.core.config.QDConfig;
import com.jaltelio.QDReader.core.util.DensityUtil;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.core.util.ScreenUtil;
import com.jaltelio.QDReader.core.util.StringUtils2;
import com.jaltelio.QDReader.framework.widget.customerview.SmallDotsView;
import com.jaltelio.QDReader.framework.widget.grouplayout.GroupLayout;
import com.jaltelio.QDReader.framework.widget.grouplayout.GroupLayoutAdapter;
import com.jaltelio.QDReader.other.ActionUrlProcess;
import com.jaltelio.QDReader.repository.entity.DiscoveryChildItem;
import com.ixlefen.component.imageloader.YWImageLoader;

import java.util.ArrayList;

/**
 * 双版位ViewHolder
 */
public class GroupDualViewHolder extends FindViewHolder {

    private LinearLayout leftContainer; //左侧版位容器
    private LinearLayout rightContainer;//右侧版位容器

    private QDFontTextView leftDescription;
    private QDFontTextView rightDescription;

    private RelativeLayout otherLayout;
    private RelativeLayout groupNameLayout;
    private TextView groupName;
    private TextView groupMoreText;
    private SmallDotsView dotsView;

    private GroupLayout centerContentLayout;
    /**
     * Holds the last bound child list. The GroupLayoutAdapter set in bindView reads it by
     * position, so it is assigned before setAdapter.
     */
    private ArrayList<DiscoveryChildItem> childItems;

    public GroupDualViewHolder(Context context, View itemView) {
        super(context, itemView);
        groupNameLayout = itemView.findViewById(R.id.group_name_layout);
        groupName = itemView.findViewById(R.id.group_name);
        LinearLayout groupMoreLayout = itemView.findViewById(R.id.group_more);
        groupMoreText = itemView.findViewById(R.id.group_more_text);
        dotsView = itemView.findViewById(R.id.point);
        centerContentLayout = itemView.findViewById(R.id.center_content_layout);
        leftContainer = itemView.findViewById(R.id.container_left_layout);
        leftDescription = itemView.findViewById(R.id.description_left_tv);
        rightContainer = itemView.findViewById(R.id.container_right_layout);
        rightDescription = itemView.findViewById(R.id.description_right_tv);
        otherLayout = itemView.findViewById(R.id.other_layout);
        FontHelper.applyTypeface(groupName);
    }

    /**
     * Position picks the slot; anything past 1 is dropped, so at most two children appear.
     */
    private void addChildItem(int position, DiscoveryChildItem childItem) {
        if (position > 1) {
            return;
        }
        if (childItem != null) {
            LinearLayout layout;
            if (position == 0) {
                layout = leftContainer;
            } else {
                layout = rightContainer;
            }
            int padding = DensityUtil.dpToPx(16.0F);
            // Two equal images share the screen width after three 16dp gaps, at a 108:45 ratio.
            // Example: 1080px at 3x density gives (1080 - 3 * 48) / 2 = 468 wide and 468 * 45 /
            // 108 = 195 high.
            int width = (ScreenUtil.getScreenWidth() - 3 * padding) / 2;
            int height = width * 45 / 108;
            layout.removeAllViews();
            // 版位宽高比 108:45
            QDUIRoundImageView imageView = new QDUIRoundImageView(context);
            imageView.setId(R.id.imgAd);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            LinearLayout.LayoutParams childParams = new LinearLayout.LayoutParams(width, height);
            layout.addView(imageView, childParams);
            YWImageLoader.loadImage(imageView, childItem.IconUrl, 0, 0);
            // Pos records the slot on the item, and the item becomes the tag that
            // itemClickListener reads back.
            childItem.Pos = position;
            imageView.setTag(childItem);
            imageView.setOnClickListener(itemClickListener);
            if (position == 0) {
                leftDescription.setText(childItem.ShowName);
            } else {
                rightDescription.setText(childItem.ShowName);
            }
        }
    }

    @Override
    public void bindView() {
        if (item != null) {
            groupName.setText(item.ShowName);
            if (StringUtils2.isBlank(item.SubTitle)) {
                groupMoreText.setText(item.ActionName);
            } else {
                groupMoreText.setText(item.SubTitle);
            }

            groupNameLayout.setTag(item);
            groupNameLayout.setOnClickListener(clickListener);
            dotsView.setDotsColor(ContextCompat.getColor(context, R.color.zm));
            if (hasNewVersion(item)) {
                dotsView.setVisibility(View.VISIBLE);
                // These two steps run only when the new-dot is shown. A group with DataSource 3
                // also stores a setting flag, and a group keyed YOUXI (any case) logs a column
                // exposure with its ActionUrl and CardId.
                if (item.DataSource == 3) {
                    QDConfig.getInstance().SetSetting("SettingGameCenterPoint", String.valueOf(1));
                }
                if ("YOUXI".equalsIgnoreCase(item.KeyName)){
                    AutoTracker.trackCol(new AutoTrackerItem.Builder().setPn("FindFragment").setDt("5")
                            .setDid(item.ActionUrl).setCol(item.CardId).buildCol());
                }
            } else {
                dotsView.setVisibility(View.GONE);
            }

            childItems = item.ChildItems;
            // Both slots and captions are reset before filling, so a reused holder with fewer
            // children shows no stale image or text.
            leftContainer.removeAllViews();
            rightContainer.removeAllViews();
            leftDescription.setText("");
            rightDescription.setText("");
            // Null children are skipped but still use up their index. A null at index 0 leaves the
            // left slot empty while index 1 still goes right.
            for (int index = 0; childItems != null && index < childItems.size(); index++) {
                DiscoveryChildItem childItem = childItems.get(index);
                if (childItem == null) {
                    continue;
                }
                childItem.Pos = index;
                addChildItem(index, childItem);
            }

            // A fresh adapter is set on every bind; its getItem returns null when the group had no
            // child list.
            centerContentLayout.setAdapter(new GroupLayoutAdapter() {
                @Override
                public Object getItem(int position) {
                    return childItems == null ? null : childItems.get(position);
                }
            });
            otherLayout.setVisibility(View.GONE);
        }
    }

    /**
     * A failed cast, a null tag or a bad URL is caught and logged, and the click is tracked either
     * way.
     */
    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            try {
                DiscoveryChildItem item = (DiscoveryChildItem) view.getTag();
                ActionUrlProcess.process(context, Uri.parse(item.ActionUrl));
            } catch (Exception e) {
                Logger.exception(e);
            }

            AppClickTracker.trackView(view);
        }
    };
}
