/*
 * Fills a container of topic cards from a list of SpecialTopicItem and opens topic screens when
 * they are tapped. The constructor finds the title header and the GroupLayout container. bindData
 * then clears the container and, for each non-null item, inflates a card, sizes its cover, loads
 * its image and reports a tracking event. Tapping a card starts the details activity with that
 * item's topicId, and tapping the title header starts the topic list activity through onClick.
 */
package com.jaltelio.QDReader.ui.viewholder.specialcolumn;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.AutoTracker;
import com.jaltelio.QDReader.autotracker.bean.AutoTrackerItem;
import com.jaltelio.QDReader.core.util.ScreenUtil;
import com.jaltelio.QDReader.core.util.DensityUtil;
import com.jaltelio.QDReader.framework.imageloader.ImageLoader2;
import com.jaltelio.QDReader.framework.widget.grouplayout.GroupLayout;
import com.jaltelio.QDReader.framework.widget.grouplayout.GroupLayoutAdapter;
import com.jaltelio.QDReader.repository.entity.SpecialTopicItem;
import com.jaltelio.QDReader.ui.activity.SpecialColumnTopicDetailsActivity;
import com.jaltelio.QDReader.ui.activity.SpecialColumnTopicListActivity;
import com.jaltelio.QDReader.ui.viewholder.BaseViewHolder;

import java.util.ArrayList;

/**
 * Description: 主题展示区
 */
@SuppressLint("NewApi")
public class SpecialColumnSqTopicViewHolder extends BaseViewHolder implements View.OnClickListener {

    /**
     * Sent as the page name in every tracking event that bindData reports.
     */
    private static final String TAG = "SpecialColumnSquareFragment";
    private Context context;
    private View titleLayout;
    private GroupLayout layoutTopicBox;
    /**
     * Height-to-width ratio applied to each cover image.
     */
    private double scale = 0.417;
    /**
     * Fits two covers per row with three 16dp gaps. For example, if the screen width is 1080 and
     * dpToPx(16) returns 48, width = (1080 - 144) / 2 = 468 and the cover height = (int)(468 *
     * 0.417) = 195.
     */
    private int width = (ScreenUtil.getScreenWidth() - (DensityUtil.dpToPx(16) * 3)) / 2;
    private  int height = (int) (width * scale);

    public SpecialColumnSqTopicViewHolder(View itemView) {
        super(itemView);
        context = itemView.getContext();
        titleLayout = itemView.findViewById(R.id.titleLayout);
        // The holder itself handles this tap, and onClick dispatches on the view id.
        titleLayout.setOnClickListener(this);
        layoutTopicBox = (GroupLayout) itemView.findViewById(R.id.layoutTopicBox);

    }

    public void bindData(final ArrayList<SpecialTopicItem> list, final int sortType) {

        // A null list hides the whole topic box, while an empty list leaves it visible with no
        // cards.
        if (list != null) {
            layoutTopicBox.setVisibility(View.VISIBLE);
            layoutTopicBox.setAdapter(new GroupLayoutAdapter() {
                @Override
                public SpecialTopicItem getItem(int position) {
                    return list == null ? null : list.get(position);
                }
            });
            // Clearing first stops a rebound holder from stacking new cards on top of cards from
            // an earlier bind.
            layoutTopicBox.removeAllViews();
            for (int i = 0; i < list.size(); i++) {
                final SpecialTopicItem item = list.get(i);
                // Null entries are skipped, but i still counts them, so tracked positions can have
                // gaps.
                if (item != null) {
                    // Writes the column name and sort type into each item, which changes the
                    // entries of the caller's list.
                    item.col = "columntopic";
                    item.sortType = sortType;
                    View v = LayoutInflater.from(context).inflate(R.layout.special_column_topic_item_layout, layoutTopicBox, false);
                    LinearLayout layoutTopic = (LinearLayout) v.findViewById(R.id.layoutTopic);
                    layoutTopic.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Reads topicId from the captured item when the card is tapped.
                            long topicId = item.topicId;
                            Intent intent = new Intent(context,
                                    SpecialColumnTopicDetailsActivity.class);
                            intent.putExtra("topicId", topicId);
                            context.startActivity(intent);
                        }
                    });
                    TextView txvTopicName = (TextView) v.findViewById(R.id.txvTopicName);
                    txvTopicName.setText(item.title);

                    ImageView imgCover = (ImageView) v.findViewById(R.id.imgCover);

                    // The size is set only when the inflated cover already has layout params;
                    // otherwise it keeps its layout size.
                    if (imgCover.getLayoutParams() != null) {
                        imgCover.getLayoutParams().width = width;
                        imgCover.getLayoutParams().height = (int) (width * scale);
                    }

                    ImageLoader2.load(item.imageUrl, imgCover, null);

                    layoutTopicBox.addView(v);
                    // Reports one event per added card, carrying the item's topicId and its index
                    // in the list.
                    AutoTracker.track(new AutoTrackerItem.Builder().setPn(TAG).setPdid("0").setPdt("8").setDid(String.valueOf(item.topicId)).setDt("5").setCol("columntopic").setPos(String.valueOf(i)).buildCol());
                }

            }
        } else {
            layoutTopicBox.setVisibility(View.GONE);
        }
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.titleLayout:
                Intent topicIntent = new Intent(context, SpecialColumnTopicListActivity.class);
                context.startActivity(topicIntent);
                break;

            // Taps on any other view id are ignored.
            default:
                break;
        }
    }
}
