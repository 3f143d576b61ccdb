/*
 * Handles a tap on a week-grid cell. It disables the tapped view and re-enables the day adapter's
 * other recorded cells. A lookup of position plus 5001 in the day grid view only decides whether
 * to go on. The day record comes from the tapped view's own CalendarDayHolder. A missing record
 * triggers the login request. Otherwise pendingTime is set, and a visible make-up image means a
 * sign request for today's position or a make-up dialog for other days.
 */
package com.jaltelio.QDReader.sign;

import android.view.View;
import android.widget.AdapterView;

import org.json.JSONObject;

final class CalendarWeekItemClickListener implements AdapterView.OnItemClickListener {
    CalendarWeekItemClickListener(CalendarActivity calendarActivity) {
        this.calendarActivity = calendarActivity;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterview, View view, int position, long id)
    {
        view.setEnabled(false);
        System.out.println("-------------\u5F53\u524D\u9009\u4E2D\u7684\u5355\u5143\u683C\u662F:" + position);
        for(int index = 0; index < CalendarActivity.getDayAdapter(calendarActivity).gridViews.size();index++) {
            View gridView = CalendarActivity.getDayAdapter(calendarActivity).gridViews.get(index);
            if(position != index) {
                if(CalendarActivity.getDayAdapter(calendarActivity).todayPosition == index) {
                    gridView.setEnabled(true);
                    System.out.println("today---------currentWeekGridView--------");
                } else {
                    System.out.println("not today--------currentWeekGridView---------");
                    gridView.setEnabled(true);
                }
            }
        }
        // Unlike the month listener, the looked-up view is only checked for null. The holder below
        // is taken from the tapped view.
        View v = CalendarActivity.getDayGridView(calendarActivity).findViewById(position + 5001);
        if(v != null) {
            CalendarDayHolder holder = (CalendarDayHolder)view.getTag();
            JSONObject json = (JSONObject)holder.dayText.getTag();
            if(json == null) {
                calendarActivity.requireLogin();
            } else {
            	String s = json.optString("time");
                calendarActivity.pendingTime = s;
                // 0 is View.VISIBLE.
                if(holder.buqianImage.getVisibility() == 0) {
                    if(CalendarActivity.getDayAdapter(calendarActivity).todayPosition == position) {
                    	CalendarActivity.requestSign(calendarActivity, null);
                    } else {
                        calendarActivity.showMakeupDialog(s);
                    }
                }
            }
        }
    }

    final CalendarActivity calendarActivity;
}
