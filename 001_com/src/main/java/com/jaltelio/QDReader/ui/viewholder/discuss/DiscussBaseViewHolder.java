/*
 * Shared base for discussion chat rows. The constructor finds the head, level, time and content
 * views and keeps the host activity and a time formatter. Subclasses add their own views,
 * implement update, and use bindLevel and the TimeSetter while binding.
 */
package com.jaltelio.QDReader.ui.viewholder.discuss;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.component.entity.msg.MessageDiscuss;
import com.jaltelio.QDReader.core.util.StringUtils2;
import com.jaltelio.QDReader.ui.activity.DiscussAreaActivity;
import com.jaltelio.QDReader.ui.widget.TextViewForLevels;

public abstract class DiscussBaseViewHolder extends RecyclerView.ViewHolder {
    /**
     * In subclasses, 0 marks the current user's own message; they overwrite this default of 1 in
     * their constructors.
     */
    public int type = 1;
    protected DiscussAreaActivity activity;
    protected ImageView headView;
    protected TextViewForLevels levelView;
    protected TextView timeView;
    protected RelativeLayout contentLayout;
    protected TimeSetter timeFormatter;

    public DiscussBaseViewHolder(Context context, View itemView, TimeSetter timeFormatter) {
        super(itemView);
        this.activity = (DiscussAreaActivity) context;
        headView = itemView.findViewById(R.id.message_item_head);
        this.timeFormatter = timeFormatter;
        levelView = itemView.findViewById(R.id.message_item_level);
        timeView = itemView.findViewById(R.id.message_item_time);
        contentLayout = itemView.findViewById(R.id.message_item_text_lay);
    }

    protected abstract void update(MessageDiscuss item);

    protected void bindLevel(TextViewForLevels levelView, int level, String fansLevelName) {
        if (levelView == null) {
            return;
        }
        // Only levels -1 through 10 show a badge; 11 or -2 hide it.
        if (level < -1 || level >= 11) {
            levelView.setVisibility(View.GONE);
        } else {
            // The tag holds the level last drawn, so rebinding the same level skips redrawing and
            // only makes the badge visible.
            if (levelView.getTag() == null || ((Integer) levelView.getTag()) != level) {
                levelView.setLevel(level);
                levelView.setText(StringUtils2.isBlank(fansLevelName) ? "" : fansLevelName);
                levelView.setTextColor(ContextCompat.getColor(activity, R.color.aj));
                // Level -1 replaces the default color set just above.
                if (level == -1) {
                    levelView.setTextColor(ContextCompat.getColor(activity, R.color.un));
                }
                levelView.setTag(level);
            }
            levelView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Empty here; the red packet holder calls it before sharing and before its report popup.
     */
    protected void bindExtra(MessageDiscuss item) {

    }

    /**
     * 设置时间显示
     */
    public interface TimeSetter {
        void setTime(TextView label, long timeSpan);
    }
}
