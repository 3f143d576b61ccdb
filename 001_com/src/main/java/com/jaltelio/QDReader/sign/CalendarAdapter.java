/*
 * Supplies a 42-cell month grid for a sign-in calendar. The constructor lays out six weeks of
 * dates around the given month. getView matches each date against the sign records to pick text
 * color, icons, background and a level label. The matched record, or a placeholder, goes into each
 * cell's dayText tag, and the cell gets id 5000 plus position so the click listeners can find it
 * again. getView also sets todayPosition and appends each newly inflated cell to gridViews.
 */
package com.jaltelio.QDReader.sign;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltelio.QDReader.core.util.StringUtil;
import com.jaltelio.QDReader.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class CalendarAdapter extends BaseAdapter {

	Resources resources;
	private Calendar calendar;
	private Calendar today;
	private Calendar currentWeek;
	private Activity activity;
	JSONArray signData;
	LayoutInflater inflater;
	/**
	 * 日期
	 */
	ArrayList<Date> dates;

	public int todayPosition;
	/**
	 * 当前月份
	 */
	private int currentMonth;
	/**
	 * Holds views in the order they were first inflated. Recycled views are not added again.
	 */
	public List<View> gridViews;

	public CalendarAdapter(Activity activity , Calendar calendar , JSONArray calendarObj){
		super();
		this.calendar = Calendar.getInstance();
		this.today = Calendar.getInstance();
		this.currentWeek = Calendar.getInstance();
		this.currentMonth = 0;
		this.gridViews = new ArrayList<View>();
		// The caller's Calendar is kept and changed in place by buildDates.
		this.calendar = calendar;
		this.activity = activity;
		resources = this.activity.getResources();
		signData = calendarObj;
		dates = buildDates();
		inflater = LayoutInflater.from(activity);
	}

	/**
	 * The grid always starts on a Sunday. Example: if the 1st is a Wednesday, DAY_OF_WEEK is 4 and
	 * the offset is 4-2=2. Going back 2 days reaches Monday, and one more reaches Sunday, so the
	 * 1st lands at index 3. If the 1st is a Sunday, the offset -1 becomes 6, so the grid starts 7
	 * days earlier and the 1st is at index 7.
	 */
	private ArrayList<Date> buildDates() {
		calendar.set(Calendar.DATE, 1); //月最好是从第一天开始
		// Read before the date moves back into the previous month; getView uses it to tell
		// in-month days from the rest.
		currentMonth = calendar.get(Calendar.MONTH);

		//offsetDateOfWeek为date与周一的差
		int offsetDateOfWeek = calendar.get(Calendar.DAY_OF_WEEK) - Calendar.MONDAY;
		if(offsetDateOfWeek < 0){
			offsetDateOfWeek = 6;
		}
		//将该月的第一天往前推offsetDateOfWeek+1天，那么前面就会显示上个月的末尾
		calendar.add(Calendar.DAY_OF_WEEK, -offsetDateOfWeek);
		calendar.add(Calendar.DATE, -1);
		ArrayList<Date> datesList = new ArrayList<Date>();

		for (int i = 0; i < 42; i++) {
			//依次加入42天的日期
			datesList.add(calendar.getTime());
			calendar.add(Calendar.DATE, 1);

		}
		return datesList;
	}

	@Override
	public int getCount() {
		return this.dates.size();
	}

	@Override
	public Object getItem(int position) {
		return dates.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {

		JSONObject item = null;

		Date date = (Date) getItem(position);
		String day =  StringUtil.formatDate(date);

		// On a matching day, the record gets time and isHas=true and the loop stops. Each miss
		// replaces item with a placeholder holding only time and isHas=false. A day with no match
		// therefore ends up with a placeholder whose CheckIn and Status read as 0.
		if(signData != null){
			for (int i = 0; i < signData.length(); i++) {
				item =signData.optJSONObject(i);
				long checkInTime = item.optLong("Time");
				String checkInTimeStr = StringUtil.formatDate(checkInTime);
				if (day.equals(checkInTimeStr))
				{
					try {
						item.put("time", day);
						item.put("isHas", true);
						break;
					} catch (JSONException e) {
						e.printStackTrace();
						break;
					}
				}
				else{
					item = new JSONObject();
					try {
						item.put("time", day);
						item.put("isHas", false);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		}

		Calendar needCal = Calendar.getInstance();
		needCal.setTime(date);
		CalendarMonthDayHolder holder;
		// Only new views get an id and are added to gridViews. A recycled view keeps the id from
		// the position it was first inflated for.
		if (view == null) {
			holder = new CalendarMonthDayHolder();
			//装载各个日期控件
			view = inflater
					.inflate(R.layout.bookstore_usercenter_sign_calendar_item,
							null);
			holder.dayText = (TextView) view.findViewById(R.id.calendar_day_item);
			holder.levelText = (TextView)view.findViewById(R.id.level_img);
			holder.makeupIcon = (ImageView) view.findViewById(R.id.buqian_img);
			this.gridViews.add(view);
			view.setTag(holder);
			view.setId(5000+position);
		}else {
			holder = (CalendarMonthDayHolder) view.getTag();
		}

		//推算出当前的月
		int itemMonth = needCal.get(Calendar.MONTH);
		int itemDay = date.getDate();
		int isSigned = 0;
		int status = 0;
		if(item != null){
			isSigned = item.optInt("CheckIn");
			status = item.optInt("Status");
		}

		if (itemMonth == this.currentMonth) {
			holder.dayText.setTextColor(resources.getColor(R.color.btn_black));
		} else {
			holder.dayText.setTextColor(resources.getColor(R.color.main_text));
		}

		// Resets the icon and background first, so a reused view keeps nothing from the day it
		// last showed.
		holder.makeupIcon.setVisibility(View.GONE);
		holder.dayText.setBackgroundDrawable(null);
		//补签 状态status为-9
		if(item != null && isSigned == 0 && status == -9){
			holder.makeupIcon.setVisibility(View.VISIBLE);
			holder.makeupIcon.setBackgroundDrawable(resources.getDrawable(R.drawable.v5_icon_buqian));
		}
		else if(item != null && isSigned == 1 && status == 1){
			holder.dayText.setBackgroundDrawable(resources.getDrawable(R.drawable.v5_icon_buqian_ring));
			holder.makeupIcon.setVisibility(View.GONE);
		}
		else if(item != null && isSigned == 1 && status != 1){//签到背景
			holder.makeupIcon.setVisibility(View.GONE);
			holder.dayText.setBackgroundDrawable(resources.getDrawable(R.drawable.v5_icon_qiandao_hasd));
		}

		//会员等级标志
		if (item != null && item.optInt("Icon") == 0) {
			holder.levelText.setVisibility(View.INVISIBLE);
		} else if (item != null && item.optInt("Icon") == 1) {
			holder.levelText.setVisibility(View.VISIBLE);
			holder.levelText.setText(activity
					.getString(R.string.bookstore_usercenter_sign_future_vip));
		} else if (item != null && item.optInt("Icon") == 2) {
			holder.levelText.setVisibility(View.VISIBLE);
			holder.levelText.setText(activity
					.getString(R.string.bookstore_usercenter_sign_future_senior));
		} else if (item != null && item.optInt("Icon") == 3) {
			holder.levelText.setVisibility(View.VISIBLE);
			holder.levelText.setText(activity
					.getString(R.string.bookstore_usercenter_sign_future_primary_vip));
		}

		//给定字体
		Typeface font = Typeface.createFromAsset(activity.getAssets(), "fonts/Qidian.ttf");
		holder.dayText.setTypeface(font);
		holder.dayText.setText(String.valueOf(itemDay));
		// The text view id 500 + position is separate from the cell id 5000 + position.
		holder.dayText.setId(500+position);
		holder.dayText.setTag(item);

		//判断是否与当前日期是同一天

		if(isSameDay(currentWeek.getTime(), date)){
			todayPosition = position;
			if(isSigned == 0){
				holder.makeupIcon.setVisibility(View.VISIBLE);
				holder.makeupIcon.setBackgroundDrawable(resources.getDrawable(R.drawable.v5_qiandao_today_icon));
				holder.dayText.setTextColor(resources.getColor(R.color.paihang_color_two));
			}

			else {
				holder.makeupIcon.setVisibility(View.GONE);
				holder.dayText.setBackgroundDrawable(resources.getDrawable(R.drawable.v5_icon_currday_qiandao));
				holder.dayText.setTextColor(resources.getColor(R.color.paihang_color_two));
			}
		}
		else if(isSameDay(today.getTime(), date)){
		}
		return view;
	}

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}

	//判断是否同一天
	private static Boolean isSameDay(Date date1 ,Date date2){
		Boolean isSame = false;
		if (date1.getYear() == date2.getYear() && date1.getMonth() == date2.getMonth() && date1.getDate() == date2.getDate()) {
			isSame = true;
		}
		return isSame;
	}

}
