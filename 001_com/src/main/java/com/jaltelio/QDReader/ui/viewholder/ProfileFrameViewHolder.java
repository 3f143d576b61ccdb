/*
 * Shows one avatar frame choice in a RecyclerView. Each item has a preview of the user's picture
 * inside the frame, the frame's name and description, an in-use mark, a sale or new tag, and a
 * time-limit label. bindFrame draws a 1dp highlight border on the selected item, fills the views
 * and then calls bindTimeLimit. bindTimeLimit can also be called on its own to refresh just the
 * countdown label, since it reads the clock each time.
 */
package com.jaltelio.QDReader.ui.viewholder;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.skin.SkinManager2;

import com.qd.ui.component.widget.profilepicture.QDUIProfilePictureView;
import com.qd.ui.component.widget.roundwidget.QDUIRoundConstraintLayout;
import com.qd.ui.component.widget.roundwidget.QDUIRoundLinearLayout;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.core.util.DensityUtil;
import com.jaltelio.QDReader.repository.entity.ProfilePicFrameItem;
import com.tencent.matrix.trace.core.AppMethodBeat;

public class ProfileFrameViewHolder extends RecyclerView.ViewHolder {
    private QDUIProfilePictureView profileView;
    private View usedIcon;
    private TextView newTag;
    private TextView titleText;
    private TextView descText;

    private QDUIRoundLinearLayout timeLimitLayout;
    private TextView timeLimitText;

    public ProfileFrameViewHolder(View itemView) {
        super(itemView);
        AppMethodBeat.i(15489);

        this.profileView = itemView.findViewById(R.id.QDProfilePictureView);
        this.usedIcon = itemView.findViewById(R.id.ivUsed);
        this.newTag = itemView.findViewById(R.id.tvNewTag);
        this.titleText = itemView.findViewById(R.id.tvTitle);
        this.descText = itemView.findViewById(R.id.tvDesc);
        this.timeLimitLayout = itemView.findViewById(R.id.layoutTimeLimitLabel);
        this.timeLimitText = itemView.findViewById(R.id.tvTimeLimitLabel);
        AppMethodBeat.o(15489);
    }

    public void bindFrame(@NonNull ProfilePicFrameItem frameItem, boolean isSelectedFrame) {
        AppMethodBeat.i(15501);
        // The selection border is drawn only when the row root is a QDUIRoundConstraintLayout with
        // a drawable. Padding equal to the stroke width keeps the children from covering the
        // border. Both are reset to 0 for unselected items because the holder is reused.
        if(itemView instanceof QDUIRoundConstraintLayout) {
            GradientDrawable roundDrawable = ((QDUIRoundConstraintLayout)itemView).getRoundDrawable();
            if(roundDrawable != null) {
                if(isSelectedFrame) {
                    int margin = DensityUtil.dpToPx(1f);
                    roundDrawable.setStroke(margin, SkinManager2.getColor(R.color.zm));
                    itemView.setPadding(margin, margin, margin, margin);
                } else {
                    roundDrawable.setStroke(0, 0);
                    itemView.setPadding(0, 0, 0, 0);
                }
            }
        }

        // A null profile URL keeps whatever picture the view already has, while the frame itself
        // is always loaded.
        if(frameItem.getProfileUrl() != null) {
            profileView.setProfilePicture(frameItem.getProfileUrl());
        }
        profileView.loadPicture(frameItem.getFrameId(), frameItem.getPreFrameUrl());
        titleText.setText(frameItem.getName());
        descText.setText(frameItem.getOutputDesc());
        usedIcon.setVisibility(frameItem.getUsing() == 1 ? View.VISIBLE : View.GONE);

        // On-sale frames show one label, which is hidden when the frame is permanent. Other frames
        // show a different label, and only when they are marked new.
        if(frameItem.getIsOnSale() == 1) {
            newTag.setText(itemView.getContext().getText(R.string.da7));
            newTag.setVisibility(frameItem.getForever() == 1 ? View.GONE : View.VISIBLE);
        } else {
            newTag.setText(itemView.getContext().getText(R.string.ce0));
            newTag.setVisibility(frameItem.getIsNew() == 1 ? View.VISIBLE : View.GONE);
        }

        bindTimeLimit(frameItem);
        AppMethodBeat.o(15501);
    }

    public void bindTimeLimit(@NonNull ProfilePicFrameItem frameItem) {
        AppMethodBeat.i(15541);
        // The label shows only for frames that are time-limited and not permanent. Begin and end
        // times are compared against System.currentTimeMillis, so they must be epoch milliseconds.
        if(frameItem.isLimitTime() && frameItem.getForever() != 1) {
            Context context = itemView.getContext();
            timeLimitLayout.setVisibility(View.VISIBLE);
            long currentTime = System.currentTimeMillis();
            long startTime = frameItem.getLimitBeginTime();
            long endTime = frameItem.getLimitEndTime();
            // There are three states: not yet started, ended, and running. Reaching the end time
            // exactly already counts as ended, and only the running state shows the time
            // remaining.
            if(currentTime < startTime) {
                timeLimitLayout.setBackgroundGradientColor(ContextCompat.getColor(context, R.color.zm), SkinManager2.getColorWithContext(context, R.color.yi));
                timeLimitText.setText(context.getString(R.string.ct_));
            } else if(currentTime >= endTime) {
                timeLimitLayout.setBackgroundColor(SkinManager2.getColorWithContext(context, R.color.f5));
                timeLimitText.setText(context.getString(R.string.cta));
            } else {
                timeLimitLayout.setBackgroundGradientColor(ContextCompat.getColor(context, R.color.zm), SkinManager2.getColorWithContext(context, R.color.yi));
                long diff = endTime - currentTime;
                String timeDayUnit = context.getString(R.string.aat);
                String timeHourUnit = context.getString(R.string.aw9);
                String timeMinuteUnit = context.getString(R.string.bdu);

                StringBuilder timeStringBuilder = new StringBuilder();
                // The remaining time is split into whole days, hours within the day and minutes
                // within the hour. For example, a diff of 90,061,000 ms gives 1 day, 1 hour and 1
                // minute, and only the days and hours are shown.
                long day = diff / (24*3600*1000);
                long hour = diff % (24*3600*1000) / (3600*1000);
                long min = diff % (3600*1000) / (60*1000);
                if(day > 0) {
                    timeStringBuilder.append(day).append(timeDayUnit).append(hour).append(timeHourUnit);
                } else {
                    if(hour > 0) {
                        timeStringBuilder.append(hour).append(timeHourUnit).append(min).append(timeMinuteUnit);
                    } else {
                        // Under an hour, only minutes are shown, with a minimum of 1 so the label
                        // never reads 0; for example, 30 seconds left shows 1 minute.
                        timeStringBuilder.append(Math.max(1, min)).append(timeMinuteUnit);
                    }
                }
                timeLimitText.setText(timeStringBuilder);
            }


        }  else {
            // The label is hidden here, so a reused item never keeps the label of an earlier
            // time-limited frame.
            timeLimitLayout.setVisibility(View.GONE);
        }
        AppMethodBeat.o(15541);
    }
}
