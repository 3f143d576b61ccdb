/*
 * Turns clicks on the calendar screen's buttons into calls on the owning CalendarActivity,
 * choosing the branch by view id. The back button closes the screen and the awards button opens a
 * page and logs an event. The sign button and the expand button do different things depending on
 * their current label text. A label that matches neither expected string does nothing.
 */
package com.jaltelio.QDReader.sign;

import android.view.View;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.emoji.ApiUrls;

final class CalendarButtonClickListener implements android.view.View.OnClickListener {
    CalendarButtonClickListener(CalendarActivity calendarActivity) {
        this.calendarActivity = calendarActivity;
    }

    @Override
    public final void onClick(View view)
    {
        if(view.getId() == R.id.btnBack)
        	calendarActivity.finish();
        else
        if(view.getId() == R.id.btn_checkAwards_layout)
        {
        	calendarActivity.openBrowserWithOptions(String.format(ApiUrls.awardsUrl, new Object[0]), false, false);
        	calendarActivity.logEvent("CalendarActivity", "", "", "Winners", "", calendarActivity.app.userId);
        } else
        if(view.getId() == R.id.btn_qiandao)
        {
            // The sign button's label decides its role, so this only works while the text set
            // elsewhere matches these string resources exactly.
            if(calendarActivity.btnQiandao.getText().equals(CalendarActivity.getStringById(calendarActivity, R.string.lijichoujiang)))
            {
            	calendarActivity.openBrowserWithOptions(String.format(ApiUrls.lotteryUrl, new Object[0]), false, false);
            	calendarActivity.logEvent("CalendarActivity", "", "", "Choujiang", "", calendarActivity.app.userId);
            } else
            if(calendarActivity.btnQiandao.getText().equals(CalendarActivity.getStringById(calendarActivity, R.string.qiandao_btn)))
            	CalendarActivity.requestSign(calendarActivity, null);
        } else
        if(view.getId() == R.id.extend_btn)
        {
            // The arrow label holds the expand state. Showing shouqi switches it to zhankai and
            // calls refreshCalendarState; showing zhankai switches it back and calls
            // moveToWeekStart.
            if(calendarActivity.extendBtnArrow.getText().toString().equals(CalendarActivity.getStringById(calendarActivity, R.string.shouqi)))
            {
            	calendarActivity.extendBtnArrow.setText(CalendarActivity.getStringById(calendarActivity, R.string.zhankai));
            	CalendarActivity.refreshCalendarState(calendarActivity);
            } else
            if(calendarActivity.extendBtnArrow.getText().toString().equals(CalendarActivity.getStringById(calendarActivity, R.string.zhankai)))
            {
            	calendarActivity.extendBtnArrow.setText(CalendarActivity.getStringById(calendarActivity, R.string.shouqi));
            	CalendarActivity.moveToWeekStart(calendarActivity);
            }
        }
    }

    final CalendarActivity calendarActivity;
}
