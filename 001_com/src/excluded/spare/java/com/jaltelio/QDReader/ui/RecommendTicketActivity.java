/*
 * Shows a translucent, full-screen panel where a logged-in user sees a book's
 * recommendation-ticket standing and casts tickets. onCreate first creates the two response
 * handlers, then builds the views, wires the listener classes, and requests the ticket data.
 * onDataParsed fills the header from the parsed response. The listener and handler classes, which
 * are constructed with this activity, read and change its private state through the static
 * accessors below. A user who is not logged in is sent to login and the activity finishes without
 * building any views.
 */
package com.jaltelio.QDReader.ui;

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
import com.jaltelio.QDReader.common.TimeFormatter;
import com.jaltelio.QDReader.common.UrlConstants;
import com.jaltelio.QDReader.model.RecommendTicketInfo;
import com.jaltelio.QDReader.net.HttpRequest;
import com.jaltelio.QDReader.ui.dialog.LoadingDialog;
import com.jaltelio.QDReader.ui.widget.ChargeAlertPopup;
import com.jaltelio.QDReader.ui.widget.QDImageView;
import com.jaltelio.QDReader.ui.widget.QDVeticalSlider;

import org.json.JSONObject;

/**
 * Most view fields are set in initView. The ticket widgets live in an inflated header view, not in
 * the activity layout, so they exist only after initView runs.
 */
public class RecommendTicketActivity extends InteractionBaseActivity {
	private RecommendTicketInfo ticketInfo;
	private RelativeLayout headerView;
	private QDImageView bookCover;
	private TextView weekTicketText,otherInfoText,voteNameText,timeText,bookNameAuthor,bookNameText,ticketName,ticketNumText,userLevelText;
	private Button voteButton,actionButton,ticketCutButton,ticketAddButton,ticketAllButton;
	private ImageView cancelImg;
	private ListView mainScrollView;
	private TicketAdapter adapter;
	/**
	 * Starts as an empty string rather than null, so reads through getPendingNote before any set
	 * return "".
	 */
	private String pendingNote = "";
	/**
	 * pageIndex starts at 1, and ticketCount starts at the int default of 0. Other classes change
	 * both through the setters below.
	 */
	private int pageIndex = 1,ticketCount;
	/**
	 * Never changed here; other classes read it only through getCategoryKey.
	 */
	private String categoryKey = "tj";
	private QDVeticalSlider contentSlider;
	private RelativeLayout ticketInfoLayout;
	public RelativeLayout shareLayout;
	private TextView ypEdit,presentHasTicketText;
	private EditText ypEditText;
	private ImageView editImage;

	// Accessors used by the listener classes in this package
	static ListView getMainScrollView(RecommendTicketActivity activity) {
		return activity.mainScrollView;
	}

	static Button getActionButton(RecommendTicketActivity activity) {
		return activity.actionButton;
	}

	static Button getVoteButton(RecommendTicketActivity activity) {
		return activity.voteButton;
	}

	static RecommendTicketInfo getTicketInfo(RecommendTicketActivity activity) {
		return activity.ticketInfo;
	}

	static TextView getYpEdit(RecommendTicketActivity activity) {
		return activity.ypEdit;
	}

	static EditText getYpEditText(RecommendTicketActivity activity) {
		return activity.ypEditText;
	}

	static ImageView getEditImage(RecommendTicketActivity activity) {
		return activity.editImage;
	}

	static void setPendingNote(RecommendTicketActivity activity, String s) {
		activity.pendingNote = s;
	}

	static String getPendingNote(RecommendTicketActivity activity) {
		return activity.pendingNote;
	}

	static int getPageIndex(RecommendTicketActivity activity) {
		return activity.pageIndex;
	}

	static void setPageIndex(RecommendTicketActivity activity, int i) {
		activity.pageIndex = i;
	}

	static String getCategoryKey(RecommendTicketActivity activity) {
		return activity.categoryKey;
	}

	static QDVeticalSlider getContentSlider(RecommendTicketActivity activity) {
		return activity.contentSlider;
	}

	static TicketAdapter getAdapter(RecommendTicketActivity activity) {
		return activity.adapter;
	}

	static int getTicketCount(RecommendTicketActivity activity) {
		return activity.ticketCount;
	}

	static void setTicketCount(RecommendTicketActivity activity, int i) {
		activity.ticketCount = i;
	}
	
