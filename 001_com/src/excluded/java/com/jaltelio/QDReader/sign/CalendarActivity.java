/*
 * Shows a sign-in calendar screen. It fetches sign-in data from ApiUrls.signDataUrl, and then
 * fills a month grid, sign counters, rule text and a task list from it. Helper objects built with
 * this activity, such as the request handler and the click listeners, reach its fields through the
 * package-level static methods, and they can trigger a rebuild. loadSignData starts each fetch, on
 * create and again on every restart. refreshCalendar reads the shared fields signDays, signInfo,
 * taskArray and extraInfo, so they must be set before it runs.
 */
package com.jaltelio.QDReader.sign;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.database.HttpRequest2;
import com.jaltelio.QDReader.ui.dialog.LoadingDialog;
import com.jaltelio.QDReader.tool.StateViewController;
import com.jaltelio.QDReader.ui.BaseActivity;
import com.jaltelio.QDReader.ui.widget.ConfirmDialog;
import com.jaltelio.QDReader.update.UserCenterLoader;
import com.jaltelio.QDReader.util.ApiUrls;
import com.jaltelio.QDReader.core.util.Logger;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class CalendarActivity extends BaseActivity {

	/**
	 * Holds this activity itself. refreshCalendar passes it to the grid view constructor.
	 */
	private Context context;

	private GridView calendarGrid;
	public LayoutInflater layoutInflater;
	private StateViewController requestTask;
	/**
	 * 当前显示的日历
	 */
	private Calendar currentCalendar = Calendar.getInstance();
	/**
	 * 选中的日期
	 */
	private Calendar selectedDate = Calendar.getInstance();
	/**
	 * 今天的日期。
	 */
	private Calendar today = Calendar.getInstance();
	/**
	 * Week start applied to today and currentCalendar on every refresh.
	 */
	private int firstDayOfWeek = Calendar.MONDAY;
	private RelativeLayout calendarMain;
	private LinearLayout gridContainer;
	private SignCalendarAdapter signAdapter;

	private List items = new ArrayList();

	/**
	 * Sign-in data read by refreshCalendar. It is filled outside this class, and refreshCalendar
	 * tests it for null before use.
	 */
	JSONArray signDays;
	JSONObject signInfo;
	JSONObject extraInfo;
	TextView checkAwardsButton;
	TextView currentMonthCounts;
	TextView lastMonthCounts;
	TextView ruleContent;
	TextView signButton;
	
	LinearLayout taskContentLayout;
	RelativeLayout signInfoRegion;
	private JSONArray taskArray;
	
	LoadingDialog loadingDialog;
	UserCenterLoader userCenterLoader;
	LinearLayout loadingLayout;
	private View backButton = null;

	/**
	 * Handler bound to this activity, so messages it receives can act on the screen.
	 */
	Handler messageHandler = new CalendarHandler(this);

	/**
	 * Package-level accessors like this one let helper classes that get only the activity read or
	 * replace its private fields.
	 */
	static GridView getCalendarGrid(CalendarActivity activity) {
		return activity.calendarGrid;
	}

	static SignCalendarAdapter getSignAdapter(CalendarActivity activity) {
		return activity.signAdapter;
	}

	static StateViewController getRequestTask(CalendarActivity activity) {
		return activity.requestTask;
	}

	static void setTaskArray(CalendarActivity activity, JSONArray array) {
		activity.taskArray = array;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The title feature must be requested before setContentView, or the window throws when the
		// feature is added after the content is set.
		super.onCreate(savedInstanceState);
		// no title
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		context = CalendarActivity.this;
		setContentView(R.layout.calendar_activity);
		this.layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		calendarMain = (RelativeLayout) findViewById(R.id.calendar_main);
		
		checkAwardsButton = (TextView) findViewById(R.id.btn_checkAwards);
		loadingLayout=(LinearLayout) findViewById(R.id.calendar_activity_loading);
		
		currentMonthCounts=(TextView) findViewById(R.id.currMonth_counts);
		lastMonthCounts=(TextView) findViewById(R.id.lastMonth_counts);
		signButton=(TextView) findViewById(R.id.btn_qiandao);
		ruleContent=(TextView) findViewById(R.id.rule_content);
		signInfoRegion = (RelativeLayout) findViewById(R.id.qiandao_info_region);
		backButton = findViewById(R.id.btnBack);
		taskContentLayout=(LinearLayout) findViewById(R.id.task_content_layout);

		// The fetch starts before the listeners are wired. The info region stays hidden until the
		// response is handled.
		loadSignData();
		
				//返回按钮的响应方法
				backButton.setOnClickListener(clickListener);
				
				checkAwardsButton.setOnClickListener(clickListener);
				signButton.setOnClickListener(clickListener);
				Date curDate = new Date();
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
				String today = sdf.format(curDate);
				// Reports a tracking event that carries app.sessionKey.
				trackCmfu("GetUserCenter", "", "", "sign", "",app.sessionKey);
	}
	
	View.OnClickListener clickListener = new ButtonClickListener(this);
	
	static void refreshCalendar(CalendarActivity activity) {

		// Calendar.DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday.
		int dayOfWeek = activity.currentCalendar.get(Calendar.DAY_OF_WEEK);
		int currentFirstDay = activity.currentCalendar
				.get(Calendar.DAY_OF_MONTH);
		Logger.debug("CalendarActivity--周几-->>" + dayOfWeek);
		Logger.debug("CalendarActivity--当月的哪一天-->>" + currentFirstDay);
		// Each branch subtracts dayOfWeek - 1 days, going back to the Sunday of the current week.
		// For example, Wednesday (4) on the 15th sets the day to 12. The calendar is lenient, so a
		// result at or below zero, such as Saturday the 3rd giving -3, rolls into the previous
		// month.
		if (dayOfWeek == 1) {
			activity.currentCalendar.set(Calendar.DAY_OF_MONTH,
					currentFirstDay - 0);
		} else if (dayOfWeek == 2) {
			activity.currentCalendar.set(Calendar.DAY_OF_MONTH,
					currentFirstDay - 1);
		} else if (dayOfWeek == 3) {
			activity.currentCalendar.set(Calendar.DAY_OF_MONTH,
					currentFirstDay - 2);
		} else if (dayOfWeek == 4) {
			activity.currentCalendar.set(Calendar.DAY_OF_MONTH,
					currentFirstDay - 3);
		} else if (dayOfWeek == 5) {
			activity.currentCalendar.set(Calendar.DAY_OF_MONTH,
					currentFirstDay - 4);
		} else if (dayOfWeek == 6) {
			activity.currentCalendar.set(Calendar.DAY_OF_MONTH,
					currentFirstDay - 5);
		} else if (dayOfWeek == 7) {
			activity.currentCalendar.set(Calendar.DAY_OF_MONTH,
					currentFirstDay - 6);
		}

		Logger.debug("CalendarActivity--当前周的第一天是-->>"
				+ activity.currentCalendar.get(Calendar.DAY_OF_MONTH));
		RelativeLayout calendarMain = activity.calendarMain;
		// The old grid is dropped each time, so repeated refreshes never stack views.
		calendarMain.removeAllViews();

		activity.gridContainer = new LinearLayout(activity);
		activity.gridContainer.setId(55);

		activity.today.setTimeInMillis(System.currentTimeMillis());
		activity.today.setFirstDayOfWeek(activity.firstDayOfWeek);

		// The steps above are overwritten here: currentCalendar takes the time from selectedDate,
		// or from the system clock when selectedDate holds 0 ms.
		if (activity.selectedDate.getTimeInMillis() == 0) {
			activity.currentCalendar.setTimeInMillis(System
					.currentTimeMillis());
			activity.currentCalendar.setFirstDayOfWeek(activity.firstDayOfWeek);
		} else {
			activity.currentCalendar.setTimeInMillis(activity.selectedDate
					.getTimeInMillis());
			activity.currentCalendar.setFirstDayOfWeek(activity.firstDayOfWeek);
		}

		// 同步当前月份
		activity.currentCalendar = activity.currentCalendar;

		// 初始化控件对应的当前月实例
		Calendar next = Calendar.getInstance();
		// The adapter gets its own Calendar copied from currentCalendar, so later changes to
		// currentCalendar do not move the adapter's month.
		next.setTime(activity.currentCalendar.getTime());

		activity.calendarGrid = new CalendarGridView(activity.context);

		// A non-empty signDays goes to the adapter. Otherwise the adapter gets null, as it also
		// does before any data has arrived.
		if (activity.signDays != null && activity.signDays.length() > 0 && !(activity.signDays.equals("null") ) ) {
			activity.signAdapter = new SignCalendarAdapter(activity, next,
					activity.signDays);
		} else {
			activity.signAdapter = new SignCalendarAdapter(activity, next, null);
		}
		activity.calendarGrid.setAdapter(activity.signAdapter);
		activity.calendarGrid.setId(55);
		activity.calendarGrid.setSelector(new ColorDrawable(Color.TRANSPARENT));

		// set on item click listener for grid view
		activity.calendarGrid
				.setOnItemClickListener(new DateItemClickListener(activity));

		if (activity.gridContainer.getChildCount() != 0) {
			// 已经填充，需要清除数据
			activity.gridContainer.removeAllViews();
		}

		activity.gridContainer.addView(activity.calendarGrid);
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		calendarMain.addView(activity.gridContainer, layoutParams);

		// With no signInfo, the region hidden by loadSignData stays hidden, and the task list is
		// not rebuilt.
		if ( activity.signInfo != null ) {
			
			activity.signInfoRegion.setVisibility( View.VISIBLE );
			String AllTimes = activity.signInfo.optString("AllTimes");
			String MonthTimes = activity.signInfo.optString("MonthTimes");
			String Rule = activity.signInfo.optString("Rule");
			// optInt gives 0 for a missing key, so absent flags count as not checked, no draw and
			// not winning.
			int isChecked = activity.signInfo.optInt("TodayCheckIn");
			int isDraw = activity.signInfo.optInt("Draw");
			int isWinning = activity.signInfo.optInt("IsWinning");
			if ( isWinning == 1 ) {
				activity.checkAwardsButton.setVisibility(View.VISIBLE);
			} else {
				activity.checkAwardsButton.setVisibility(View.GONE);
			}
			// A positive Draw value overrides the check-in label. A TodayCheckIn value other than
			// 0 or 1 leaves the button text unchanged.
			if ( isDraw > 0 ) { // 抽奖
				activity.signButton.setText( activity.getString2( R.string.lijichoujiang ));
			} else {
				if ( isChecked == 1 ) {
					activity.signButton.setText( activity.getString2( R.string.yijingqiandao ));
				} else if ( isChecked == 0 ){
					activity.signButton.setText( activity.getString2( R.string.qiandao_btn));
				}
			}

			activity.currentMonthCounts
					.setText(Html.fromHtml("<font color='#707070'>"
							+ activity.getString2(R.string.txt_currMonth_counts)
							+ "</font>  <font color='#333333'>" + MonthTimes
							+ activity.getString(R.string.tian_one) + "</font>"));

			// This field shows AllTimes, not a per-month value. Both counters append the
			// R.string.tian_one suffix.
			activity.lastMonthCounts
					.setText(Html.fromHtml("<font color='#707070'>"
							+ activity.getString2(R.string.txt_lastMonth_counts)
							+ "</font>  <font color='#333333'>" + AllTimes
							+ activity.getString(R.string.tian_one) + "</font>"));

			
			// Rule is server HTML rendered as styled text.
			activity.ruleContent.setText(Html.fromHtml(Rule));
			activity.fillTaskList();
			
			if ( activity.extraInfo != null ) {
				activity.showMztNotices(activity.extraInfo, activity );
			}
		}
	}

	static void reloadSignData(CalendarActivity activity) {
		activity.loadSignData();
	}
	
	/**
	 * Hides the info region, builds a StateViewController around loadingLayout for this request,
	 * and sends the request with no parameters. The CheckInHandler receives the response.
	 */
	private void loadSignData( ) {
		signInfoRegion.setVisibility(View.GONE);
		String url=ApiUrls.signDataUrl;
		CheckInHandler handler = new CheckInHandler(CalendarActivity.this);
		requestTask = new StateViewController( url, handler, loadingLayout);
		HttpRequest2.request(url, handler, new ArrayList());
	}
	
	@Override
	protected void onRestart() {
		// Coming back to the activity refetches, so the calendar and counters reflect sign-ins
		// made elsewhere. onResume only logs.
		super.onRestart();
		Logger.debug("CalendarActivity  onRestart" );
		loadSignData( );
	}

	@Override
	protected void onResume() {
		super.onResume();

		Logger.debug("CalendarActivity  onResume" );
	}

	static String getResStringFor(CalendarActivity activity, int resId) {
		return activity.getString2(resId );
	}

	private String getString2(int resId) {
		return getResources().getString(resId);
	}
	
	/**
	 * A null todaySign sends no time parameter. The loader and the loading dialog are created once
	 * and reused by later calls. The dialog is shown before the CheckInInfoTask is submitted.
	 */
	static void signIn(CalendarActivity activity, String todaySign ) {
		List<BasicNameValuePair> pairList = new ArrayList<BasicNameValuePair>();
		if ( todaySign != null ) {
			pairList.add( new BasicNameValuePair( "time",  todaySign) );
		}
		String signUrl = ApiUrls.signInUrl;
		if ( activity.userCenterLoader ==null ) {
			activity.userCenterLoader= new UserCenterLoader( activity );
		}
		if ( activity.loadingDialog == null ) {
			activity.loadingDialog = new LoadingDialog( activity );
		}
		activity.loadingDialog.showMessage( activity.getString2( R.string.txt_loading_qiandao ) );
			activity.submitTask( new CheckInInfoTask( activity, signUrl, pairList, todaySign ) );

	}

	/**
	 * Rebuilds the task rows from taskArray, clearing the old rows first. When the array is null
	 * or empty, the layout is left empty, with no upgrade notice.
	 */
	private void fillTaskList() {
		Logger.debug("---taskJsonArray---" + taskArray);
		if (taskContentLayout.getChildCount() > 0) {
			taskContentLayout.removeAllViews();
		}
		if (taskArray != null && taskArray.length() > 0 && !taskArray.equals("null") ) {
			 
			JSONObject jsonTaskObject = null;
			for (int i = 0; i < taskArray.length(); i++) {
				jsonTaskObject = taskArray.optJSONObject(i);
				int taskType = jsonTaskObject.optInt("TaskType");
				String Msg1 = jsonTaskObject.optString("Msg1");
				String Msg2 = jsonTaskObject.optString("Msg2");
				String Msg3 = jsonTaskObject.optString("Msg3");
				int status = jsonTaskObject.optInt("Status");
				LinearLayout item = (LinearLayout) layoutInflater.inflate(
						R.layout.calendar_task_item, null);
				taskContentLayout.addView(item);

				TextView lv1 = (TextView) item.findViewById(R.id.task_item_name);
				TextView lv2 = (TextView) item.findViewById(R.id.task_item_reward);
				TextView lv3 = (TextView) item.findViewById(R.id.task_item_status);

				lv1.setText(Msg1);
				lv2.setText(Msg2);
				
				// Status 0 shows Msg3 in red markup. Any other status shows it as plain text.
				if (status == 0) {
					CharSequence sp = Html.fromHtml("<font color='#cc0000'>"
							+ Msg3 + "</font>");
					lv3.setText(sp);
				} else {
					lv3.setText(Msg3);
				}

				// The tag carries the status and TaskType to TaskTagClickListener, which reads
				// them from the clicked row.
				TaskTag taskTag = new TaskTag(this);
				taskTag.status = status;
				taskTag.action = taskType;
				item.setTag(taskTag);
				item.setOnClickListener(new TaskTagClickListener(this));

			}

			// After the task rows, an upgrade notice is appended with 10 dp left and top margins,
			// converted to pixels by dpToPx.
			LinearLayout v5 = (LinearLayout) layoutInflater.inflate(
					R.layout.v5_vip_upgrade_notify_layout, null);
			LinearLayout lotteryLayout = (LinearLayout) v5
					.findViewById(R.id.bookstore_usercenter_upgrade);
			LinearLayout.LayoutParams listParam = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			listParam.leftMargin = dpToPx(10.0F);
			listParam.topMargin = dpToPx(10.0F);
			taskContentLayout.addView(v5, listParam);

			Intent it = getIntent();
			// UserType "1" hides the notice, and any other value shows it. Without the extra, the
			// layout's own visibility stands.
			if (it != null && it.hasExtra("UserType")) {
				String flag = it.getStringExtra("UserType");
				if ("1".equals(flag)) {
					v5.findViewById(R.id.bookstore_usercenter_upgrade)
							.setVisibility(View.GONE);
				} else {
					v5.findViewById(R.id.bookstore_usercenter_upgrade)
							.setVisibility(View.VISIBLE);
				}
			}
			lotteryLayout
					.setOnClickListener(new LotteryClickListener(this));

		}
	}
	
	/**
	 * Asks for confirmation before a sign-in for the given time. ConfirmDialogListener holds that
	 * time for the positive button. Nothing is shown while the activity is finishing, because a
	 * dialog cannot attach to a closing window.
	 */
	public final void showMakeUpDialog( String time ) {
		String title = getString2( R.string.buqian_notice );
		String msg = getString2( R.string.buqian_content );
		ConfirmDialogListener listener = new ConfirmDialogListener(this, time);
		if (!isFinishing( )) {
			new ConfirmDialog( this )
			.setTitle( title )
			.setMessage( msg )
			.setPositiveButton( getString2( R.string.checkin_now ), listener )
			.setNegativeButton( getString2( R.string.quxiao ), null )
			.show();
		}
	}
}
