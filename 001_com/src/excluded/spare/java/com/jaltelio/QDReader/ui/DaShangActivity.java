/*
 * Shows a tipping screen for one book. onCreate checks login, binds views, attaches listener
 * objects that each receive this activity, and requests the book's tipping data through
 * HttpClient2 with bookDataSource. onDataParsed fills the header from a response's Data object:
 * counts, balance, vote name and time. onDashangOptionsLoaded fills up to four item slots from the
 * GetDashangOptionsObj array and starts one thread per visible slot to fetch its icon. Selection
 * state lives in fields that package-level static accessors near the end let other classes read
 * and write. doDashang, doDashangWithTicket and doVote each install a different callback through
 * setCallback.
 */
package com.jaltelio.QDReader.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.InputFilter;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.core.BookDataSource;
import com.jaltelio.QDReader.core.HttpClient2;
import com.jaltelio.QDReader.model.DashangData;
import com.jaltelio.QDReader.ui.dialog.LoadingDialog;
import com.jaltelio.QDReader.ui.widget.AlertDialogBuilder;
import com.jaltelio.QDReader.ui.widget.ChargeAlertPopup;
import com.jaltelio.QDReader.ui.widget.InteractionScrollView;
import com.jaltelio.QDReader.ui.widget.QDImageView;
import com.jaltelio.QDReader.ui.widget.QDVeticalSlider;
import com.jaltelio.QDReader.ui.widget.TicketNotifier;
import com.jaltelio.QDReader.util.TimeFormatter;
import com.jaltelio.QDReader.util.UrlConstants;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * bookId, widgetView, loadingBar, progressDialog, setCallback, isLogin and goToLogin are used here
 * but not declared here, so they come from InteractionBaseActivity.
 */
public class DaShangActivity extends InteractionBaseActivity {
	/**
	 * These three are static and non-final, so every instance in the process shares one copy and
	 * writes from one screen stay visible to the next. createSuccessDialog overwrites VALUE_ONE
	 * with the dialog's starting ticket count.
	 */
	public static int VALUE_ONE = 1;
	public static int VALUE_ZERO = 0;
	/**
	 * Starts at -1, but every call to onDataParsed replaces it with the ticketIndex of the parsed
	 * data.
	 */
	public static int VALUE_NONE = -1;
	public RelativeLayout shareLayout;
	private BookDataSource bookDataSource;
	private LinearLayout layout_daoju;
	private LinearLayout layout_one;
	private ImageView daojuIcon_one;
	private TextView daojuName_one;
	private TextView daojuPrice_one;
	private TextView daojuUnit_one;
	private TextView ticketNum_one;
	private LinearLayout layout_two;
	private ImageView daojuIcon_two;
	private TextView daojuName_two;
	private TextView daojuPrice_two;
	private TextView daojuUnit_two;
	private TextView ticketNum_two;
	private LinearLayout layout_three;
	private ImageView daojuIcon_three;
	private TextView daojuName_three;
	private TextView daojuPrice_three;
	private TextView daojuUnit_three;
	private TextView ticketNum_three;
	private LinearLayout layout_four;
	private ImageView daojuIcon_four;
	private TextView daojuName_four;
	private TextView daojuPrice_four;
	private TextView daojuUnit_four;
	private TextView ticketNum_four;
	private LinearLayout layout_new_add;
	private ImageView image_btn_reduct;
	private EditText ticket_num_edit;
	private ImageView image_btn_add;
	private ImageView cancelImg;
	private Button actionBtn;
	private QDVeticalSlider contentSlider;
	private InteractionScrollView mainScrollView;
	private ImageView imgViewLine;
	private ImageView imgLineThree;
	private RelativeLayout voteInfoLayout;
	private TextView ticketNumText;
	private TextView allTicketNum;
	private GridView gridViewOne;
	private Bitmap bitmapOne;
	private Bitmap bitmapTwo;
	private TextView ypEdit;
	private EditText ypEditText;
	private Bitmap bitmapThree;
	private Bitmap bitmapFour;
	/**
	 * Filled in onCreate with five amount strings and handed out by getAmountLabels2. Each
	 * instance gets a fresh list, so the five entries are not doubled when the activity is
	 * recreated.
	 */
	private List<String> amountLabels = new ArrayList<String>();
	/**
	 * Read by showDashangConfirmDialog and placed in the dialog message, so setSelectedAmount must
	 * be called before that dialog is shown.
	 */
	private int selectedAmount;
	private TextView bookNameText;
	private QDImageView bookCoverImg;
	private DaojuAdapter adapterOne;
	private int nightColor;
	private int fontColor;
	private InputMethodManager inm;
	private TicketAdapter adapterTwo;
	private GridView gridViewTwo;
	private TextView bookNameAuthor;
	private TextView dashangText;
	private TextView voteNameText;
	private TextView timeText;
	/**
	 * Five entries, each written as a number, an equals sign, then a label. getTicketTitles
	 * returns the list itself, not a copy.
	 */
	private List<String> ticketTitles = new ArrayList<String>();
	private TextView ticketJiaText;
	private TextView userQidianbiText;
	private TextView otherInfoText;
	private DashangData dashangData;
	/**
	 * Slot one's data, taken from element 0 of the options array. The _two, _three and _four
	 * groups below follow the same pattern for elements 1, 2 and 3.
	 */
	private String name_one;
	private int price_one;
	private String description_one;
	private long startDate_one;
	private long endDate_one;
	private String imgUrl_one;
	/**
	 * A value of -1 means "no item in this slot": onDashangOptionsLoaded hides the slot's layout
	 * while its id is still -1. Ids are reset only at construction, so an id from an earlier load
	 * stays in place if a later load sends fewer elements.
	 */
	private int idOne = -1;
	private String name_two;
	private int price_two;
	private String description_two;
	private long startDate_two;
	private long endDate_two;
	private String imgUrl_two;
	private int idTwo = -1;
	private String name_three;
	private int price_three;
	private String description_three;
	private long startDate_three;
	private long endDate_three;
	private String imgUrl_three;
	private int idThree = -1;
	private String name_four;
	private int price_four;
	private String description_four;
	private long startDate_four;
	private long endDate_four;
	private String imgUrl_four;
	private int idFour = -1;
	/**
	 * Starts empty and is changed only through setDsInputText.
	 */
	private String dsInputText = "";
	/**
	 * Fixed tag strings, exposed through getDashangType and getYpType.
	 */
	private String dashangType = "ds";
	private String ypType = "yp";
	private int selectedType = 0;
	/**
	 * Starts at 1. initView writes it into ticket_num_edit and then parses it back, so the field
	 * and the edit box start out equal.
	 */
	private int ticketCount = 1;
	/**
	 * -1 until setPendingIndex stores a value.
	 */
	private int pendingIndex = -1;

