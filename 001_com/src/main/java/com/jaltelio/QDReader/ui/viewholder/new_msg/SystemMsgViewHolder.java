/*
 * Binds a system message row: an optional title, the content, an avatar, an optional "more" link,
 * and a date header that is hidden when an earlier row's time window already covers it. The date
 * logic keeps state across rows in dateItems, a list that setDateItems can replace with one
 * supplied by the caller, and bindDate adds new windows to it. bindView must run after setMsg,
 * setItemCount and setPosition, and it lays out the text block from the date's visibility, so
 * bindDate has to run before the margin step. Taps open the message's URLs through openUrl and are
 * tracked.
 */
package com.jaltelio.QDReader.ui.viewholder.new_msg;

import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qd.ui.component.widget.textview.MessageTextView;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.AutoTracker;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.autotracker.bean.AutoTrackerItem;
import com.jaltelio.QDReader.core.util.DateUtil;
import com.jaltelio.QDReader.core.util.DensityUtil;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.core.util.StringUtils2;
import com.jaltelio.QDReader.other.ActionUrlProcess;
import com.jaltelio.QDReader.ui.adapter.new_msg.MsgListAdapter;
import com.ixlefen.component.imageloader.YWImageLoader;

import java.util.ArrayList;

public class SystemMsgViewHolder extends MsgItemViewHolder {
    ImageView headView;
    TextView timeView;
    TextView titleView;
    MessageTextView contentView;
    TextView moreView;
    View allLayout;
    View textLayout;
    View moreLayout;
    View adLayout;
    /**
     * Date windows already shown. setDateItems stores the given list itself, so windows added in
     * bindDate end up in the caller's list.
     */
    ArrayList<MsgListAdapter.ShowTimeWindow> dateItems = new ArrayList<MsgListAdapter.ShowTimeWindow>();

    /**
     * openUrl ignores a blank refUrl, and any exception during dispatch is logged; the click is
     * tracked either way.
     */
    private void onMoreClick(View v) {
        try {
            this.openUrl(msg.getRefUrl());
        } catch (Exception e) {
            Logger.exception(e);
        }
        AppClickTracker.trackView(v);
    }

    /**
     * Does nothing but track the click when actionUrl is blank.
     */
    private void onTextClick(View v) {
        if (!StringUtils2.isBlank(msg.getActionUrl())) {
            try {
                this.openUrl(msg.getActionUrl());
            } catch (Exception e) {
                Logger.exception(e);
            }
        }
        AppClickTracker.trackView(v);
    }