	/**
	 * Window features and flags are requested before any setContentView call, as Android requires
	 * for requestFeature.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setTheme(android.R.style.Theme_Translucent);
		this.getWindow().setBackgroundDrawable(getResources().getDrawable(R.drawable.trans_bg));

		// finish() is called right after the login redirect, so this activity stays out of the
		// back stack and none of the view setup runs.
		if(!isLoggedIn()) {
			redirectToLogin();
			finish();
		}else{
			setContentView(R.layout.recommend_ticket_layout);
			this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
			// Creates bookDataHelper and bookDataSource. This must run before onRefresh, which
			// passes bookDataHelper to both the popup and the request.
			onLoadFinished();
			// Must run before the listener wiring below, because every view those lines
			// dereference is assigned inside initView.
			initView(null);
			mainScrollView.setOnScrollListener(new ScrollListener(this));
			mainScrollView.setOnTouchListener(new TouchListener(this));
			ticketInfoLayout.setOnClickListener(new HeaderClickListener(this));
			cancelImg.setOnClickListener(new CancelClickListener(this));
			actionButton.setOnClickListener(new ActionClickListener(this));
			ticketCutButton.setOnClickListener(new CutClickListener(this));
			ticketAddButton.setOnClickListener(new AddClickListener(this));
			ticketAllButton.setOnClickListener(new AllClickListener(this));
			ypEdit.setOnClickListener(new EditClickListener(this));
			// This callback is later replaced by a VoteRunnable when onNetworkError runs.
			setCallback(new VoteCallback(this));
			shareLayout.setOnClickListener(new CloseClickListener(this));
			// Starts the first data load only after all views and listeners exist, so the response
			// handler has widgets to fill.
			onRefresh();
		}
	}
	
	/**
	 * The view argument is not read. Views marked headerView.findViewById come from the inflated
	 * header, and the rest come from the activity's own layout.
	 */
	public void initView(View view){
		// Inflated with a null parent, so the header gets no layout params from a container until
		// it is added to the list.
		headerView = (RelativeLayout) layoutInflater.inflate(R.layout.recommend_ticket_headlayout, null);
		bookCover = (QDImageView)findViewById(R.id.bookCoveImg);
		cancelImg = (ImageView)findViewById(R.id.cancelImg);
		bookNameAuthor = (TextView)findViewById(R.id.bookNameAuthor);
		bookNameText = (TextView)findViewById(R.id.bookNameText);
		ticketName = (TextView)headerView.findViewById(R.id.ticketName);
		ticketName.setText("周推荐榜"); 
		shareLayout = (RelativeLayout)headerView.findViewById(R.id.share_layout);
		ticketNumText = (TextView)headerView.findViewById(R.id.ticketNumText);
		weekTicketText = (TextView)headerView.findViewById(R.id.allticketNum);
		otherInfoText = (TextView)headerView.findViewById(R.id.otherInfoText);
		voteNameText = (TextView)headerView.findViewById(R.id.voteNameText);
		timeText = (TextView)headerView.findViewById(R.id.timeText);
		// rootLayout is set here and later handed to ChargeAlertPopup in onRefresh, so initView
		// must run first.
		rootLayout = (LinearLayout) findViewById(R.id.loadingBar);
		mainScrollView = (ListView)findViewById(R.id.mainScrollView);
		actionButton = (Button)findViewById(R.id.actionBtn);
		ticketCutButton = (Button)headerView.findViewById(R.id.ticketCutText);
		ticketAddButton = (Button)headerView.findViewById(R.id.ticketAddText);
		voteButton = (Button)headerView.findViewById(R.id.ticketNumVoteText); 
		ticketAllButton = (Button)headerView.findViewById(R.id.ticketAllText);
		ticketInfoLayout = (RelativeLayout)headerView.findViewById(R.id.ticketInfoLayout);
		ypEdit = (TextView)headerView.findViewById(R.id.yp_edit);
		ypEditText = (EditText)headerView.findViewById(R.id.yp_edittext);
		editImage = (ImageView)headerView.findViewById(R.id.image_edit);
		presentHasTicketText = (TextView)headerView.findViewById(R.id.presentHasTicket);
		userLevelText = (TextView)headerView.findViewById(R.id.userLevelText);
		contentSlider = (QDVeticalSlider)findViewById(R.id.layout_content);
        contentSlider.setSlideListener(new SliderListener(this));
		// The header is added before setAdapter because older Android versions reject
		// addHeaderView once an adapter is set.
		mainScrollView.addHeaderView(headerView);
		adapter = new TicketAdapter(this);
		mainScrollView.setAdapter(adapter);
	}
	
