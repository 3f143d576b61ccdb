/*
 * Shows a ticket voting screen for one book, reusing the tipping layout. onCreate reads the header
 * JSON, book id and ticket type from the intent, stores the available ticket count in ticketInfo,
 * and offers at most one vote option derived from that count. It then fills the header counts and
 * attaches the listeners and grid adapter. ticketType selects the code string held in ticketCode,
 * and ticketInfo must be filled before the option list is built. Submitting shows a loading
 * message and passes a VoteRequestTask to submitTask.
 */
package com.jaltelio.QDReader.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.ui.dialog.LoadingDialog;
import com.jaltelio.QDReader.ui.widget.GridViewForScrollview;
import com.jaltelio.QDReader.update.DaShangDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class InteractionMonthTicketActivity extends BaseActivity {
	private TextView backButton;
	private GridViewForScrollview voteGridView;
	private List voteItems = new ArrayList();
	private List itemDescriptions = new ArrayList();
	private List itemValues = new ArrayList();
	private String headDataJsonText;
	/**
	 * Request code, chosen in onCreate from ticketType.
	 */
	private String ticketCode = "yp";

	private int bookId;
	private int pendingVotes = 0;
	private int rankCount = 0;
	private int pageIndex = 1;
	private EditText contentEditText;
	private CheckBox shareCheckBox;
	private Handler handler17;
	private LoadingDialog loadingDialog;
	private DaShangDialog voteDialog;
	private AmountAdapter voteAdapter;
	private LinearLayout headLayout;
	private TextView todayShangNum;
	private TextView monthShangView;
	private TextView otherInfoView;
	private List rankItems = new ArrayList();
	private Button startButton;
	private TextView rankTextView;
	private LayoutInflater inflater;
	private int currentPage = 1;
	private int ticketType = 1;
	private JSONObject headDataJson;
	private TicketInfo ticketInfo;
	private int ticketCount = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		setContentView(R.layout.interaction_dashang_activity_layout);
		Intent intent = getIntent();
		headDataJsonText = (String) intent.getExtras().get("headDataJsonStr");
		bookId = intent.getExtras().getInt("qdBookId");
		// A missing ticketType reads as 0 and so selects "fhp". Only the value 1 selects "yp".
		ticketType = intent.getExtras().getInt("ticketType");
		if (ticketType == 1) {
			ticketCode = "yp";
		} else {
			ticketCode = "fhp";
		}
		inflater = LayoutInflater.from(this);
		// ticketInfo is created before parsing because the try block writes into it. At this point
		// in onCreate it is always null.
		if (ticketInfo == null) {
			ticketInfo = new TicketInfo(this);
		}
		
		try {
			// The header must contain a YuePiao object. Its ticketAvailable and hadVoteCount
			// values and the top-level UserType fill ticketInfo, and optInt gives 0 for a missing
			// number.
			headDataJson = new JSONObject(headDataJsonText);
			JSONObject jsonYuePiao = headDataJson.optJSONObject("YuePiao");

			ticketInfo.price = jsonYuePiao.optInt("ticketAvailable");
			ticketInfo.count = jsonYuePiao.optInt("hadVoteCount");
			ticketInfo.label = headDataJson.optString("UserType");
		} catch (JSONException e) {
			e.printStackTrace();
		}

		handler17 = new MonthTicketHandler(this);
		// The single option equals all available tickets. The values 1 and 2 each have their own
		// description, and anything above 2 uses a third. For example, 5 available gives one
		// option "5", while 0 or fewer leaves the grid empty.
		if (ticketInfo.price == 1) {
			itemValues.add("1");
			itemDescriptions.add("小小意思！");
		} else if (ticketInfo.price == 2) {
			itemValues.add("2");
			itemDescriptions.add("鼓励一下！");
		} else if (ticketInfo.price > 2) {
			itemValues.add(String.valueOf(ticketInfo.price));
			itemDescriptions.add("大力支持！");

		}
		// Builds one AmountItem per value, so the list ends up with zero or one entries.
		for (int i = 0; i < itemValues.size(); i++) {
			AmountItem voteItem = new AmountItem(this);
			voteItem.ticketCount = (String) itemValues.get(i);
			voteItem.name = (String) itemDescriptions.get(i);
			voteItems.add(voteItem);
		}
		backButton = (TextView) findViewById(R.id.btnBack);
		// Retitles the shared layout for voting: the back button here, and the start button text
		// further down.
		backButton.setText(getString(R.string.yue_piao));

		loadingDialog = new LoadingDialog(this);
		headLayout = (LinearLayout) findViewById(R.id.headLayout);
		voteGridView = (GridViewForScrollview) findViewById(R.id.gridview);
		shareCheckBox = (CheckBox) findViewById(R.id.shareCheckBox);
		Button shangButton = (Button) findViewById(R.id.dashangBtn);
		shangButton.setVisibility(View.GONE);
		startButton = (Button) findViewById(R.id.startDaShangBtn);
		startButton.setText(R.string.toupiao);
		contentEditText = (EditText) findViewById(R.id.contentEditText);
		// The header text is parsed a second time here. On JSONException the header views keep
		// their layout defaults.
		try {
			JSONObject headJson = new JSONObject(headDataJsonText);
			if (headLayout != null) {
				if (todayShangNum == null) {
					todayShangNum = (TextView) headLayout
							.findViewById(R.id.todayShangNum);
				}
				if (monthShangView == null) {
					monthShangView = (TextView) headLayout
							.findViewById(R.id.monthShangNum);
				}
				if (otherInfoView == null) {
					otherInfoView = (TextView) headLayout
							.findViewById(R.id.otherInfo);
				}
				if (rankTextView == null) {
					rankTextView = (TextView) headLayout
							.findViewById(R.id.shangPaihang);
				}

				// Counts fall back to 0 when absent, because optInt is used.
				todayShangNum.setText("今天："
						+ headJson.optInt("TodayCount") + " 票");
				monthShangView.setText("本月："
						+ headJson.optInt("WeekCount") + " 票");
				
				otherInfoView.setText("暂无数据");
				rankTextView.setText("月票排行" + "  NO.");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// Each listener and the adapter are constructed with this activity.
		shareCheckBox.setOnCheckedChangeListener(new TicketShareCheckedListener(this));

		backButton.setOnClickListener(new TicketBackClickListener(this));

		startButton.setOnClickListener(new VoteClickListener(this));

		voteGridView.setOnItemClickListener(new TicketItemClickListener(this));

		voteAdapter = new AmountAdapter(this);
		voteGridView.setAdapter(voteAdapter);
	}

	/**
	 * Shows the voting message if the loading dialog exists, then passes a VoteRequestTask built
	 * with this activity to submitTask.
	 */
	private void submitVote() {
		if (loadingDialog != null)
			loadingDialog.showMessage("正在投票...");
		submitTask(new VoteRequestTask(this));
	}
}
