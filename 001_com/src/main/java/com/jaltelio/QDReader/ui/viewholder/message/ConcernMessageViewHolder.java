/*
 * Renders a message row with a title, the time, an optional reference line led by an icon, and a
 * summary line naming the senders. bindView runs after the base class loads skin colours. It fills
 * the text and tags both the row and grayLayout with target URLs. Both views share onItemClick,
 * which opens the tagged URL through ActionUrlProcess. bindSenders builds the summary from
 * message.ReferSenders, using the first sender's avatar and name and adding a count when there are
 * several. Both bind methods read message, so setMessage must come first.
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

public class ConcernMessageViewHolder extends MessageViewHolder {

    private View.OnClickListener clickListener;
    private TextView timeView;
    private MessageTextView targetName;
    private MessageTextView targetSubName;
    private ImageView avatars;
    private TextView concernMsg;
    private View grayLayout;

    public ConcernMessageViewHolder(View itemView, ActivityHandler handler) {
        super(itemView);

        clickListener = view -> onItemClick(view);
        timeView = itemView.findViewById(R.id.time);
        targetName = itemView.findViewById(R.id.target_name);
        targetSubName = itemView.findViewById(R.id.target_sub_name);
        concernMsg = itemView.findViewById(R.id.concern_msg);
        avatars = itemView.findViewById(R.id.avatars);
        grayLayout = itemView.findViewById(R.id.layoutGray);
    }

    @Override
    public void bindView() {
        // This must run first because it sets the colours used below for the background and spans.
        super.bindView();

        if (message != null) {

            targetName.setMaxLines(1);
            targetName.setText(message.MessageTitle);
            targetName.ellipsizeWhenReady(1);

            timeView.setText(TimeUtil.formatTime(message.Time));

            String tt = message.RefText;
            if (tt == null || TextUtils.isEmpty(tt)) {
                targetSubName.setText("");
                targetSubName.setVisibility(View.GONE);
            } else {
                targetSubName.setMaxLines(2);
                tt = message.RefText;
                // The leading space is a placeholder for the image span, so the icon sits before
                // the text. For RefText "abc" the string is " abc", and the span covers index 0
                // only.
                SpannableString star = new SpannableString(" " + tt);
                Bitmap stateBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.atp);
                ContextImageSpan span = new ContextImageSpan(context, stateBitmap);
                star.setSpan(span, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                targetSubName.setText(star);
                targetSubName.ellipsizeWithSpanWhenReady(2, span);
                targetSubName.setVisibility(View.VISIBLE);
            }

            // grayLayout opens RefUrl, or ActionUrl when RefUrl is blank; the whole row always
            // opens ActionUrl.
            grayLayout.setTag(R.id.tag_entity, StringUtils2.isBlank(message.RefUrl) ? message.ActionUrl : message.RefUrl);
            grayLayout.setTag(R.id.tag_position, message.MessageType);
            grayLayout.setOnClickListener(clickListener);

            mView.setTag(R.id.tag_entity, message.ActionUrl);
            mView.setTag(R.id.tag_position, message.MessageType);
            mView.setOnClickListener(clickListener);

            // State 2 gets the highlight background. Every other state resets it to the normal
            // one, which a reused row needs.
            if (message.State == 2) {
                mView.setBackgroundColor(highlightBgColor);
            } else {
                mView.setBackgroundColor(normalBgColor);
            }
        }
    }

    private void onItemClick(View view) {
        try {
            // A non-String tag or an unparseable URL ends in the catch and is logged; tracking
            // still runs.
            String actionUrl = (String) view.getTag(R.id.tag_entity);
            view.getTag(R.id.tag_position);
            ActionUrlProcess.process(context, Uri.parse(actionUrl));
        } catch (Exception e) {
            Logger.exception(e);
        }
        AppClickTracker.trackView(view);
    }

    @Override
    public void bindSenders() {
        int size = 0;
        MsgSender sender = null;
        // ReferSenders may be null; size then stays 0 and no sender is picked.
        LongSparseArray<MsgSender> extraSenders = message.ReferSenders;
        String senderName = "";
        if (extraSenders != null) {
            size = extraSenders.size();
        }

        if (extraSenders != null && extraSenders.size() > 0) {
            // Only the sender at index 0 is shown, whatever its key.
            sender = extraSenders.valueAt(0);
        }

        // With no sender the avatar is left untouched and senderName stays empty.
        if (sender != null) {
            avatars.setImageResource(R.drawable.alv);
            YWImageLoader.loadCircleCrop(avatars, sender.imageUrl, R.drawable.alv, R.drawable.alv);

            senderName = sender.name;
        }

        String typeName = QDMessageTypeInfo.getInstance().getTypeName(message.MessageType);
        String fullText = null;
        // Zero or one sender uses format bcf with name and type. More than one uses bce, which
        // also receives the count as text.
        if (size == 0) {
            fullText = String.format(context.getString(R.string.bcf), senderName, typeName);
        } else if (size == 1) {
            fullText = String.format(context.getString(R.string.bcf), senderName, typeName);
        } else {
            fullText = String.format(context.getString(R.string.bce), senderName, String.valueOf(size), typeName);
        }

        SpannableString nameWithStyle = new SpannableString(fullText);
        // The offsets treat the first senderName.length() characters as the name: that part is
        // bold, and the secondary colour starts one character after it. Example: name "Ann" gives
        // bold over 0-3 and secondary from 4 to the end.
        nameWithStyle.setSpan(new StyleSpan(Typeface.BOLD), 0, senderName.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        nameWithStyle.setSpan(new ForegroundColorSpan(primaryColor), 0, fullText.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        nameWithStyle.setSpan(new ForegroundColorSpan(secondaryColor), senderName.length() + 1, fullText.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);

        concernMsg.setText(nameWithStyle);

    }
}