	/**
	 * The same handler is passed to TicketNotifier.show in onDataParsed and returned by
	 * getHandler.
	 */
	private Handler handler2 = new DaShangHandler(this);

	@Override
	public void onCreate(Bundle paramBundle) {
		super.onCreate(paramBundle);
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setTheme(android.R.style.Theme_Translucent);
		getWindow().setBackgroundDrawable(
				getResources().getDrawable(R.drawable.trans_bg));
		// Returns before setContentView and initView, so when the user is not logged in no view
		// fields are bound and no request is made.
		if (!isLogin()) {
			goToLogin();
			finish();
			return;
		}
		// ADJUST_PAN pans the window instead of resizing it, which keeps a focused edit box in
		// sight while the keyboard is up.
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		setContentView(R.layout.dashang_layout);
		inm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		nightColor = getResources().getColor(
				R.color.bookdirectory_qd_item_text_color_night);
		fontColor = getResources().getColor(R.color.month_bag_fontbg);
		// Five fixed amounts, in ascending order, used as the labels list for other classes.
		amountLabels.add("100");
		amountLabels.add("588");
		amountLabels.add("1888");
		amountLabels.add("5888");
		amountLabels.add("8888");
		ticketTitles.add("1=赠1月票");
		ticketTitles.add("5=赠5月票");
		ticketTitles.add("10=赠10月票");
		ticketTitles.add("100=赠100月票");
		ticketTitles.add("1000=赠1000月票");
		// Creates bookDataSource. This must run before onRefresh, which passes the data source to
		// ChargeAlertPopup and HttpClient2.request; called later, both would receive null.
		onLoadFinished();
		// Binds every view field. The listener registrations below dereference those fields, so
		// initView must come first.
		initView(null);
		// Installs the callback for the first data request. The doDashang, doDashangWithTicket and
		// doVote methods later replace it with others.
		setCallback(new DataCallback(this));
		mainScrollView.setScrollListener(new PageScrollListener(this));
		mainScrollView.setOnTouchListener(new TouchListener(this));
		ticket_num_edit.addTextChangedListener(new TicketTextWatcher(this));
		image_btn_reduct.setOnClickListener(new TicketReduceListener(this));
		image_btn_add.setOnClickListener(new TicketAddListener(this));
		layout_one.setOnClickListener(new LayoutOneClickListener(this));
		layout_two.setOnClickListener(new LayoutTwoClickListener(this));
		layout_three.setOnClickListener(new LayoutThreeClickListener(this));
		layout_four.setOnClickListener(new LayoutFourClickListener(this));
		actionBtn.setOnClickListener(new ActionClickListener(this));
		ypEdit.setOnClickListener(new YpEditClickListener(this));
		ticketJiaText.setOnClickListener(new TicketJiaClickListener(this));
		cancelImg.setOnClickListener(new CancelClickListener(this));
		gridViewOne
				.setOnItemClickListener(new GridOneItemClickListener(this));
		gridViewTwo.setOnItemClickListener(new GridTwoItemClickListener(this));
		shareLayout.setOnClickListener(new ShareClickListener(this));
		// Starts the data request only after every listener is attached.
		onRefresh();
	}

	@Override
	public final void onRefresh() {
		// Fills the URL pattern with the inherited bookId. The same string is used both to build
		// the popup and to make the request.
		String str = String.format(UrlConstants.ticketFormat,
				Integer.valueOf(bookId));
		// The popup is built only on the first refresh. Later refreshes reuse it, along with the
		// URL and data source it was built with.
		if (this.widgetView == null)
			this.widgetView = new ChargeAlertPopup(str, this.bookDataSource,
					this.loadingBar);
		HttpClient2.request(str, this.bookDataSource, false);
	}

	@Override
	public final void onLoadFinished() {
		// Each call replaces the data source with a new BookDataSourceImpl bound to this activity.
		// Objects already holding the old one, such as widgetView, keep the old one.
		this.bookDataSource = new BookDataSourceImpl(this);
	}

