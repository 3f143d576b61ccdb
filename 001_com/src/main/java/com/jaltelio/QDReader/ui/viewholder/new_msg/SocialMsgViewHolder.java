/*
 * Binds a social message row: the target title, an optional quoted reference with a leading icon,
 * the time, up to five lines of content, and a bold user name followed by the action description.
 * bindView fills the text and click targets and records an exposure event, and bindExtra fills the
 * avatar and name line. Both read the msg field, so setMsg must run first, and the long-click
 * callback reads position when the click happens. Each tap goes through one shared listener that
 * opens the URL stored in the tapped view's tag.
 */
package com.jaltelio.QDReader.ui.viewholder.new_msg;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.qd.ui.component.widget.textview.MessageTextView;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.AutoTracker;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.autotracker.bean.AutoTrackerItem;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.core.util.StringUtils2;
import com.jaltelio.QDReader.core.util.TimeUtil;
import com.jaltelio.QDReader.other.ActionUrlProcess;
import com.jaltelio.QDReader.repository.entity.new_msg.MsgListBean;
import com.jaltelio.QDReader.ui.adapter.new_msg.MsgListAdapter;
import com.jaltelio.QDReader.ui.span.ContextImageSpan;
import com.ixlefen.component.imageloader.YWImageLoader;

public class SocialMsgViewHolder extends MsgItemViewHolder {
    private ImageView userIconView;
    private TextView userNameView;
    private MessageTextView targetNameView;
    private MessageTextView targetSubNameView;
    private View subDividerLine;
    private TextView timeView;
    private MessageTextView contentView;
    private View grayLayout;

    /**
     * One listener instance is shared by grayLayout and mView; it tells them apart only through
     * the tags each view carries.
     */
    private View.OnClickListener clickListener = v -> onItemClick(v);

    /**
     * Opens the URL stored under tag_entity, and opens nothing when that tag is null. A failed
     * cast, parse or dispatch is logged rather than thrown, and the click is tracked in every
     * case.
     */
    private void onItemClick(View v) {
        try {
            String url = (String) v.getTag(R.id.tag_entity);
            if (url != null) {
                ActionUrlProcess.process(context,Uri.parse(url));
            }
        } catch (Exception e) {
            Logger.exception(e);
        }
        AppClickTracker.trackView(v);
    }

