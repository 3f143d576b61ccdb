/*
 * Renders one day cell of the weekly check-in strip. The constructor inflates the cell layout and
 * caches its child views. bind restores defaults through resetViews, then styles the cell from
 * that day's entry, today's entry and the two positions, so a cell can be rebound repeatedly. The
 * day label comes from dayNameIds by position. The entry's status picks the background, the double
 * badge and the mask, and its reward list fills awardText and empiricalText. An A/B switch read
 * from AbTestManager decides whether today's cell shows the check-in layout.
 */
package com.jaltelio.QDReader.ui.view.bookshelfview;

import android.content.Context;
import android.graphics.Typeface;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.internal.util.Predicate;
import com.qd.ui.component.widget.roundwidget.QDUIRoundLinearLayout;
import com.jaltelio.QDReader.R;
import com.dev.component.ui.imageview.RoundRectImageView;
import com.jaltelio.QDReader.repository.entity.checkin.CheckInWeekInfo;
import com.jaltelio.QDReader.repository.entity.checkin.RewardsBean;
import com.jaltelio.QDReader.component.manager.AbTestManager;

public class WeekSingleView extends FrameLayout {

    private RoundRectImageView bgImage;
    private TextView nameDayText;
    private QDUIRoundLinearLayout checkInLayout;
    private TextView awardText;
    private TextView empiricalText;
    private ImageView doubleImage;
    private TextView doubleText;
    private View maskView;
    /**
     * One label id per week position 0 to 6; bind indexes this array by position for every day
     * except today, so position must stay within 0 to 6.
     */
    int[] dayNameIds = {R.string.bxp, R.string.a4k, R.string.ba9, R.string.bi1, R.string.btp, R.string.anu, R.string.b_5};

    public WeekSingleView(@NonNull Context context) {
        this(context, null);
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }

    public WeekSingleView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }

    public WeekSingleView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // attachToRoot is true, so the ids below are looked up among this cell's inflated
        // children.
        LayoutInflater.from(context).inflate(R.layout.item_week_check_in, this, true);
        bgImage = (RoundRectImageView) findViewById(R.id.rImgBg);
        checkInLayout = findViewById(R.id.rllCheckIn);
        nameDayText = (TextView) findViewById(R.id.txvNameDay);
        awardText = (TextView) findViewById(R.id.txvCheckAward);
        empiricalText = (TextView) findViewById(R.id.txvEmpirical);
        doubleImage = (ImageView) findViewById(R.id.imgDouble);
        doubleText = (TextView) findViewById(R.id.txvDouble);
        maskView = findViewById(R.id.viewMask);
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }


    /**
     * Returns every child to its default: background rx, colour i, check-in layout and mask GONE,
     * and reward and double views INVISIBLE but still taking space. bind calls this first so
     * nothing from an earlier binding carries over.
     */
    private void resetViews() {
        bgImage.setImageResource(R.drawable.rx);
        nameDayText.setTextColor(getResources().getColor(R.color.i));
        checkInLayout.setVisibility(GONE);
        awardText.setVisibility(INVISIBLE);
        empiricalText.setVisibility(INVISIBLE);
        doubleImage.setVisibility(INVISIBLE);
        doubleText.setVisibility(INVISIBLE);
        maskView.setVisibility(GONE);
    }


    /**
     * weekInfo is null for slots past the end of the week list, and then only the day label is
     * set. todayInfo is read only for today's cell in test group "a".
     */
    public void bind(CheckInWeekInfo weekInfo, CheckInWeekInfo todayInfo, int position, int todayPosition) {
        resetViews();
        boolean currentDay = position == todayPosition;
        if (!currentDay) {
            // The label is string brn followed by the day name, for example position 2 appends the
            // string at dayNameIds[2].
            nameDayText.setText(getResources().getString(R.string.brn)+getResources().getString(dayNameIds[position]));
            nameDayText.setTextColor(getResources().getColor(R.color.i));
            nameDayText.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        } else {
            // Today's label: position 6 formats b_4 into avf, and any other position uses ajt. In
            // both cases the label is drawn bold in colour jw.
            if (position == 6) {
                nameDayText.setText(getResources().getString(R.string.avf, getResources().getString(R.string.b_4)));
            } else {
                nameDayText.setText(getResources().getString(R.string.ajt));
            }
            nameDayText.setTextColor(getResources().getColor(R.color.jw));
            nameDayText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        }
        if (weekInfo != null) {
            doubleImage.setVisibility(INVISIBLE);
            // Status 0 styles today with ry and jw text and other days with rx and g text. Status
            // 1 always uses ry and jw. Status 2 shows the double badge and hides both reward
            // texts. Any other value keeps the reset look.
            if (weekInfo.getCheckInStatus() == 0) {
                if (currentDay) {
                    bgImage.setImageResource(R.drawable.ry);
                    awardText.setTextColor(getResources().getColor(R.color.jw));
                    empiricalText.setTextColor(getResources().getColor(R.color.jw));
                } else {
                    bgImage.setImageResource(R.drawable.rx);
                    awardText.setTextColor(getResources().getColor(R.color.g));
                    empiricalText.setTextColor(getResources().getColor(R.color.g));
                }
                awardText.setVisibility(VISIBLE);
            } else if (weekInfo.getCheckInStatus() == 1) {
                bgImage.setImageResource(R.drawable.ry);
                awardText.setTextColor(getResources().getColor(R.color.jw));
                empiricalText.setTextColor(getResources().getColor(R.color.jw));
                awardText.setVisibility(VISIBLE);
            } else if (weekInfo.getCheckInStatus() == 2) {
                bgImage.setImageResource(R.drawable.ry);
                doubleImage.setVisibility(VISIBLE);
                doubleText.setVisibility(VISIBLE);
                awardText.setVisibility(INVISIBLE);
                empiricalText.setVisibility(INVISIBLE);
            }
            // The mask covers days after today and every status-2 day, so todayPosition 3 masks
            // positions 4 to 6.
            if (position > todayPosition || weekInfo.getCheckInStatus() == 2) {
                maskView.setVisibility(VISIBLE);
            }


            // The check-in layout shows only on today's cell while today's status is 0. Outside
            // group "a" it stays GONE from resetViews.
            if (AbTestManager.getInstance().getTestSwitch() == 1) {
                if (AbTestManager.getInstance().getTestGroup().equals("a")) {
                    if (currentDay && todayInfo.getCheckInStatus() == 0) {
                        checkInLayout.setVisibility(VISIBLE);
                    } else {
                        checkInLayout.setVisibility(GONE);
                    }
                }

            }


            // Rewards fill the texts only for statuses 0 and 1; a later reward of the same type
            // overwrites an earlier one.
            if (weekInfo.getCheckInStatus() < 2 && weekInfo.getRewards() != null && weekInfo.getRewards().size() != 0) {
                for (RewardsBean rewardsBean : weekInfo.getRewards()) {
                    // The count is joined directly to the name, so count 10 and name X give 10X.
                    String rewardContent = rewardsBean.getCount() + rewardsBean.getRewardName();
                    if (rewardsBean.getType() == 2) {
                        empiricalText.setVisibility(VISIBLE);
                        empiricalText.setText(rewardContent);
                    } else if (rewardsBean.getType() == 1) {
                        awardText.setVisibility(VISIBLE);
                        awardText.setText(rewardContent);
                    } else if (rewardsBean.getType() == 7 || rewardsBean.getType() == 8 || rewardsBean.getType() == 9) {
                        SpannableString spannableString = new SpannableString(rewardContent);
                        AbsoluteSizeSpan absoluteSizeSpan = new AbsoluteSizeSpan(getContext().getResources().getDimensionPixelSize(R.dimen.h0));
                        spannableString.setSpan(absoluteSizeSpan, (rewardsBean.getCount() + "").length(), rewardContent.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                        awardText.setText(spannableString);
                        awardText.setVisibility(VISIBLE);
                    }
                }
            }
        }
    }
}