	public void initView(View paramView) {
		this.voteInfoLayout = ((RelativeLayout) findViewById(R.id.voteInfoLayout));
		this.imgLineThree = ((ImageView) findViewById(R.id.imgLineThree));
		this.bookCoverImg = ((QDImageView) findViewById(R.id.bookCoveImg));
		this.cancelImg = ((ImageView) findViewById(R.id.cancelImg));
		this.bookNameAuthor = ((TextView) findViewById(R.id.bookNameAuthor));
		this.bookNameText = ((TextView) findViewById(R.id.bookNameText));
		this.imgViewLine = ((ImageView) findViewById(R.id.imgViewLine));
		this.loadingBar = ((LinearLayout) findViewById(R.id.loadingBar));
		this.actionBtn = ((Button) findViewById(R.id.actionBtn));
		this.mainScrollView = ((InteractionScrollView) findViewById(R.id.mainScrollView));
		this.ticketNumText = ((TextView) findViewById(R.id.ticketNumText));
		this.dashangText = ((TextView) findViewById(R.id.dashangText));
		this.allTicketNum = ((TextView) findViewById(R.id.allticketNum));
		this.otherInfoText = ((TextView) findViewById(R.id.otherInfoText));
		// The slot views below are looked up inside the layout_dashang_daoju container rather than
		// the whole window, so their ids need only be unique within that subtree.
		this.layout_daoju = ((LinearLayout) this
				.findViewById(R.id.layout_dashang_daoju));
		this.layout_one = ((LinearLayout) this.layout_daoju
				.findViewById(R.id.layoutOne));
		this.daojuIcon_one = ((ImageView) layout_daoju
				.findViewById(R.id.daojuIcon_one));
		this.daojuName_one = ((TextView) this.layout_daoju
				.findViewById(R.id.daojuName_one));
		this.daojuPrice_one = ((TextView) this.layout_daoju
				.findViewById(R.id.daojuPrice_one));
		this.daojuUnit_one = ((TextView) this.layout_daoju
				.findViewById(R.id.daojuUnit_one));
		this.ticketNum_one = ((TextView) this.layout_daoju
				.findViewById(R.id.ticketNum_one));

		this.layout_two = ((LinearLayout) this.layout_daoju
				.findViewById(R.id.layoutTwo));
		this.daojuIcon_two = ((ImageView) layout_daoju
				.findViewById(R.id.daojuIcon_two));
		this.daojuName_two = ((TextView) this.layout_daoju
				.findViewById(R.id.daojuName_two));
		this.daojuPrice_two = ((TextView) this.layout_daoju
				.findViewById(R.id.daojiPrice_two));
		this.daojuUnit_two = ((TextView) this.layout_daoju
				.findViewById(R.id.daojuUnit_two));
		this.ticketNum_two = ((TextView) this.layout_daoju
				.findViewById(R.id.ticketNum_two));

		this.layout_three = ((LinearLayout) this.layout_daoju
				.findViewById(R.id.layoutThree));
		this.daojuIcon_three = ((ImageView) layout_daoju
				.findViewById(R.id.daojuIcon_three));
		this.daojuName_three = ((TextView) this.layout_daoju
				.findViewById(R.id.daojuName_three));
		this.daojuPrice_three = ((TextView) this.layout_daoju
				.findViewById(R.id.daojuPrice_three));
		this.daojuUnit_three = ((TextView) this.layout_daoju
				.findViewById(R.id.daojuUnit_three));
		this.ticketNum_three = ((TextView) this.layout_daoju
				.findViewById(R.id.ticketNum_three));

		this.layout_four = ((LinearLayout) this.layout_daoju
				.findViewById(R.id.layoutFour));
		this.daojuIcon_four = ((ImageView) layout_daoju
				.findViewById(R.id.daojuIcon_four));
		this.daojuName_four = ((TextView) this.layout_daoju
				.findViewById(R.id.daojuName_four));
		this.daojuPrice_four = ((TextView) this.layout_daoju
				.findViewById(R.id.daojuPrice_four));
		this.daojuUnit_four = ((TextView) this.layout_daoju
				.findViewById(R.id.daojuUnit_four));
		this.ticketNum_four = ((TextView) this.layout_daoju
				.findViewById(R.id.ticketNum_four));

		this.layout_new_add = ((LinearLayout) this
				.findViewById(R.id.layout_new_add));
		this.image_btn_reduct = ((ImageView) this.layout_new_add
				.findViewById(R.id.image_btn_reduct));
		this.ticket_num_edit = ((EditText) this.layout_new_add
				.findViewById(R.id.edit));
		this.image_btn_add = ((ImageView) this.layout_new_add
				.findViewById(R.id.image_btn_add));
		// Seeds the box with ticketCount (1 at this point). Input type 2 is
		// InputType.TYPE_CLASS_NUMBER, and moving the selection to the text length puts the cursor
		// after the last digit.
		this.ticket_num_edit.setText(String.valueOf(this.ticketCount));
		this.ticket_num_edit.setInputType(2);
		this.ticket_num_edit.setSelection(this.ticket_num_edit.getText()
				.length());
		// Limits entry to five characters, so the largest count that can be typed is 99999.
		this.ticket_num_edit
				.setFilters(new InputFilter[] { new InputFilter.LengthFilter(5) });

		shareLayout = (RelativeLayout) findViewById(R.id.share_layout);

		ticketCount = Integer.parseInt(ticket_num_edit.getText().toString());

		gridViewOne = (GridView) findViewById(R.id.gridviewOne);
		gridViewTwo = (GridView) findViewById(R.id.gridviewTwo);
		// Each adapter is created only once per instance. If initView runs again, the existing
		// adapters are reattached to the newly found grids.
		if (adapterOne == null)
			adapterOne = new DaojuAdapter(this, (byte) 0);
		gridViewOne.setAdapter(adapterOne);
		if (adapterTwo == null)
			adapterTwo = new TicketAdapter(this, (byte) 0);
		gridViewTwo.setAdapter(adapterTwo);
		this.voteNameText = ((TextView) findViewById(R.id.voteNameText));
		this.timeText = ((TextView) findViewById(R.id.timeText));
		this.userQidianbiText = ((TextView) findViewById(R.id.userQidianbi));
		this.ticketJiaText = ((TextView) findViewById(R.id.ticketJiaText));
		this.ypEdit = ((TextView) findViewById(R.id.yp_edit));
		this.ypEditText = ((EditText) findViewById(R.id.yp_edittext));
		// imageEdit is declared further down, next to refreshAdapters, but is bound here along
		// with the other views.
		this.imageEdit = ((ImageView) findViewById(R.id.image_edit));
		this.contentSlider = ((QDVeticalSlider) findViewById(R.id.layout_content));
		// The slider gets its listener, and the scroll view is then given the slider, so scrolling
		// and sliding are tied together.
		this.contentSlider.setSlideListener(new SlideListener(this));
		mainScrollView.setSlider(this.contentSlider);
	}