	@Override
	public final void onRefresh() {
		String requestUrl = String.format(UrlConstants.recommendListUrl,bookId);
		if (chargeAlertPopup == null) {
			chargeAlertPopup = new ChargeAlertPopup(requestUrl, bookDataHelper, rootLayout);
		}
        HttpRequest.requestData(requestUrl, bookDataHelper, false);
	}
	
	/**
	 * Requests the same URL as onRefresh, but it sends the response to bookDataSource (the
	 * RefreshHandler) instead of bookDataHelper, and it creates no popup.
	 */
	public final void loadTicketInfo() {
		String requestUrl = String.format(UrlConstants.recommendListUrl,bookId);
		HttpRequest.requestData(requestUrl, bookDataSource, false);
	}
	
	@Override
	public final void onLoadFinished() {
		bookDataHelper = new ScrollHandler(this);
		bookDataSource = new RefreshHandler(this);
	}

	@Override
	public final void onDataParsed(JSONObject data) {
        try {
			ticketInfo = new RecommendTicketInfo(data.optJSONObject("Data"),"0");
			// The today count is shown only when it is non-zero. For example, week 12 and today 0
			// show just the weekly total.
			if(ticketInfo.todayTicketCount == 0){
				weekTicketText.setText("本周 ："+ticketInfo.weekTicketCount+"票");
			}else{
				weekTicketText.setText("本周 ："+ticketInfo.weekTicketCount+"票"+" 今天 ："+ticketInfo.todayTicketCount+"票");
			}
			// An empty voterName means no last voter, so a prompt replaces the name and the
			// timestamp row is hidden.
			if(ticketInfo.voterName.equals("")){
				voteNameText.setText("期待你投出神圣的一票");
				timeText.setVisibility(View.GONE);
			}else{
				voteNameText.setText(ticketInfo.voterName);
				timeText.setVisibility(View.VISIBLE);
				timeText.setText(TimeFormatter.format(Long.valueOf(ticketInfo.timeMillis).longValue()));
			}
			bookCover.loadImageById(bookId,null);
    		bookNameText.setText(ticketInfo.bookName);
    		bookNameAuthor.setText(ticketInfo.author);
    		otherInfoText.setText(ticketInfo.otherInfo);
    		// For example, availableCount 3 shows 3 in both the remaining-tickets line and the
    		// vote-all button.
    		presentHasTicketText.setText("你还有推荐票 "+String.valueOf(ticketInfo.availableCount)+" 张");
    		ticketAllButton.setText("全部"+String.valueOf(ticketInfo.availableCount)+"张");
    		if(ticketInfo.userLevel.equals("")){
    			userLevelText.setVisibility(View.GONE);
    		}else{
    			userLevelText.setVisibility(View.VISIBLE);
    			userLevelText.setText(ticketInfo.userLevel);
    		}
    		// A rankValue of 0 is treated as unranked. The rank number is replaced by a text
    		// label, and the ranking title is hidden.
    		if(ticketInfo.rankValue == 0){
    			ticketNumText.setText("求上榜");
    			ticketName.setVisibility(View.GONE);
    		}else{
    			ticketNumText.setText(String.valueOf(ticketInfo.rankValue));
    			ticketName.setVisibility(View.VISIBLE);
    		}
    		// The vote count shown starts at 1 when the user has tickets and at 0 when they have
    		// none. Vote-all is disabled in the zero case.
    		if(ticketInfo.availableCount == 0){
    			ticketAllButton.setEnabled(false);
    			voteButton.setText("0");
    		}else{
    			voteButton.setText("1");
    			ticketAllButton.setEnabled(true);
    		}
    		if(ticketInfo.showAction == 0){
    			actionButton.setVisibility(View.GONE);
    		}else{
    			actionButton.setVisibility(View.VISIBLE);
    		}
    		// The action button is disabled only when the user has no tickets and pageIndex is 0.
    		// pageIndex starts at 1, so the button stays enabled until another class sets it to 0.
    		if(ticketInfo.availableCount == 0 && pageIndex == 0){
    			actionButton.setText("暂无推荐票可投");
    			actionButton.setEnabled(false);
    		}else{
    			actionButton.setText("确定投票");
    			actionButton.setEnabled(true);
    		}   		
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public final void onNetworkError() {
		if (progressDialog == null) {
			progressDialog = new LoadingDialog(this, R.style.loadingDialog);
		}
		progressDialog.setMessage("正在投票...");
		setCallback(new VoteRunnable(this));
	}
}