    public SocialMsgViewHolder( View itemView,final MsgListAdapter.MsgLongClickListener longClickListener) {
        super(itemView);
        itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Reads position when the long click happens, not when the holder is built, so the
                // callback gets the row's current index.
                return longClickListener.onMsgLongClick(v, position);
            }
        });
        timeView = itemView.findViewById(R.id.time);
        targetNameView = itemView.findViewById(R.id.target_name);
        targetSubNameView = itemView.findViewById(R.id.target_sub_name);
        subDividerLine = itemView.findViewById(R.id.sub_divider_line);
        userIconView = itemView.findViewById(R.id.user_icon);
        userNameView = itemView.findViewById(R.id.user_name);
        contentView = itemView.findViewById(R.id.content);
        grayLayout = itemView.findViewById(R.id.layoutGray);
    }

    @Override
    public void bindView() {
        if (this.msg != null) {
            targetNameView.setMaxLines(1);
            targetNameView.setText(msg.getTitle());
            targetNameView.ellipsizeWhenReady(1);
            // The reference line is shown only for non-empty ref text; both branches reset
            // visibility so a reused holder does not keep the previous message's reference.
            if (msg.getRefText() != null && !TextUtils.isEmpty(msg.getRefText())) {
                targetSubNameView.setMaxLines(2);
                String refTxt =msg.getRefText();
                // the leading space is replaced by the image span
                SpannableString spannableString = new SpannableString(" " + refTxt);
                Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.atp);
                ContextImageSpan imageSpan = new ContextImageSpan(context,bitmap);
                // The span covers index 0 to 1, exactly the one added space, so the icon sits
                // before the text without hiding any character of it.
                spannableString.setSpan(imageSpan, 0, 1,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                targetSubNameView.setText(spannableString);
                // Two-line ellipsizing is told about the image span so it can keep the icon while
                // it trims the text.
                targetSubNameView.ellipsizeWithSpanWhenReady(2, imageSpan);
                targetSubNameView.setVisibility(View.VISIBLE);
                subDividerLine.setVisibility(View.VISIBLE);
            } else {
                targetSubNameView.setText("");
                subDividerLine.setVisibility(View.GONE);
                targetSubNameView.setVisibility(View.GONE);
            }

            // Prefers the reference URL and falls back to the action URL when refUrl is blank.
            targetSubNameView.setTag(R.id.tag_entity, StringUtils2.isBlank(msg.getRefUrl()) ? msg.getActionUrl() : msg.getRefUrl());

            timeView.setText(TimeUtil.formatTime(msg.getCreateTime()));
            // Blank content hides the view entirely; otherwise it is capped at five lines with an
            // ellipsis.
            if (StringUtils2.isBlank(msg.getContent())) {
                contentView.setText("");
                contentView.setVisibility(View.GONE);
            } else {
                contentView.setMaxLines(5);
                contentView.setText(msg.getContent());
                contentView.ellipsizeWhenReady(5);
                contentView.setVisibility(View.VISIBLE);
            }


            // Tapping the gray reference area opens refUrl when present and actionUrl otherwise,
            // while tapping the row itself always opens actionUrl; tag_position 1 versus 0 marks
            // which of the two was tapped.
            grayLayout.setTag(R.id.tag_entity, StringUtils2.isBlank(msg.getRefUrl()) ? msg.getActionUrl() : msg.getRefUrl());
            grayLayout.setTag(R.id.tag_position, 1);
            grayLayout.setTag(R.id.tag_bg_color, msg.getType());
            grayLayout.setOnClickListener(clickListener);

            mView.setTag(R.id.tag_entity, msg.getActionUrl());
            mView.setTag(R.id.tag_position, 0);
            mView.setTag(R.id.tag_bg_color, msg.getType());
            mView.setOnClickListener(clickListener);

        }

        // Runs outside the null check, recording the page name, the message type as pdid, the
        // message id and typeId as ex1.
        AutoTracker.trackColumn(new AutoTrackerItem.Builder()
            .setPn("SocialMsgListActivity")
            .setPdt("32")
            .setPdid(String.valueOf(msg.getType()))
            .setCol("msg")
            .setDid(msg.getId())
            .setEx1(String.valueOf(msg.getTypeId()))
            .buildCol());
    }

    @Override
    public void bindExtra() {
        // Unlike bindView there is no null check on msg here, so setMsg must have been called.
        // Without user info the avatar falls back to the default drawable and the name to a string
        // resource.
        MsgListBean.UserInfo userInfo = msg.getUserInfo();
        String name = "";
        if (userInfo != null) {
            YWImageLoader.loadCircleCrop(userIconView, userInfo.getImage(), R.drawable.alv, R.drawable.alv);
            name = userInfo.getName();
        } else {
            userIconView.setImageResource(R.drawable.alv);
            name = this.context.getString(R.string.bcc);
        }
        String typeDesc = msg.getTypeDesc() == null ? "" : msg.getTypeDesc();
        // Type 4, or a description equal to that literal string, drops the description so only the
        // name is shown.
        if (msg.getType() == 4 || (typeDesc != null && typeDesc.equals("关注"))) {
            typeDesc = "";
        }
        // For example, name "Ann" and description "liked" give "Ann liked": bold covers 0–3 and
        // the description color covers 4–9, which starts after the separating space. With an
        // emptied description the text is "Ann " and that second span is empty.
        String text = String.format("%1$s %2$s", name, typeDesc);
        SpannableString spannableString = new SpannableString(text);
        spannableString.setSpan(new StyleSpan(Typeface.BOLD), 0, name.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        //加上以下两个就是正常显示颜色
        spannableString.setSpan(new ForegroundColorSpan(nameColor), 0, text.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(descColor), name.length() + 1, text.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        userNameView.setText(spannableString);

        // INVISIBLE rather than GONE keeps the name line's space in the layout when there is no
        // user info.
        if (userInfo != null) {
            userNameView.setVisibility(View.VISIBLE);
        } else {
            userNameView.setVisibility(View.INVISIBLE);
        }
    }
}