	/**
	 * 确认打赏所选起点币的对话框
	 * */
	static void showDashangConfirmDialog(DaShangActivity activity) {
		// Builds the message as HTML: a resource string, then selectedAmount in a red font tag,
		// then a second resource string. Html.fromHtml turns it into styled text.
		AlertDialogBuilder dialog = new AlertDialogBuilder(activity);
		dialog.setMessage(Html.fromHtml(activity
				.getString(R.string.shifou_sure_dashang)
				+ "<font color='#cb0b3e'>"
				+ activity.selectedAmount
				+ "</font>"
				+ activity.getString(R.string.dian_kongge)));
		dialog.setTitle(activity.getString(R.string.wenxin_tishi));
		// Confirming is handled by SureDashangListener and cancelling by CancelDashangListener.
		// Both receive the activity rather than the dialog.
		dialog.setPositiveButton(activity.getString(R.string.queren),
				new SureDashangListener(activity));
		dialog.setNegativeButton(activity.getString(R.string.quxiao),
				new CancelDashangListener(activity));
		dialog.show();
	}

	@Override
	public final void doDashang() {
		// Only updates an existing progress dialog. Unlike doVote, this method never creates one.
		if (progressDialog != null) {
			progressDialog.setMessage("正在打赏...");
		}
		// Replaces the active callback with DashangCallback. No request is started in this method.
		setCallback(new DashangCallback(this));
	}

	@Override
	public final void onDataParsed(JSONObject paramJSONObject) {
		try {
			// optJSONObject returns null when "Data" is missing or not an object, and that null is
			// handed to the DashangData constructor as is.
			JSONObject localJSONObject = paramJSONObject
					.optJSONObject("Data");
			this.dashangData = new DashangData(localJSONObject);
			// Overwrites the shared static field, so all instances see the ticketIndex from the
			// most recent response.
			VALUE_NONE = this.dashangData.ticketIndex;
			this.allTicketNum.setText("本周打赏 ：" + this.dashangData.weekCount + "人" + " " + "今天 ："
					+ this.dashangData.todayCount + "人");
			otherInfoText.setText("10000起点币以上，赠月票");
			// Treats null, the literal string "null" and the empty string alike as "no vote name".
			// In those cases the vote row and its divider line are both hidden.
			if ((this.dashangData.voteName == null)
					|| (this.dashangData.voteName.equals("null"))
					|| (this.dashangData.voteName.equals(""))) {
				this.voteInfoLayout.setVisibility(View.GONE);
				this.imgLineThree.setVisibility(View.GONE);
			} else {
				this.voteInfoLayout.setVisibility(View.VISIBLE);
				this.imgLineThree.setVisibility(View.VISIBLE);
				this.voteNameText.setText(this.dashangData.voteName);
			}
			// The notifier is shown only for a positive count. It gets handler2 so it can post
			// back to this activity.
			if (this.dashangData.ticketNum > 0) {
				TicketNotifier.show(this, this.dashangData.ticketNum,
						this.handler2);
			}
			// Balance text is built as HTML with grey label parts and the number in red.
			this.userQidianbiText.setText(Html
					.fromHtml("<font color='#333333'>我的余额 ："
							+ "</font>" + "<font color='#cb0b3e'>"
							+ this.dashangData.balance + "</font>"
							+ "<font color='#333333'>起点币" + "</font>"));
			this.bookCoverImg.loadImageById(bookId, null);
			this.bookNameText.setText(this.dashangData.bookName);
			this.bookNameAuthor.setText(this.dashangData.bookAuthor);
			// A count of zero shows a prompt text in place of the number and hides dashangText.
			// Any other count shows the number and shows dashangText.
			if (this.dashangData.dashangCount == 0) {
				this.ticketNumText.setText("求打赏");
				this.dashangText.setVisibility(TextView.GONE);
			} else {
				this.ticketNumText.setText(String
						.valueOf(this.dashangData.dashangCount));
				this.dashangText.setVisibility(TextView.VISIBLE);
			}
			this.timeText.setText(TimeFormatter.format(Long
					.valueOf(this.dashangData.timeMillis).longValue()));
		} catch (Exception localException) {
			localException.printStackTrace();
		}
	}

