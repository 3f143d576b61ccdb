/*
 * Binds a plain text message bubble in the discussion list. It is either the current user's own
 * message (type 0) with sending and failed indicators, or another user's message with a name and
 * an admin badge. The constructor sets type before initViews so only that layout's views are
 * found. update sets the head image and text, restyles the bubble for blocked messages and
 * installs or clears the report long press. It then binds the send state or sender details, the
 * time and the level. A failed own message can be resent from either the fail icon or the text.
 */
package com.jaltelio.QDReader.ui.viewholder.discuss;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.qd.ui.component.widget.textview.MessageTextView;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.component.entity.msg.DiscussPermission;
import com.jaltelio.QDReader.component.entity.msg.MessageDiscuss;
import com.jaltelio.QDReader.component.user.QDUserManager;
import com.jaltelio.QDReader.core.util.DensityUtil;
import com.jaltelio.QDReader.core.util.StringUtils2;
import com.jaltelio.QDReader.widget.drawable.RoundedBorderDrawable;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.ixlefen.component.imageloader.YWImageLoader;

/**
 * 纯文字消息ViewHolder
 */
public class DiscussTextViewHolder extends DiscussBaseViewHolder {
    /**
     * Sender name and admin badge exist only for other users' messages.
     */
    private TextView nameView;
    private TextView adminIconView;
    private MessageTextView contentView;
    /**
     * Fail icon and progress bar exist only for own messages; both stay null otherwise.
     */
    private ImageView sendFailIcon;
    private ProgressBar sendingProgress;

    public DiscussTextViewHolder(Context context, View itemView, int messageType, TimeSetter timeFormatter) {
        super(context, itemView, timeFormatter);
        AppMethodBeat.i(15687);
        // Set before initViews, which reads it through isSelf.
        this.type = messageType;
        contentView = itemView.findViewById(R.id.message_item_text);
        initViews();
        AppMethodBeat.o(15687);
    }

    private void bindMessage(MessageDiscuss item) {
        AppMethodBeat.i(15780);
        // For own messages, discussType 0 with extra info shows the spinner and hides the fail
        // icon. discussType 0 without extra info hides the spinner and shows the fail icon with
        // retry clicks. Any other discussType hides both.
        if (isSelf()) {
            setProgressVisibility(item.discussType, item.hasExtraInfo);
            if (item.discussType != 0 || item.hasExtraInfo) {
                sendFailIcon.setVisibility(View.INVISIBLE);
                // Clearing the text listener stops a recycled row from resending a message that is
                // no longer failed.
                contentView.setOnClickListener(null);
            } else {
                bindRetryClick(item);
            }
        } else {
            nameView.setText(item.userName);
            // The badge shows only for power types accepted by DiscussPermission.isSendableType
            // and is hidden otherwise.
            if (DiscussPermission.isSendableType(item.powerType)) {
                adminIconView.setVisibility(View.VISIBLE);
            } else {
                adminIconView.setVisibility(View.GONE);
            }
        }
        AppMethodBeat.o(15780);
    }

