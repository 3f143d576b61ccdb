/*
 * Handles a tap on a month-grid cell. It disables the tapped view and re-enables every other cell
 * the month adapter recorded. It then finds the cell by the id the adapter gave it inside the week
 * grid view and reads that cell's day record from its dayText tag. With no record the activity
 * asks for login. Otherwise the record's time goes to pendingTime, and if the make-up icon shows,
 * tapping today's position requests a sign while any other day opens the make-up dialog.
 */
package com.jaltelio.QDReader.sign;

import android.view.View;
import android.widget.AdapterView;

import org.json.JSONObject;

final class CalendarDayItemClickListener implements AdapterView.OnItemClickListener {
    CalendarDayItemClickListener(CalendarActivity calendaractivity) {
        calendarActivity = calendaractivity;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterview, View view, int i, long l)
    {
        System.out.println("\u5F53\u524D\u9009\u4E2D\u7684\u5355\u5143\u683C\u662F:" + i);
        view.setEnabled(false);
        for(int j = 0; j < CalendarActivity.getMonthAdapter(calendarActivity).gridViews.size();j++) {
            if(i != j) {
                // Both branches re-enable the cell; only the printed text differs.
                if(CalendarActivity.getMonthAdapter(calendarActivity).todayPosition == j) {
                    System.out.println("today---------currentGridView--------");
                    CalendarActivity.getMonthAdapter(calendarActivity).gridViews.get(j).setEnabled(true);
                } else {
                    System.out.println("not today---------currentGridView--------");
                    CalendarActivity.getMonthAdapter(calendarActivity).gridViews.get(j).setEnabled(true);
                }
            }
        }

        // 5000 + position matches the id CalendarAdapter.getView gives a cell when it first
        // inflates it. If no view has that id, the tap does nothing further.
        View view1 = CalendarActivity.getWeekGridView(calendarActivity).findViewById(i + 5000);
        if(view1 != null) {
            CalendarMonthDayHolder calendardayholder = (CalendarMonthDayHolder)view1.getTag();
            JSONObject json = (JSONObject)calendardayholder.dayText.getTag();
            // getView tags dayText with null only when the sign data is null or empty, so a null
            // tag means there is no data to act on.
            if(json == null) {
                calendarActivity.requireLogin();
            } else {
                calendarActivity.pendingTime = json.optString("time");
                // 0 is View.VISIBLE. getView shows this icon for make-up days and for today while
                // unsigned.
                if(calendardayholder.makeupIcon.getVisibility() == 0) {
                    if(CalendarActivity.getMonthAdapter(calendarActivity).todayPosition == i) {
                    	CalendarActivity.requestSign(calendarActivity, null);
                    } else {
                        calendarActivity.showMakeupDialog(calendarActivity.pendingTime);
                    }
                }
            }
        }
        return;
    }

    final CalendarActivity calendarActivity;
}