	public final void onDashangOptionsLoaded(JSONObject paramJSONObject) {
		try {
			JSONObject localJSONObject = paramJSONObject
					.optJSONObject("Data");
			// optInt yields 0 when the key is missing, so slot visibility is updated only when the
			// server sends exactly 1.
			int flag = localJSONObject.optInt("IsGetDashangOptions");
			JSONArray localJSONArray = localJSONObject
					.optJSONArray("GetDashangOptionsObj");
			// A missing array is treated as length 0, which skips the loop.
			int lenght = (localJSONArray != null) ? localJSONArray.length() : 0;
			if ((localJSONArray != null) && (lenght > 0)) {
				// Element i fills slot i+1, and elements after index 3 are ignored. Each field
				// changes only when its key is present, so a missing key keeps the earlier value:
				// null, 0 or -1 at first.
				for (int i = 0; i < lenght; i++) {
					JSONObject jsonObject = localJSONArray.optJSONObject(i);
					if (i == 0) {
						if ((jsonObject != null) && (jsonObject.has("Id")))
							this.idOne = jsonObject.optInt("Id");
						if ((jsonObject != null) && (jsonObject.has("Name")))
							this.name_one = jsonObject.optString("Name");
						if ((jsonObject != null) && (jsonObject.has("Price")))
							this.price_one = jsonObject.optInt("Price");
						if ((jsonObject != null)
								&& (jsonObject.has("Description"))) {
							this.description_one = jsonObject
									.optString("Description");
						}
						if ((jsonObject != null)
								&& (jsonObject.has("StartDate")))
							this.startDate_one = jsonObject
									.optLong("StartDate");
						if ((jsonObject != null) && (jsonObject.has("EndDate")))
							this.endDate_one = jsonObject.optLong("EndDate");
						if ((jsonObject != null) && (jsonObject.has("ImgUrl"))) {
							this.imgUrl_one = jsonObject.optString("ImgUrl");
						}
					}
					if (i == 1) {
						if ((jsonObject != null) && (jsonObject.has("Id")))
							this.idTwo = jsonObject.optInt("Id");
						if ((jsonObject != null) && (jsonObject.has("Name")))
							this.name_two = jsonObject.optString("Name");
						if ((jsonObject != null) && (jsonObject.has("Price")))
							this.price_two = jsonObject.optInt("Price");
						if ((jsonObject != null)
								&& (jsonObject.has("Description"))) {
							this.description_two = jsonObject
									.optString("Description");
						}
						if ((jsonObject != null)
								&& (jsonObject.has("StartDate")))
							this.startDate_two = jsonObject
									.optLong("StartDate");
						if ((jsonObject != null) && (jsonObject.has("EndDate")))
							this.endDate_two = jsonObject.optLong("EndDate");
						if ((jsonObject != null) && (jsonObject.has("ImgUrl"))) {
							this.imgUrl_two = jsonObject.optString("ImgUrl");
						}
					}
					if (i == 2) {
						if ((jsonObject != null) && (jsonObject.has("Id")))
							this.idThree = jsonObject.optInt("Id");
						if ((jsonObject != null) && (jsonObject.has("Name")))
							this.name_three = jsonObject.optString("Name");
						if ((jsonObject != null) && (jsonObject.has("Price")))
							this.price_three = jsonObject.optInt("Price");
						if ((jsonObject != null)
								&& (jsonObject.has("Description"))) {
							this.description_three = jsonObject
									.optString("Description");
						}
						if ((jsonObject != null)
								&& (jsonObject.has("StartDate")))
							this.startDate_three = jsonObject
									.optLong("StartDate");
						if ((jsonObject != null) && (jsonObject.has("EndDate")))
							this.endDate_three = jsonObject.optLong("EndDate");
						if ((jsonObject != null) && (jsonObject.has("ImgUrl"))) {
							this.imgUrl_three = jsonObject.optString("ImgUrl");
						}
					}
					if (i == 3) {
						if ((jsonObject != null) && (jsonObject.has("Id")))
							this.idFour = jsonObject.optInt("Id");
						if ((jsonObject != null) && (jsonObject.has("Name")))
							this.name_four = jsonObject.optString("Name");
						if ((jsonObject != null) && (jsonObject.has("Price")))
							this.price_four = jsonObject.optInt("Price");
						if ((jsonObject != null)
								&& (jsonObject.has("Description"))) {
							this.description_four = jsonObject
									.optString("Description");
						}
						if ((jsonObject != null)
								&& (jsonObject.has("StartDate")))
							this.startDate_four = jsonObject
									.optLong("StartDate");
						if ((jsonObject != null) && (jsonObject.has("EndDate")))
							this.endDate_four = jsonObject.optLong("EndDate");
						if ((jsonObject != null) && (jsonObject.has("ImgUrl"))) {
							this.imgUrl_four = jsonObject.optString("ImgUrl");
						}
					}
				}
			}
			// When the flag is not 1, the parsed values are stored but no slot is shown, hidden or
			// redrawn.
			if (flag == 1) {
				if (idOne != -1) {
					layout_one.setVisibility(LinearLayout.VISIBLE);
					daojuName_one.setText(name_one);
					daojuPrice_one.setText(String.valueOf(price_one));
					// Starts a separate icon-download thread for this slot each time options are
					// loaded. imgUrl_one may still be null if the element had no ImgUrl.
					startRequestThread(imgUrl_one, idOne);
					// Prices of 10000 or more show a bonus label filled with price/10000 using
					// integer division. For example, 25000 gives 2, and 9999 hides the label.
					if (price_one >= 10000) {
						ticketNum_one.setVisibility(TextView.VISIBLE);
						ticketNum_one.setText(String.format(getResources()
								.getString(R.string.zeng_yuepiao), Integer
								.valueOf(price_one / 10000)));
					} else {
						ticketNum_one.setVisibility(TextView.GONE);
					}
				} else {
					layout_one.setVisibility(LinearLayout.GONE);
				}
				if (idTwo != -1) {
					layout_two.setVisibility(LinearLayout.VISIBLE);
					daojuName_two.setText(name_two);
					daojuPrice_two.setText(String.valueOf(price_two));
					startRequestThread(imgUrl_two, idTwo);
					if (price_two >= 10000) {
						ticketNum_two.setVisibility(TextView.VISIBLE);
						ticketNum_two.setText(String.format(getResources()
								.getString(R.string.zeng_yuepiao), Integer
								.valueOf(price_two / 10000)));
					} else {
						ticketNum_two.setVisibility(TextView.GONE);
					}
				} else {
					layout_two.setVisibility(LinearLayout.GONE);
				}
				if (idThree != -1) {
					layout_three.setVisibility(LinearLayout.VISIBLE);
					daojuName_three.setText(name_three);
					daojuPrice_three.setText(String.valueOf(price_three));
					startRequestThread(imgUrl_three, idThree);
					if (price_three >= 10000) {
						ticketNum_three.setVisibility(TextView.VISIBLE);
						ticketNum_three.setText(String.format(getResources()
								.getString(R.string.zeng_yuepiao), Integer
								.valueOf(price_three / 10000)));
					} else {
						ticketNum_three.setVisibility(TextView.GONE);
					}
				} else {
					layout_three.setVisibility(LinearLayout.GONE);
				}
				if (idFour != -1) {
					layout_four.setVisibility(LinearLayout.VISIBLE);
					daojuName_four.setText(name_four);
					daojuPrice_four.setText(String.valueOf(price_four));
					startRequestThread(imgUrl_four, idFour);
					if (price_four >= 10000) {
						ticketNum_four.setVisibility(TextView.VISIBLE);
						ticketNum_four.setText(String.format(getResources()
								.getString(R.string.zeng_yuepiao), Integer
								.valueOf(price_four / 10000)));
					} else {
						ticketNum_four.setVisibility(TextView.GONE);
					}
				} else {

					layout_four.setVisibility(LinearLayout.GONE);

				}
			}

		} catch (Exception localException) {
			localException.printStackTrace();
		}
	}