    public SystemMsgViewHolder(View itemView, final MsgListAdapter.MsgLongClickListener longClickListener) {
        super(itemView);
        itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return longClickListener.onMsgLongClick(v, position);
            }
        });
        headView = (ImageView) itemView.findViewById(R.id.message_item_head);
        timeView = (TextView) itemView.findViewById(R.id.message_item_time);
        titleView = (TextView) itemView.findViewById(R.id.message_item_title);
        contentView = (MessageTextView) itemView.findViewById(R.id.message_item_text);
        moreView = (TextView) itemView.findViewById(R.id.message_item_more);
        moreLayout = itemView.findViewById(R.id.layout_message_more);
        textLayout = itemView.findViewById(R.id.message_item_text_lay);
        allLayout = itemView.findViewById(R.id.all_layout);
        adLayout = itemView.findViewById(R.id.layout_advertisement);
        TextView advertisementView = (TextView) itemView.findViewById(R.id.advertisement);
    }

    public void setDateItems(ArrayList<MsgListAdapter.ShowTimeWindow> dateItems) {
        this.dateItems = dateItems;
    }

    // the date is shown only when it does not fall into a window that is already displayed
    private void bindDate(TextView timeTv, long datetime) {
        boolean fall = false;
        boolean isNew = true;
        for (MsgListAdapter.ShowTimeWindow item : dateItems) {
            if (datetime == item.getStartTime()) {
                isNew = false;
            }

            if (item.isInWindow(datetime)) {

                fall = true;
                break;
            }
        }

        if (fall) {
            timeTv.setVisibility(View.GONE);
        } else {
            timeTv.setVisibility(View.VISIBLE);

            if (isNew) {
                dateItems.add(new MsgListAdapter.ShowTimeWindow(datetime));
            }

            timeTv.setText(DateUtil.formatDate(datetime));
        }
    }

    @Override
    public void bindView() {
        // The last row (position 4 when itemCount is 5) gets 20dp of bottom padding; every other
        // row resets it to 0, so a reused holder loses padding it got as the last row.
        if (position == itemCount - 1) {
            allLayout.setPadding(allLayout.getPaddingLeft(), allLayout.getPaddingTop(), allLayout.getPaddingRight(), DensityUtil.dpToPx(20.0F));
        } else {
            allLayout.setPadding(allLayout.getPaddingLeft(), allLayout.getPaddingTop(), allLayout.getPaddingRight(), 0);
        }

        // A blank title hides the title view instead of showing empty text.
        if (!StringUtils2.isBlank(msg.getTitle())) {
            titleView.setText(msg.getTitle());
            titleView.setVisibility(View.VISIBLE);
        } else {
            titleView.setVisibility(View.GONE);
        }

        contentView.setText(msg.getContent());

        bindDate(timeView, msg.getCreateTime());

        RelativeLayout.LayoutParams params;
        // Must follow bindDate: the text block sits 7dp below a visible date and 14dp down when
        // the date is hidden.
        if (timeView.getVisibility() == View.VISIBLE) {
            params = (RelativeLayout.LayoutParams) textLayout.getLayoutParams();
            params.topMargin = DensityUtil.dpToPx(7.0F);
            textLayout.setLayoutParams(params);
        }else {
            params = (RelativeLayout.LayoutParams) textLayout.getLayoutParams();
            params.topMargin = DensityUtil.dpToPx(14.0F);
            textLayout.setLayoutParams(params);
        }

        // Clears the drawable when there is no image, so a reused holder does not show the
        // previous sender's avatar.
        if (msg.getUserInfo() != null && !StringUtils2.isBlank(msg.getUserInfo().getImage())) {
            if (msg.getFromId() == 33597 || msg.getFromId() == 215147885) {
                YWImageLoader.loadCircleCrop(headView, msg.getUserInfo().getImage());
            } else {
                YWImageLoader.loadCircleCrop(headView, msg.getUserInfo().getImage());
            }
        } else {
            headView.setImageDrawable(null);
        }

        // The "more" link appears only with a non-blank refUrl. Its label is refText, or a string
        // resource when refText is blank, and the content keeps a 100dp minimum width while the
        // link shows and none otherwise.
        if (!StringUtils2.isBlank(msg.getRefUrl())) {
            if (!StringUtils2.isBlank(msg.getRefText())) {
                moreView.setText(msg.getRefText());
            } else {
                moreView.setText(context.getResources().getString(R.string.a0d));
            }
            moreLayout.setVisibility(View.VISIBLE);
            contentView.setMinWidth(DensityUtil.dpToPx(100.0F));

            moreLayout.setOnClickListener(v -> onMoreClick(v));
        } else {
            moreLayout.setVisibility(View.GONE);
            contentView.setMinWidth(0);
        }

        // The listener is rebuilt on every bind, but it reads the msg field when tapped, so it
        // uses whatever message was bound last.
        textLayout.setOnClickListener(v -> onTextClick(v));

        // Records the page name, the sender id as pdid, the message id and typeId as ex1.
        AutoTracker.trackColumn(new AutoTrackerItem.Builder()
            .setPn("SystemMsgListActivity")
            .setPdt("21")
            .setPdid(String.valueOf(msg.getFromId()))
            .setCol("sysmsg")
            .setDid(msg.getId())
            .setEx1(String.valueOf(msg.getTypeId()))
            .buildCol());
    }

    @Override
    public void bindExtra() {

    }

    /**
     * A blank URL returns early; otherwise the parsed URI goes to ActionUrlProcess, whose
     * exceptions reach the click handlers that catch them.
     */
    public void openUrl(String url) {
        if (StringUtils2.isBlank(url)) return;

        ActionUrlProcess.process(context,Uri.parse(url));
    }

}
