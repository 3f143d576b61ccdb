/*
 * Renders a message with a title, an optional reference line with a leading icon and divider, the
 * sender's avatar and name, the time, and up to five lines of body text. bindView fills these and
 * tags the reference line, grayLayout and the whole row with URLs. All three share onItemClick,
 * which opens the tagged URL through ActionUrlProcess. bindSenders looks up the sender keyed by
 * the message's own id and falls back to a default avatar and name. super.bindView must run first
 * for the colours, and setMessage must come before either bind.
 */
package com.jaltelio.QDReader.ui.viewholder.message;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.net.Uri;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.collection.LongSparseArray;

import com.qd.ui.component.widget.textview.MessageTextView;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.component.entity.msg.MsgSender;
import com.jaltelio.QDReader.component.msg.QDMessageTypeInfo;
import com.jaltelio.QDReader.core.ActivityHandler;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.core.util.StringUtils2;
import com.jaltelio.QDReader.core.util.TimeUtil;
import com.jaltelio.QDReader.other.ActionUrlProcess;
import com.jaltelio.QDReader.ui.span.ContextImageSpan;
import com.ixlefen.component.imageloader.YWImageLoader;

public class ReferMessageViewHolder extends MessageViewHolder {

    private View.OnClickListener clickListener;
    private TextView timeView;
    private MessageTextView targetName;
    private MessageTextView targetSubName;
    private View subDivider;

    private ImageView userIcon;
    private TextView userName;
    private MessageTextView contentView;
    private View grayLayout;

    public ReferMessageViewHolder(View itemView, ActivityHandler handler) {
        super(itemView);

        clickListener = view -> onItemClick(view);
        timeView = itemView.findViewById(R.id.time);
        targetName = itemView.findViewById(R.id.target_name);
        targetSubName = itemView.findViewById(R.id.target_sub_name);
        subDivider = itemView.findViewById(R.id.sub_divider_line);

        userIcon = itemView.findViewById(R.id.user_icon);
        userName = itemView.findViewById(R.id.user_name);
        contentView = itemView.findViewById(R.id.content);
        grayLayout = itemView.findViewById(R.id.layoutGray);
    }

    @Override
    public void bindView() {
        super.bindView();

        if (message != null) {
            targetName.setMaxLines(1);
            targetName.setText(message.MessageTitle);
            targetName.ellipsizeWhenReady(1);

            String tt = message.RefText;
            // The divider and the reference line are shown or hidden together.
            if (tt == null || TextUtils.isEmpty(tt)) {
                targetSubName.setText("");
                subDivider.setVisibility(View.GONE);
                targetSubName.setVisibility(View.GONE);
            } else {
                targetSubName.setMaxLines(2);
                tt = message.RefText;
                // The leading space is covered on screen by the icon span at index 0.
                SpannableString star = new SpannableString(" " + tt);
                Bitmap stateBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.atp);
                ContextImageSpan span = new ContextImageSpan(context, stateBitmap);
                star.setSpan(span, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                targetSubName.setText(star);
                targetSubName.ellipsizeWithSpanWhenReady(2, span);
                targetSubName.setVisibility(View.VISIBLE);
                subDivider.setVisibility(View.VISIBLE);
            }

            // The reference line, like grayLayout, opens RefUrl, or ActionUrl when RefUrl is
            // blank.
            targetSubName.setTag(R.id.tag_entity, StringUtils2.isBlank(message.RefUrl) ? message.ActionUrl : message.RefUrl);
            targetSubName.setOnClickListener(clickListener);

            timeView.setText(TimeUtil.formatTime(message.Time));

            // A blank body hides the view; otherwise it is capped at five lines.
            if (StringUtils2.isBlank(message.MessageBody)) {
                contentView.setText("");
                contentView.setVisibility(View.GONE);
            } else {
                contentView.setMaxLines(5);
                contentView.setText(message.MessageBody);
                contentView.ellipsizeWhenReady(5);
                contentView.setVisibility(View.VISIBLE);
            }

            grayLayout.setTag(R.id.tag_entity, StringUtils2.isBlank(message.RefUrl) ? message.ActionUrl : message.RefUrl);
            // grayLayout and the row differ in tag_position (1 vs 0), and both carry MessageType
            // under tag_bg_color. onItemClick reads only tag_entity.
            grayLayout.setTag(R.id.tag_position, 1);
            grayLayout.setTag(R.id.tag_bg_color, message.MessageType);
            grayLayout.setOnClickListener(clickListener);

            mView.setTag(R.id.tag_entity, message.ActionUrl);
            mView.setTag(R.id.tag_position, 0);
            mView.setTag(R.id.tag_bg_color, message.MessageType);
            mView.setOnClickListener(clickListener);

            // State 2 highlights the row. Other states reset the background so reused rows do not
            // keep the highlight.
            if (message.State == 2) {
                mView.setBackgroundColor(highlightBgColor);
            } else {
                mView.setBackgroundColor(normalBgColor);
            }
        }
    }

    private void onItemClick(View view) {
        try {
            String actionUrl = (String) view.getTag(R.id.tag_entity);
            // A null URL skips navigation, and other failures are logged; the click is tracked
            // every time.
            if (actionUrl != null)
                ActionUrlProcess.process(context, Uri.parse(actionUrl));
        } catch (Exception e) {
            Logger.exception(e);
        }

        AppClickTracker.trackView(view);
    }


    @Override
    public void bindSenders() {
        MsgSender referSender = null;
        LongSparseArray<MsgSender> referSenders = message.ReferSenders;
        if (referSenders != null) {
            // The sender is looked up by MessageId as the key, not by position in the array.
            referSender = referSenders.get(message.MessageId);
        }
        String senderName;
        if (referSender != null) {
            YWImageLoader.loadCircleCrop(userIcon, referSender.imageUrl, R.drawable.alv, R.drawable.alv);

            senderName = referSender.name;
        } else {
            userIcon.setImageResource(R.drawable.alv);
            senderName = context.getString(R.string.bcc);
        }

        String typeName = QDMessageTypeInfo.getInstance().getTypeName(message.MessageType);
        // The type name is left out when MessageType is 4 or the type name is "关注", leaving just
        // the name and a trailing space.
        String text = String.format("%1$s %2$s", senderName, message.MessageType == 4 || typeName != null && typeName.equals("关注") ? "" : typeName);

        SpannableString nameWithStyle = new SpannableString(text);
        // senderName and one space come first, so the secondary colour starts after the space.
        // Example: "Ann X" makes 0-3 bold and 4-5 secondary; with the type left out, "Ann " gives
        // an empty secondary span at 4.
        nameWithStyle.setSpan(new StyleSpan(Typeface.BOLD), 0, senderName.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        nameWithStyle.setSpan(new ForegroundColorSpan(primaryColor), 0, text.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        nameWithStyle.setSpan(new ForegroundColorSpan(secondaryColor), senderName.length() + 1, text.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);

        userName.setText(nameWithStyle);

        // Visibility depends on whether ReferSenders exists, not on whether a sender was found, so
        // the fallback name shows when the array lacks this id.
        if (referSenders != null) {
            userName.setVisibility(View.VISIBLE);
        } else {
            userName.setVisibility(View.INVISIBLE);
        }
    }
}
