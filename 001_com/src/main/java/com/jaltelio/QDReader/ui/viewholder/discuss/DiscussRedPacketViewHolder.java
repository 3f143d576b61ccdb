/*
 * Binds a red packet message bubble in the discussion list in one of two layouts: the current
 * user's own message (type 0) with a share button, or another user's message with a name and an
 * admin badge. The constructor sets type before bindViews so the self check finds the right views.
 * update then binds listeners, the head image, the title, the packet type, the status styling and
 * the content clicks, and ends with the shared time and level binding. Fields for the other layout
 * stay null, so each use of them sits behind the same self check.
 */
package com.jaltelio.QDReader.ui.viewholder.discuss;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.component.entity.msg.DiscussPermission;
import com.jaltelio.QDReader.component.entity.msg.MessageDiscuss;
import com.jaltelio.QDReader.component.user.QDUserManager;
import com.jaltelio.QDReader.core.util.DensityUtil;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.core.util.StringUtils2;
import com.jaltelio.QDReader.widget.drawable.RoundedBorderDrawable;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.ixlefen.component.imageloader.YWImageLoader;

public class DiscussRedPacketViewHolder extends DiscussBaseViewHolder {
    /**
     * Name and admin badge exist only for other users' messages; both stay null for own ones.
     */
    private TextView nameView;

    private TextView adminIconView;
    /**
     * Share button, found only for own messages.
     */
    private TextView shareView;

    private TextView contentView;
    private ImageView hbTypeImage;
    private TextView hbTypeView;
    private TextView hbStatusView;
    private RelativeLayout textLayout;
    private RelativeLayout typeLayout;

    public DiscussRedPacketViewHolder(Context context, View convertView, int type, TimeSetter timeFormatter) {
        super(context, convertView, timeFormatter);
        AppMethodBeat.i(15704);
        // Must be set before bindViews below, which reads it through isSelf.
        this.type = type;
        contentView = convertView.findViewById(R.id.message_item_text);
        hbTypeImage = convertView.findViewById(R.id.message_item_hb_type_img_normal);
        hbTypeView = convertView.findViewById(R.id.message_item_hb_type);
        hbStatusView = convertView.findViewById(R.id.message_item_hb_status);
        textLayout = convertView.findViewById(R.id.message_item_text_re);
        typeLayout = convertView.findViewById(R.id.layout_type);
        bindViews();
        AppMethodBeat.o(15704);
    }