	private ImageView imageEdit;

	/**
	 * 刷新适配器
	 * */
	public final void refreshAdapters() {
		// Refreshes only when both adapters exist. If either is null, neither is refreshed.
		if (adapterOne != null && adapterTwo != null) {
			adapterOne.refresh();
			adapterTwo.refresh();
		}
	}

	/**
	 * The chosen slot is disabled, so it can't be tapped again, and drawn in fontColor. The other
	 * three are enabled and drawn in nightColor. The three methods below follow the same pattern
	 * for the other slots.
	 */
	public final void selectDaojuOne() {
		layout_one.setEnabled(false);
		daojuUnit_one.setTextColor(fontColor);
		daojuPrice_one.setTextColor(fontColor);

		layout_two.setEnabled(true);
		daojuUnit_two.setTextColor(nightColor);
		daojuPrice_two.setTextColor(nightColor);

		layout_three.setEnabled(true);
		daojuUnit_three.setTextColor(nightColor);
		daojuPrice_three.setTextColor(nightColor);

		layout_four.setEnabled(true);
		daojuUnit_four.setTextColor(nightColor);
		daojuPrice_four.setTextColor(nightColor);

	}

	public final void selectDaojuTwo() {
		layout_one.setEnabled(true);
		daojuUnit_one.setTextColor(nightColor);
		daojuPrice_one.setTextColor(nightColor);

		layout_two.setEnabled(false);
		daojuUnit_two.setTextColor(fontColor);
		daojuPrice_two.setTextColor(fontColor);

		layout_three.setEnabled(true);
		daojuUnit_three.setTextColor(nightColor);
		daojuPrice_three.setTextColor(nightColor);

		layout_four.setEnabled(true);
		daojuUnit_four.setTextColor(nightColor);
		daojuPrice_four.setTextColor(nightColor);

	}

	public final void selectDaojuThree() {
		layout_one.setEnabled(true);
		daojuUnit_one.setTextColor(nightColor);
		daojuPrice_one.setTextColor(nightColor);

		layout_two.setEnabled(true);
		daojuUnit_two.setTextColor(nightColor);
		daojuPrice_two.setTextColor(nightColor);

		layout_three.setEnabled(false);
		daojuUnit_three.setTextColor(fontColor);
		daojuPrice_three.setTextColor(fontColor);

		layout_four.setEnabled(true);
		daojuUnit_four.setTextColor(nightColor);
		daojuPrice_four.setTextColor(nightColor);

	}

	public final void selectDaojuFour() {
		layout_one.setEnabled(true);
		daojuUnit_one.setTextColor(nightColor);
		daojuPrice_one.setTextColor(nightColor);

		layout_two.setEnabled(true);
		daojuUnit_two.setTextColor(nightColor);
		daojuPrice_two.setTextColor(nightColor);

		layout_three.setEnabled(true);
		daojuUnit_three.setTextColor(nightColor);
		daojuPrice_three.setTextColor(nightColor);

		layout_four.setEnabled(false);
		daojuUnit_four.setTextColor(fontColor);
		daojuPrice_four.setTextColor(fontColor);

	}

	/**
	 * Enables all four slots and gives them all nightColor, so that no slot looks chosen.
	 */
	public final void selectNone() {
		layout_one.setEnabled(true);
		daojuUnit_one.setTextColor(nightColor);
		daojuPrice_one.setTextColor(nightColor);

		layout_two.setEnabled(true);
		daojuUnit_two.setTextColor(nightColor);
		daojuPrice_two.setTextColor(nightColor);

		layout_three.setEnabled(true);
		daojuUnit_three.setTextColor(nightColor);
		daojuPrice_three.setTextColor(nightColor);

		layout_four.setEnabled(true);
		daojuUnit_four.setTextColor(nightColor);
		daojuPrice_four.setTextColor(nightColor);

	}