    @Nullable
    private View.OnLongClickListener createLongClickListener(final MessageDiscuss discuss) {
        AppMethodBeat.i(15751);
        // Null or blocked messages get no listener; update passes that null on, which clears any
        // long press left from a previous bind.
        if (discuss == null || discuss.hasBlock) {
            AppMethodBeat.o(15751);
            return null;
        }
        View.OnLongClickListener onLongClickListener = new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                AppMethodBeat.i(15708);
                // Shows the report popup anchored to the content layout; returning false leaves
                // the long press unconsumed.
                activity.getReportController().show(contentLayout, discuss);
                AppMethodBeat.o(15708);
                return false;
            }
        };
        AppMethodBeat.o(15751);
        return onLongClickListener;
    }

    private int getTextColor(boolean hasBlock) {
        AppMethodBeat.i(15760);
        // Blocked messages use one color whoever sent them; otherwise own and other messages use
        // different colors.
        if (hasBlock) {
            int color = ContextCompat.getColor(activity, R.color.a28);
            AppMethodBeat.o(15760);
            return color;
        }
        int color = ContextCompat.getColor(activity, isSelf() ? R.color.aj : R.color.rl);
        AppMethodBeat.o(15760);
        return color;
    }

    private void bindRetryClick(final MessageDiscuss item) {
        AppMethodBeat.i(15799);
        sendFailIcon.setVisibility(View.VISIBLE);
        // Both the fail icon and the message text resend the message. The text listener is cleared
        // when a later bind is not in the failed state.
        sendFailIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppMethodBeat.i(15700);
                resend(item);
                AppClickTracker.trackView(v);
                AppMethodBeat.o(15700);
            }
        });
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppMethodBeat.i(15710);
                resend(item);
                AppClickTracker.trackView(v);
                AppMethodBeat.o(15710);
            }
        });
        AppMethodBeat.o(15799);
    }

    private void initViews() {
        AppMethodBeat.i(15693);
        if (isSelf()) {
            sendingProgress = itemView.findViewById(R.id.message_item_sending);
            sendFailIcon = itemView.findViewById(R.id.message_item_sendfail);
        } else {
            nameView = itemView.findViewById(R.id.message_item_name);
            adminIconView = itemView.findViewById(R.id.message_admin_icon);
            // The badge background is a rounded border drawable from R.color.zm, with 1dp and 8dp
            // sizes converted to pixels.
            adminIconView.setBackgroundDrawable(new RoundedBorderDrawable(ContextCompat.getColor(activity, R.color.zm),
                    DensityUtil.dpToPx(1.0F), DensityUtil.dpToPx(8.0F)));
        }
        AppMethodBeat.o(15693);
    }

    private boolean isSelf() {
        return type == 0;
    }

    private void resend(final MessageDiscuss item) {
        AppMethodBeat.i(15805);
        // Repeats the failed-state check, so a click on a listener bound earlier sends nothing
        // once the message has moved to another state.
        if (item.discussType == 0 && !item.hasExtraInfo) {
            activity.sendMsg(item);
        }
        AppMethodBeat.o(15805);
    }

    private void setBubbleBackground(boolean hasBlock) {
        AppMethodBeat.i(15737);
        if (hasBlock) {
            // If loading a bubble drawable throws OutOfMemoryError, a plain background color is
            // used instead.
            try {
                contentLayout.setBackgroundResource(isSelf() ? R.drawable.a74 : R.drawable.a71);
            } catch (OutOfMemoryError e) {
                contentLayout.setBackgroundColor(ContextCompat.getColor(activity, R.color.rt));
            }
        } else {
            if (isSelf()) {
                try {
                    contentLayout.setBackgroundResource(R.drawable.h8);
                } catch (OutOfMemoryError e) {
                    contentLayout.setBackgroundColor(ContextCompat.getColor(activity, R.color.rv));
                }
            } else {
                try {
                    contentLayout.setBackgroundResource(R.drawable.h7);
                } catch (OutOfMemoryError e) {
                    contentLayout.setBackgroundColor(ContextCompat.getColor(activity, R.color.rt));
                }
            }
        }
        AppMethodBeat.o(15737);
    }

    private void setProgressVisibility(int discussType, boolean hasExtraInfo) {
        AppMethodBeat.i(15791);
        // The spinner shows only while discussType is 0 and extra info is present. Otherwise it is
        // INVISIBLE, so the row keeps its space.
        if (discussType == 0 && hasExtraInfo) {
            sendingProgress.setVisibility(View.VISIBLE);
        } else {
            sendingProgress.setVisibility(View.INVISIBLE);
        }
        AppMethodBeat.o(15791);
    }

    @Override
    public void update(MessageDiscuss item) {
        AppMethodBeat.i(15718);
        if (item == null) {
            AppMethodBeat.o(15718);
            return;
        }

        String headUrl;
        // Own messages take the head URL from QDUserManager rather than from the message.
        if (isSelf()) {
            headUrl = QDUserManager.getInstance().getHeadImageUrl();
        } else {
            headUrl = item.headImg;
        }
        // A blank URL skips loading and shows the default head image.
        if (!StringUtils2.isBlank(headUrl)) {
            YWImageLoader.loadCircleCrop(headView, headUrl, R.drawable.alv, R.drawable.alv);
        } else {
            headView.setImageResource(R.drawable.alv);
        }
        contentView.setText(item.message);
        // Padding is saved before the background changes, because setting a background resource
        // can replace the view's padding with the drawable's padding; it is restored below.
        int left = contentLayout.getPaddingLeft();
        int top = contentLayout.getPaddingTop();
        int right = contentLayout.getPaddingRight();
        int bottom = contentLayout.getPaddingBottom();
        setBubbleBackground(item.hasBlock);
        // Runs on every bind, so a blocked message drops any long press a recycled row may still
        // hold.
        contentLayout.setOnLongClickListener(createLongClickListener(item));
        contentView.setTextColor(getTextColor(item.hasBlock));
        contentLayout.setPadding(left, top, right, bottom);
        bindMessage(item);
        timeFormatter.setTime(timeView, item.timeSpan);
        bindLevel(levelView, item.level, item.fansLevel);
        AppMethodBeat.o(15718);
    }
}