    private void bindClickListeners(final MessageDiscuss discuss) {
        AppMethodBeat.i(15822);
        // Own messages only wire the share button; other messages show the sender name and the
        // admin badge instead.
        if (isSelf()) {
            shareView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppMethodBeat.i(15701);
                    // The share click runs bindExtra first, then hands the message's action URL to
                    // the activity.
                    bindExtra(discuss);
                    activity.doAction(discuss.actionUrl);
                    AppClickTracker.trackView(v);
                    AppMethodBeat.o(15701);
                }
            });
        } else {
            nameView.setText(discuss.userName);
            // The badge shows only for power types accepted by DiscussPermission.isSendableType,
            // and is hidden otherwise so a recycled row loses an old badge.
            if (DiscussPermission.isSendableType(discuss.powerType)) {
                adminIconView.setVisibility(View.VISIBLE);
            } else {
                adminIconView.setVisibility(View.GONE);
            }
        }
        AppMethodBeat.o(15822);
    }

    private void bindViews() {
        AppMethodBeat.i(15719);
        if (isSelf()) {
            shareView = itemView.findViewById(R.id.share);
        } else {
            nameView = itemView.findViewById(R.id.message_item_name);

            adminIconView = itemView.findViewById(R.id.message_admin_icon);
            // The admin badge gets a rounded border drawable built from R.color.zm, with 1dp and
            // 8dp sizes converted to pixels.
            adminIconView.setBackgroundDrawable(new RoundedBorderDrawable(ContextCompat.getColor(activity, R.color.zm),
                    DensityUtil.dpToPx(1.0F), DensityUtil.dpToPx(8.0F)));
        }
        AppMethodBeat.o(15719);
    }

    private boolean isSelf() {
        // 0 means the message was sent by the current user.
        return type == 0;
    }


    private void bindContentClick(final MessageDiscuss discuss) {
        AppMethodBeat.i(15807);
        // A tap opens the red packet by its id through the activity's current view.
        contentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppMethodBeat.i(15706);
                activity.getCurrentView().openHongbao(discuss.hongBaoId);
                AppClickTracker.trackView(v);
                AppMethodBeat.o(15706);
            }
        });


        contentLayout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                AppMethodBeat.i(15691);
                // A long press runs bindExtra, then shows the report popup anchored to the content
                // layout; returning false leaves the long press unconsumed.
                bindExtra(discuss);

                activity.getReportController().show(contentLayout, discuss);
                AppMethodBeat.o(15691);
                return false;
            }
        });
        AppMethodBeat.o(15807);
    }

    private void bindHbType(MessageDiscuss discuss) {
        AppMethodBeat.i(15757);
        // Types 0, 1 and 2 each set a label and pick one of two images, the second one when status
        // text is present. Any other type leaves both views as the last bind left them.
        switch (discuss.hongBaoType) {
            case 0:
                hbTypeView.setText(R.string.bng);
                hbTypeImage.setImageResource(TextUtils.isEmpty(discuss.getHongBaoStatusText()) ? R.drawable.af3 : R.drawable.af4);
                break;
            case 1:
                hbTypeView.setText(R.string.d44);
                hbTypeImage.setImageResource(TextUtils.isEmpty(discuss.getHongBaoStatusText()) ? R.drawable.af1 : R.drawable.af2);
                break;
            case 2:
                hbTypeView.setText(R.string.clt);
                hbTypeImage.setImageResource(TextUtils.isEmpty(discuss.getHongBaoStatusText()) ? R.drawable.af5 : R.drawable.af6);
                break;
        }
        AppMethodBeat.o(15757);
    }

    private void bindHbStatus(MessageDiscuss discuss) {
        AppMethodBeat.i(15801);
        // A non-empty status shows the status line and switches both backgrounds and the text
        // color. With no status, INVISIBLE hides the line but keeps its space.
        if (!TextUtils.isEmpty(discuss.getHongBaoStatusText())) {
            hbStatusView.setVisibility(View.VISIBLE);
            hbStatusView.setText(discuss.getHongBaoStatusText());
            // If loading a background drawable runs out of memory, plain colors replace the
            // drawables and the error is logged, so the bind does not crash.
            try {
                // Own and other messages use different bubble drawables, while the type area uses
                // the same one in both states.
                textLayout.setBackgroundDrawable(ContextCompat.getDrawable(activity, isSelf() ? R.drawable.a79 : R.drawable.a78));
                typeLayout.setBackgroundDrawable(ContextCompat.getDrawable(activity, R.drawable.jl));
            } catch (OutOfMemoryError e) {
                textLayout.setBackgroundColor(ContextCompat.getColor(activity, R.color.rt));
                typeLayout.setBackgroundColor(ContextCompat.getColor(activity, R.color.aj));
                Logger.exception(e);
            }
            contentView.setTextColor(ContextCompat.getColor(activity, R.color.rn));
        } else {
            hbStatusView.setVisibility(View.INVISIBLE);
            try {
                textLayout.setBackgroundDrawable(ContextCompat.getDrawable(activity, isSelf() ? R.drawable.a7a : R.drawable.a7_));
                typeLayout.setBackgroundDrawable(ContextCompat.getDrawable(activity, R.drawable.jl));
            } catch (OutOfMemoryError e) {
                textLayout.setBackgroundColor(ContextCompat.getColor(activity, R.color.rx));
                typeLayout.setBackgroundColor(ContextCompat.getColor(activity, R.color.aj));
                Logger.exception(e);
            }
            contentView.setTextColor(ContextCompat.getColor(activity, R.color.aj));
        }
        AppMethodBeat.o(15801);
    }

    @Override
    public void update(MessageDiscuss discuss) {
        AppMethodBeat.i(15735);
        if (discuss == null) {
            AppMethodBeat.o(15735);
            return;
        }
        // Listeners are bound first; they capture this message, so clicks on a recycled row act on
        // the message now shown.
        bindClickListeners(discuss);

        String headUrl;
        if (isSelf()) {
            // Own messages take the head URL from QDUserManager rather than from the message.
            headUrl = QDUserManager.getInstance().getHeadImageUrl();
        } else {
            headUrl = discuss.headImg;
        }
        // A blank URL skips loading and shows the default avatar instead.
        if (!StringUtils2.isBlank(headUrl)) {
            YWImageLoader.loadCircleCrop(headView, headUrl, R.drawable.alv, R.drawable.alv);
        } else {
            headView.setImageResource(R.drawable.alv);
        }
        // The bubble text is the packet title, not the message field.
        contentView.setText(discuss.hongBaoTitle);
        bindHbType(discuss);
        bindHbStatus(discuss);
        bindContentClick(discuss);
        // The TimeSetter formats the time span into the shared time view, and the level badge is
        // bound last.
        timeFormatter.setTime(timeView, discuss.timeSpan);
        bindLevel(levelView, discuss.level, discuss.fansLevel);
        AppMethodBeat.o(15735);
    }
}