	/**
	 * 创建打赏给起点币道具的确认对话框
	 * */
	public final AlertDialogBuilder createConfirmDialog(Context context, int ticket,
			final int type) {

		// Unlike showDashangConfirmDialog, this uses a custom view with its own buttons instead of
		// the builder's positive and negative buttons.
		AlertDialogBuilder dialog = new AlertDialogBuilder(context);

		dialog.setTitle(R.string.dashang_queren);

		LayoutInflater inflater = LayoutInflater.from(context);
		View view = inflater.inflate(R.layout.dialog_of_confirm_ds, null);
		TextView title = (TextView) view.findViewById(R.id.txt_tixing);

		// type is matched against the slot ids in order, and the first match supplies the item
		// name. If no id matches, the title keeps whatever text the layout defines.
		if (type == idOne) {
			title.setText(Html.fromHtml("是否确认打赏共计<font color='#cb0b3e'>"
					+ ticket
					+ "</font>"
					+ String.format("起点币的%s?", name_one)));
		} else if (type == idTwo) {
			title.setText(Html.fromHtml("是否确认打赏共计<font color='#cb0b3e'>"
					+ ticket
					+ "</font>"
					+ String.format("起点币的%s?", name_two)));
		} else if (type == idThree) {
			title.setText(Html.fromHtml("是否确认打赏共计<font color='#cb0b3e'>"
					+ ticket
					+ "</font>"
					+ String.format("起点币的%s?", name_three)));
		} else if (type == idFour) {
			title.setText(Html.fromHtml("是否确认打赏共计<font color='#cb0b3e'>"
					+ ticket
					+ "</font>"
					+ String.format("起点币的%s?", name_four)));
		}

		TextView button_true = (TextView) view.findViewById(R.id.btn_true);
		// Both button listeners receive the dialog as well as the activity.
		button_true.setOnClickListener(new ConfirmButtonListener(this, dialog));

		TextView button_false = (TextView) view.findViewById(R.id.btn_false);
		button_false.setOnClickListener(new CancelButtonListener(this, dialog));

		dialog.setView(view);

		// The dialog is already showing when it is returned, so callers must not call show again.
		dialog.show();

		return dialog;
	}

