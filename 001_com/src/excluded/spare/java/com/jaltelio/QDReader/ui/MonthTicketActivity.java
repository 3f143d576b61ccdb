/*
 * Shows a ticket-voting screen for one book. onCreate checks login, builds the views, wires click,
 * scroll and slide handlers, and then requests ticket data for bookId through HttpClient2 with
 * bookDataHelper as the callback. onDataParsed fills the header from the parsed
 * RecommendTicketInfo with the rank, title, remaining tickets by type and the vote button state.
 * canVote and ticketInfo, set during parsing, later decide whether onNetworkError starts a vote or
 * only shows a toast.
 */
package com.jaltelio.QDReader.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.model.RecommendTicketInfo;
import com.jaltelio.QDReader.network.HttpClient2;
import com.jaltelio.QDReader.ui.dialog.LoadingDialog;
import com.jaltelio.QDReader.ui.view.AdView;
import com.jaltelio.QDReader.ui.widget.ChargeAlertPopup;
import com.jaltelio.QDReader.ui.widget.QDImageView;
import com.jaltelio.QDReader.ui.widget.QDVeticalSlider;
import com.jaltelio.QDReader.ui.widget.ToastHelper;
import com.jaltelio.QDReader.util.TimeFormatter;
import com.jaltelio.QDReader.util.UrlConstants;

import org.json.JSONObject;

public class MonthTicketActivity extends InteractionBaseActivity {
	private ListView mScrollview = null;
	private Button actionBtn = null;
	public RelativeLayout shareForAllLayout;
	/**
	 * Starts at 1 and is set to 0 only in onDataParsed when the response reports zero tickets; no
	 * shown code sets it back to 1.
	 */
	private int canVote = 1;
	private int pageNum;
	private TextView presentHasTicketView;
	private Button ticketCutButton, ticketAddButton, voteNumButton,
			allTicketButton;
	private TicketAdapter adapter;
	private RecommendTicketInfo ticketInfo;
	private TextView allTicketNumView, otherInfoView, voteNameView,
			bookNameAuthorView, ticketNameView;
	private TextView ticketNumText, bookNameText, timeText;
	private ImageView cancelBtn;
	private QDImageView bookCover;
	private RelativeLayout header;
	private TextView ypEditView;
	AdView adView;
	private RelativeLayout infoLayout;
	private RelativeLayout layout2;
	private EditText ypEditText;
	private QDVeticalSlider container;
	private ImageView imageEdit;
	private TextView userLevelText;
	private ImageView jinPingTicketArrow;
	/**
	 * Set from ticketType in onDataParsed: 0 gives "fhp", 1 gives "yp" and 2 gives "jpp"; any
	 * other type keeps the default "yp".
	 */
	private String ticketKind = "yp";

	private String ticketTag = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android requires requestFeature to run before setContentView, which is called further
		// down.
		this.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setTheme(android.R.style.Theme_Translucent);
		this.getWindow().setBackgroundDrawable(
				getResources().getDrawable(R.drawable.trans_bg));
		// A logged-out user is sent to login and this activity finishes before any layout or
		// handler exists, so nothing below runs for it.
		if (!isLoggedIn()) {
			goLogin();
			finish();
			return;
		}

		setContentView(R.layout.recommend_ticket_layout);

		this.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		// Creates the two callbacks; this must precede onRefresh, which passes bookDataHelper to
		// both the request and the ChargeAlertPopup.
		onLoadFinished();
		// Every view field is null until initView runs, so the listener wiring below depends on
		// this order.
		initView(null);
		layout2.setOnClickListener(new LayoutTwoHandler());
		mScrollview.setOnScrollListener(new MainScrollviewHandler());
		mScrollview.setOnTouchListener(new MainScrollviewTouchHandler());
		infoLayout.setOnClickListener(new InfoLayoutHandler());
		cancelBtn.setOnClickListener(new CancleBtnHandler());
		actionBtn.setOnClickListener(new ActionBtnHandler());
		ticketCutButton.setOnClickListener(new TicketCutButtonHandler());
		ticketAddButton.setOnClickListener(new TicketAddButtonHandler());
		allTicketButton.setOnClickListener(new AllTicketButtonHandler());
		ypEditView.setOnClickListener(new YpEditViewHandler());
		PageCallbackImpl callBackImpl = new PageCallbackImpl();
		setCallback(callBackImpl);

