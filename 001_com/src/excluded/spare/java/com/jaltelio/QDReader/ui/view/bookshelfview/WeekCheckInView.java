/*
 * Shows a seven-day check-in strip plus a weekly award panel. The three-argument constructor
 * inflates the layout, collects the seven day cells in order day1 to day7 into dayViews, and
 * caches the award panel's background, button and gift image. setData first styles the award panel
 * from the two weekly reward statuses, then finds today's position in the week list and binds each
 * of the seven cells through WeekSingleView.bind. setEventListener routes day and award clicks to
 * one OnCheckInClickListener through the static dispatch helpers, which do nothing when the
 * listener is null.
 */
package com.jaltelio.QDReader.ui.view.bookshelfview;

import android.content.Context;
import android.graphics.Typeface;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.android.internal.util.Predicate;
import com.qd.ui.component.widget.QDUIButton;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.component.manager.AbTestManager;
import com.jaltelio.QDReader.repository.entity.checkin.CheckInWeekData;
import com.jaltelio.QDReader.repository.entity.checkin.CheckInWeekInfo;

import java.util.ArrayList;
import java.util.List;

public class WeekCheckInView extends FrameLayout {

    /**
     * Award panel background, switched between R.drawable.ry and R.drawable.rx by setData.
     */
    ImageView bgImage;
    private QDUIButton awardButton;
    private ImageView giftImage;
    /**
     * Seven cells in week order; index i here matches index i of the week list in setData and the
     * position passed to bind and onDayClick.
     */
    List<WeekSingleView> dayViews = new ArrayList<>();

    private Context context;

    public WeekCheckInView(@NonNull Context context) {
        this(context, null);
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }

    public WeekCheckInView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }

    public WeekCheckInView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // Inflated with attachToRoot true, so the returned view is this FrameLayout and the
        // lookups below search its inflated children.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_checkin_week_detail, this, true);
        // The constructor adds exactly seven cells, which setData and setEventListener index from
        // 0 to 6.
        dayViews.clear();
        dayViews.add((WeekSingleView) view.findViewById(R.id.day1));
        dayViews.add((WeekSingleView) view.findViewById(R.id.day2));
        dayViews.add((WeekSingleView) view.findViewById(R.id.day3));
        dayViews.add((WeekSingleView) view.findViewById(R.id.day4));
        dayViews.add((WeekSingleView) view.findViewById(R.id.day5));
        dayViews.add((WeekSingleView) view.findViewById(R.id.day6));
        dayViews.add((WeekSingleView) view.findViewById(R.id.day7));
        // The award, rImgBg, qtvTag and imgGift ids must exist in the inflated layout; a null
        // awardView would make the next line throw.
        View awardView = findViewById(R.id.award);
        bgImage = awardView.findViewById(R.id.rImgBg);
        awardButton = awardView.findViewById(R.id.qtvTag);
        giftImage = awardView.findViewById(R.id.imgGift);
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }

    /**
     * Expects non-null data with a week list and a today detail; each call overwrites the award
     * panel and rebinds all seven cells.
     */
    public void setData(CheckInWeekData weekInfo) {

        // Wins whenever either status is 0, so statuses 0 and 1 land here with an enabled button
        // showing string an5.
        if (weekInfo.getWeekRewardStatus() == 0 || weekInfo.getWeekVideoRewardStatus() == 0) {
            bgImage.setImageResource(R.drawable.ry);
            giftImage.setImageResource(R.drawable.adw);
            awardButton.getTextView().setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            awardButton.getTextView().setTextColor(getResources().getColor(R.color.s));
            awardButton.getTextView().setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.h0));
            awardButton.setGradientColors(getResources().getColor(R.color.l_), getResources().getColor(R.color.jw));
            awardButton.setText(getResources().getString(R.string.an5));
            awardButton.setEnabled(true);
        } else if (weekInfo.getWeekRewardStatus() == 1 && weekInfo.getWeekVideoRewardStatus() == 1) {
            bgImage.setImageResource(R.drawable.rx);
            giftImage.setImageResource(R.drawable.adv);
            awardButton.getTextView().setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            awardButton.getTextView().setTextColor(getResources().getColor(R.color.s));
            awardButton.getTextView().setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.h0));
            awardButton.setGradientColors(getResources().getColor(R.color.l_), getResources().getColor(R.color.jw));
            awardButton.setText(getResources().getString(R.string.dd));
            awardButton.setEnabled(false);
        } else {
            bgImage.setImageResource(R.drawable.rx);
            giftImage.setImageResource(R.drawable.adv);
            awardButton.setText(getResources().getString(R.string.aay,weekInfo.getWeekRewardCount() + weekInfo.getWeekVideoRewardCount()));
            awardButton.getTextView().setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.ht));
            awardButton.setGradientColors(getResources().getColor(R.color.s), getResources().getColor(R.color.s));
            awardButton.getTextView().setTextColor(getResources().getColor(R.color.i));
            awardButton.getTextView().setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            awardButton.setEnabled(true);
        }

        // Stays 0 when the list is empty or no entry matches today's date, so the first cell is
        // then treated as today.
        int todayIndex = 0;
        for (int i = 0; i < 7 && i < weekInfo.getCheckInDetailOfCurrentWeek().size(); i++) {
            // Dates are compared with ==; the first match wins and any later duplicate is ignored.
            if (weekInfo.getCheckInDetailOfCurrentWeek().get(i).getCheckInDate() == weekInfo.getTodayCheckInDetail().getCheckInDate()) {
                todayIndex = i;
                break;
            }
        }

        // Always binds all seven cells: a list of 5 binds cells 0 to 4 with data and cells 5 and 6
        // with null, and entries past the seventh are never shown.
        for (int i = 0; i < 7; i++) {
            if (i < weekInfo.getCheckInDetailOfCurrentWeek().size()) {
                dayViews.get(i).bind(weekInfo.getCheckInDetailOfCurrentWeek().get(i), weekInfo.getTodayCheckInDetail(), i, todayIndex);
            } else {
                dayViews.get(i).bind(null, weekInfo.getTodayCheckInDetail(), i, todayIndex);
            }
        }
    }

    /**
     * Day cells get click handlers only when the A/B switch is 1 and the group is "a"; otherwise
     * they keep any listener they had. The award button is wired in every case, and a repeat call
     * replaces the earlier handlers.
     */
    public void setEventListener(OnCheckInClickListener onCheckInClickListener) {
        if (AbTestManager.getInstance().getTestSwitch() == 1) {
            if (AbTestManager.getInstance().getTestGroup().equals("a")) {
                for (int i = 0; i < 7; i++) {
                    final int position = i;
                    // The index is copied to a final local so each lambda reports its own position
                    // from 0 to 6.
                    dayViews.get(i).setOnClickListener(v -> dispatchDayClick(onCheckInClickListener, position, v));
                }
            }
        }
        awardButton.setOnClickListener(v -> dispatchAwardClick(onCheckInClickListener, v));
    }

    /**
     * The listener captured by the lambda is passed in here, so a null listener turns clicks into
     * no-ops; the View argument is not read.
     */
    static final  void dispatchDayClick(OnCheckInClickListener onCheckInClickListener,int position,View v){
        if( onCheckInClickListener != null){
            onCheckInClickListener.onDayClick(position);
        }
    }

    static final  void dispatchAwardClick(OnCheckInClickListener onCheckInClickListener,View v){
        if( onCheckInClickListener != null){
            onCheckInClickListener.onAwardClick();
        }
    }

    /**
     * Callback for the two click kinds; onDayClick receives the cell index 0 to 6 in dayViews
     * order.
     */
    public interface OnCheckInClickListener{
        void onAwardClick();

        void onDayClick(int position);
    }


}