	/**
	 * 创建确认投票成功的对话框
	 * */
	public final AlertDialogBuilder createSuccessDialog(Context context,
			int ticket, String name) {

		AlertDialogBuilder dialog = new AlertDialogBuilder(context);

		dialog.setTitle(R.string.dashang_chenggong);

		LayoutInflater inflater = LayoutInflater.from(context);
		// Reuses the confirm layout but makes the layout_next_pay row visible, which adds the
		// count editor.
		View view = inflater.inflate(R.layout.dialog_of_confirm_ds, null);
		TextView title = (TextView) view.findViewById(R.id.txt_tixing);

		title.setText(Html.fromHtml("有<font color='#cb0b3e'>"
				+ ticket + "</font>张打赏月票已收入囊中，是否投给《"
				+ name + "》？"));
		// 月票 或者 赠送的票 的输入
		LinearLayout leng = (LinearLayout) view
				.findViewById(R.id.layout_next_pay);
		leng.setVisibility(LinearLayout.VISIBLE);
		final TextView next = (TextView) view
				.findViewById(R.id.txt_stick_number);
		next.setText(context.getResources().getString(
				R.string.touchu_huozeng_yuepiao_zhangshu));
		EditText edit = (EditText) view.findViewById(R.id.edit);
		// Seeds the editor with the ticket count and stores that starting value in the static
		// VALUE_ONE. For example, ticket 3 gives VALUE_ONE 3.
		edit.setText(String.valueOf(ticket));
		VALUE_ONE = Integer.parseInt(edit.getText().toString());
		edit.setInputType(InputType.TYPE_CLASS_NUMBER);
		edit.setSelection(edit.getText().length());
		// Allows up to ten digits, which is enough to go past Integer.MAX_VALUE (2147483647).
		edit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
				10) });
		// The watcher and both step buttons all get the same EditText, so typing and the minus and
		// plus buttons all change one value.
		TicketCountWatcher countWatcher = new TicketCountWatcher(this,
				edit, context);
		edit.addTextChangedListener(countWatcher);
		// 减
		ImageView image_jian = (ImageView) view
				.findViewById(R.id.image_btn_reduct);
		image_jian.setOnClickListener(new TicketReduceClick(this,
				edit));
		// 加
		ImageView image_jia = (ImageView) view.findViewById(R.id.image_btn_add);
		image_jia.setOnClickListener(new TicketAddClick(this, edit,
				context));

		TextView button_true = (TextView) view.findViewById(R.id.btn_true);
		button_true.setOnClickListener(new SuccessConfirmClick(this, dialog));

		TextView button_false = (TextView) view.findViewById(R.id.btn_false);
		button_false.setOnClickListener(new SuccessCancelClick(this, dialog));

		dialog.setView(view);

		dialog.show();

		return dialog;
	}

	/**
	 * Same as doDashang but installs DashangTicketCallback. Again, the message is set only when a
	 * progress dialog already exists.
	 */
	public final void doDashangWithTicket() {
		if (progressDialog != null) {
			progressDialog.setMessage("正在打赏...");
		}

		setCallback(new DashangTicketCallback(this));
	}

	public final void doVote() {

		// Creates the loading dialog if needed, so that, unlike the two tipping methods, the
		// voting message is always set.
		if (progressDialog == null) {
			progressDialog = new LoadingDialog(DaShangActivity.this,
					R.style.loadingDialog);
		}
		progressDialog.setMessage("正在投票...");
		VoteCallback vote = new VoteCallback(this);
		setCallback(vote);
	}

	/**
	 * The static methods from here down give classes in the same package read and write access to
	 * private fields. The list getters return the live lists, not copies.
	 */
	static List getAmountLabels2(DaShangActivity activity) {
		return activity.amountLabels;
	}

	static List getTicketTitles(DaShangActivity activity) {
		return activity.ticketTitles;
	}

	static TextView getUserQidianbiText(DaShangActivity activity) {
		return activity.userQidianbiText;
	}

	static InteractionScrollView getMainScrollView(DaShangActivity activity) {
		return activity.mainScrollView;
	}

	static ImageView getImgViewLine(DaShangActivity activity) {
		return activity.imgViewLine;
	}

	static Button getActionBtn(DaShangActivity activity) {
		return activity.actionBtn;
	}

	/**
	 * The value stored here is what showDashangConfirmDialog displays.
	 */
	static void setSelectedAmount(DaShangActivity activity, int i) {
		activity.selectedAmount = i;
	}

	static int getSelectedAmount(DaShangActivity activity) {
		return activity.selectedAmount;
	}

	static int getFontColor(DaShangActivity activity) {
		return activity.fontColor;
	}

	static int getNightColor(DaShangActivity activity) {
		return activity.nightColor;
	}

	static TextView getYpEdit(DaShangActivity activity) {
		return activity.ypEdit;
	}

	static EditText getYpEditText(DaShangActivity activity) {
		return activity.ypEditText;
	}

	static InputMethodManager getInputMethodManager(DaShangActivity activity) {
		return activity.inm;
	}

	static ImageView getImageEdit(DaShangActivity activity) {
		return activity.imageEdit;
	}

	static String getDsInputText(DaShangActivity activity) {
		return activity.dsInputText;
	}

	static void setDsInputText(DaShangActivity activity, String text) {
		activity.dsInputText = text;
	}

	static String getDashangType(DaShangActivity activity) {
		return activity.dashangType;
	}

	static String getYpType(DaShangActivity activity) {
		return activity.ypType;
	}

	/**
	 * selectedType starts at 0 and is changed only through this setter.
	 */
	static void setSelectedType(DaShangActivity activity, int type) {
		activity.selectedType = type;
	}

	static int getSelectedType(DaShangActivity activity) {
		return activity.selectedType;
	}

	static ImageView getDaojuIconOne(DaShangActivity activity) {
		return activity.daojuIcon_one;
	}

	static int getIdOne(DaShangActivity activity) {
		return activity.idOne;
	}

	static int getPriceOne(DaShangActivity activity) {
		return activity.price_one;
	}

	static String getDescriptionOne(DaShangActivity activity) {
		return activity.description_one;
	}

	/**
	 * The slot bitmaps are null until the matching setter stores one. No setter for bitmapFour
	 * appears here.
	 */
	static Bitmap getBitmapOne(DaShangActivity activity) {
		return activity.bitmapOne;
	}

	static void setBitmapOne(DaShangActivity activity, Bitmap bitmap) {
		activity.bitmapOne = bitmap;
	}

	static int getIdThree(DaShangActivity activity) {
		return activity.idThree;
	}

	static int getPriceThree(DaShangActivity activity) {
		return activity.price_three;
	}

	static String getDescriptionThree(DaShangActivity activity) {
		return activity.description_three;
	}

	static void setBitmapTwo(DaShangActivity activity, Bitmap paramBitmap) {
		activity.bitmapTwo = paramBitmap;
	}

	static Bitmap getBitmapTwo(DaShangActivity activity) {
		return activity.bitmapTwo;
	}

	static ImageView getDaojuIconTwo(DaShangActivity activity) {
		return activity.daojuIcon_two;
	}

	static int getIdTwo(DaShangActivity activity) {
		return activity.idTwo;
	}

	static int getPriceTwo(DaShangActivity activity) {
		return activity.price_two;
	}

	static String getDescriptionTwo(DaShangActivity activity) {
		return activity.description_two;
	}

	static Bitmap getBitmapThree(DaShangActivity activity) {
		return activity.bitmapThree;
	}

	static void setBitmapThree(DaShangActivity activity, Bitmap m1) {
		activity.bitmapThree = m1;
	}

	static ImageView getDaojuIconThree(DaShangActivity activity) {
		return activity.daojuIcon_three;
	}

	static ImageView getDaojuIconFour(DaShangActivity activity) {
		return activity.daojuIcon_four;
	}

	static int getIdFour(DaShangActivity activity) {
		return activity.idFour;
	}

	static int getPriceFour(DaShangActivity activity) {
		return activity.price_four;
	}

	static String getDescriptionFour(DaShangActivity activity) {
		return activity.description_four;
	}

	static Bitmap getBitmapFour(DaShangActivity activity) {
		return activity.bitmapFour;
	}

	static LinearLayout getLayoutNewAdd(DaShangActivity activity) {
		return activity.layout_new_add;
	}

	static EditText getTicketNumEdit(DaShangActivity activity) {
		return activity.ticket_num_edit;
	}

	/**
	 * Changes only the field. ticket_num_edit is not updated, so callers must keep the two in line
	 * themselves.
	 */
	static void setTicketCount(DaShangActivity activity, int count) {
		activity.ticketCount = count;
	}

	static int getTicketCount(DaShangActivity activity) {
		return activity.ticketCount;
	}

	static void setPendingIndex(DaShangActivity activity, int i) {
		activity.pendingIndex = i;
	}

	static int getPendingIndex(DaShangActivity activity) {
		return activity.pendingIndex;
	}

	/**
	 * Null until onDataParsed has constructed a DashangData.
	 */
	static DashangData getDashangData(DaShangActivity activity) {
		return activity.dashangData;
	}

	static QDVeticalSlider getContentSlider(DaShangActivity activity) {
		return activity.contentSlider;
	}

	static Handler getHandler(DaShangActivity activity) {
		return activity.handler2;
	}

	/**
	 * Starts a new thread on every call, with no pool and nothing that joins or cancels it. Both
	 * the path and the slot id are passed to RequestRunnable unchanged.
	 */
	private void startRequestThread(String path, int id) {
		new Thread(new RequestRunnable(this, path, id)).start();
	}
}