		onRefresh();
		adView.loadAd();
	}

	/**
	 * The contentView argument is ignored. The header is inflated separately and searched with
	 * header.findViewById because it is not yet attached, while the other views come from the
	 * activity layout.
	 */
	public void initView(View contentView) {
		header = (RelativeLayout) layoutInflater.inflate(
				R.layout.recommend_ticket_headlayout, null);
		bookCover = (QDImageView) findViewById(R.id.bookCoveImg);
		cancelBtn = (ImageView) findViewById(R.id.cancelImg);
		bookNameAuthorView = (TextView) findViewById(R.id.bookNameAuthor);
		bookNameText = (TextView) findViewById(R.id.bookNameText);
		shareForAllLayout = (RelativeLayout) header
				.findViewById(R.id.share_layout);
		ticketNumText = (TextView) header.findViewById(R.id.ticketNumText);
		ticketNameView = (TextView) header.findViewById(R.id.ticketName);
		allTicketNumView = (TextView) header.findViewById(R.id.allticketNum);
		otherInfoView = (TextView) header.findViewById(R.id.otherInfoText);
		voteNameView = (TextView) header.findViewById(R.id.voteNameText);
		timeText = (TextView) header.findViewById(R.id.timeText);
		layout2 = (RelativeLayout) header.findViewById(R.id.layoutTwo);
		jinPingTicketArrow = (ImageView) header
				.findViewById(R.id.jinPingTicketArrow);
		loadingBar = (LinearLayout) findViewById(R.id.loadingBar);
		mScrollview = (ListView) findViewById(R.id.mainScrollView);
		actionBtn = (Button) findViewById(R.id.actionBtn);
		presentHasTicketView = (TextView) header
				.findViewById(R.id.presentHasTicket);
		ticketCutButton = (Button) header.findViewById(R.id.ticketCutText);
		ticketAddButton = (Button) header.findViewById(R.id.ticketAddText);
		voteNumButton = (Button) header.findViewById(R.id.ticketNumVoteText);
		allTicketButton = (Button) header.findViewById(R.id.ticketAllText);
		infoLayout = (RelativeLayout) header.findViewById(R.id.ticketInfoLayout);
		ypEditView = (TextView) header.findViewById(R.id.yp_edit);
		ypEditText = (EditText) header.findViewById(R.id.yp_edittext);
		imageEdit = (ImageView) header.findViewById(R.id.image_edit);
		userLevelText = (TextView) header.findViewById(R.id.userLevelText);
		adView = (AdView) header.findViewById(R.id.bookstore_showbook_ad);
		// The ad is only loaded at the end of onCreate, after this position is set.
		adView.setAdPosition("bookInteractionMonthTicket");
		container = (QDVeticalSlider) findViewById(R.id.layout_content);
		container.setSlideListener(new SlideListener());
		// The header is added before setAdapter; older Android versions throw when a header is
		// added after the adapter.
		mScrollview.addHeaderView(header);
		adapter = new TicketAdapter();
		mScrollview.setAdapter(adapter);
	}

	@Override
	public final void onRefresh() {
		// The URL is the ticketUrl format filled with bookId, and shareMonthTicket builds the same
		// URL.
		String url = String.format(UrlConstants.ticketUrl, bookId);
		// The popup is created on the first refresh and reused on later ones.
		if (chargeAlertPopup == null) {
			chargeAlertPopup = new ChargeAlertPopup(url, bookDataHelper,
					loadingBar);
		}
		HttpClient2.sendRequest(url, bookDataHelper, false);

	}

	public final void shareMonthTicket() {
		String url = String.format(UrlConstants.ticketUrl, bookId);
		// Same request as onRefresh, but the response goes to bookDataSource instead of
		// bookDataHelper.
		HttpClient2.sendRequest(url, bookDataSource, false);
	}

	@Override
	public final void onLoadFinished() {
		bookDataHelper = new BookDataHelperCallback();
		bookDataSource = new BookDataSourceCallback();
	}

	@Override
	public final void onDataParsed(JSONObject json) {
		try {

			// Reads the "Data" object of the response, which optJSONObject returns as null when it
			// is absent.
			ticketInfo = new RecommendTicketInfo(json.optJSONObject("Data"),
					"1");
			voteNameView.setText(ticketInfo.voteName);
			bookCover.loadImageById(bookId, null);

			bookNameText.setText(ticketInfo.bookName);
			bookNameAuthorView.setText(ticketInfo.bookAuthor);
			// With an empty list the list and action button are hidden and none of the header
			// fields below are filled.
			if (ticketInfo.listCount == 0) {
				mScrollview.setVisibility(View.GONE);
				actionBtn.setVisibility(View.GONE);
			} else {
				// A rank of 0 shows placeholder text in place of a number and hides the rank name.
				if (ticketInfo.rank == 0) {
					ticketNumText.setText("求上榜");
					ticketNameView.setVisibility(View.GONE);
				} else {
					ticketNumText.setText(ticketInfo.rank + "");
					ticketNameView.setVisibility(View.VISIBLE);
				}
				if (ticketInfo.rankName.equals(""))
					ticketNameView.setText("月票榜");
				else
					ticketNameView.setText(ticketInfo.rankName);

				voteNameView.setText(ticketInfo.ticketTitle);
				if (ticketInfo.userLevel.equals("")) {
					userLevelText.setVisibility(View.GONE);
				} else {
					userLevelText.setText(ticketInfo.userLevel);
				}
				// The first line goes to the total view, the second to the extra info view
				if (ticketInfo.otherInfo.contains("\r\n")) {
					String otherInfo[] = ticketInfo.otherInfo.split("\r\n");
					// For "A\r\nB" the total view gets A and the extra view gets B. For "A\r\n"
					// split drops the trailing empty part, so the length is 1 and the extra view
					// is cleared.
					if (otherInfo.length > 1) {
						allTicketNumView.setText(otherInfo[0]);
						otherInfoView.setText(otherInfo[1]);
					} else {
						allTicketNumView.setText(otherInfo[0]);
						otherInfoView.setText("");
					}
				} else {
					allTicketNumView.setText(ticketInfo.otherInfo);
				}
				// The remaining-ticket label and ticketKind follow the type. Only type 2 shows the
				// arrow, and only this code sets it visible.
				if (ticketInfo.ticketType == 0) {
					presentHasTicketView.setText("你还有粉红票 "
							+ String.valueOf(ticketInfo.ticketNum) + " 张");
					ticketKind = "fhp";
				} else if (ticketInfo.ticketType == 1) {
					presentHasTicketView.setText("你还有月票 "
							+ String.valueOf(ticketInfo.ticketNum) + " 张");
					ticketKind = "yp";
				} else if (ticketInfo.ticketType == 2) {
					jinPingTicketArrow.setVisibility(View.VISIBLE);
					presentHasTicketView.setText("你还有精品票 "
							+ String.valueOf(ticketInfo.ticketNum) + " 张");
					ticketKind = "jpp";
				}
				allTicketButton.setText("全部"
						+ String.valueOf(ticketInfo.ticketNum) + "张");
				// With zero tickets the vote count shows 0, canVote drops to 0 and the all-tickets
				// button is disabled; otherwise the count starts at 1.
				if (ticketInfo.ticketNum == 0) {
					voteNumButton.setText("0");
					canVote = 0;
					allTicketButton.setEnabled(false);
				} else
					voteNumButton.setText("1");

				actionBtn.setVisibility(View.VISIBLE);

				// serverTime goes through Long.valueOf, so a non-numeric value throws, and the
				// catch below then leaves the action button text unset.
				timeText.setText(TimeFormatter
						.formatTime(Long.valueOf(ticketInfo.serverTime)));

				if (canVote == 0 && ticketInfo.ticketNum == 0) {
					actionBtn.setText("暂无票可投");
					actionBtn.setEnabled(false);
				} else {
					actionBtn.setText("确定投票");
					actionBtn.setEnabled(true);
				}
			}
		} catch (Exception e) {
			// Any failure while filling views is only printed, and views already set keep their
			// new values.
			e.printStackTrace();
		}
	}

	// Submits the vote unless no tickets are left
	@Override
	public final void onNetworkError() {
		// While canVote is still 1, short-circuiting skips ticketInfo, so this check does not read
		// it before a parse.
		if (canVote == 0 && ticketInfo.ticketNum == 0) {
			ToastHelper.makeText(MonthTicketActivity.this, "票用完了",
					5000).show();
		} else {
			// The dialog is created on the first vote and reused afterwards; here only its message
			// is set.
			if (progressDialog == null) {
				progressDialog = new LoadingDialog(MonthTicketActivity.this,
						R.style.loadingDialog);
			}
			progressDialog.setMessage("正在投票...");
			// The vote itself runs through the VoteTask installed as the page callback.
			setCallback(new VoteTask());
		}
	}

	/**
	 * Opens the ranking page with the fixed TopId 58 and its title, and calls shareBook before
	 * startActivity.
	 */
	public final void openRankActivity() {
		Intent intent = new Intent();
		intent.setClass(this, BookStore_PaiHang_Activity.class);
		intent.putExtra("TopId", 58);
		intent.putExtra("Name", "精品票排行榜");
		intent.putExtra("jsonArrayStr", "");
		intent.putExtra("jsonArrayStrOne", "");
		shareBook("MonthTicketActivity", "", "", "精品票排行榜", "",
				AccountConfig.shareKey);
		startActivity(intent);
	}
}
