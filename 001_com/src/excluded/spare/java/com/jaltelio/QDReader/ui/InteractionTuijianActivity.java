/*
 * Shows the recommendation-ticket voting screen for one book. onCreate reads the book id and a
 * header JSON string from the launching intent and fills a VoteCounts object from that JSON's
 * TuiJian section. It then builds five fixed vote options for the grid adapter and wires listeners
 * onto the views. The header JSON is parsed twice: once for ticket counts and once for the today
 * and month labels. The static methods at the bottom take the activity as a parameter and give
 * code outside the class read or write access to its private fields. submitVote shows the loading
 * dialog and hands a VoteSubmitRunnable to submitTask.
 */
package com.jaltelio.QDReader.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.ui.dialog.LoadingDialog;
import com.jaltelio.QDReader.update.BookDataLoader;
import com.jaltelio.QDReader.ui.widget.GridViewForScrollview;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class InteractionTuijianActivity  extends BaseActivity
{
  private TextView todayShangNum;
  private TextView monthShangNum;
  private TextView otherInfoView;
  private TextView rankTextView;
  private LinearLayout headLayout;
  private Button startVoteButton;
  private TextView titleView;
  private BookDataLoader dataModel;
  private EditText contentEditText;
  private Handler handler20;
  private CheckBox shareCheckBox;
  private int bookId;
  private String headDataJson;
  /**
   * Never reassigned in this class; callers read it through getTypeCode.
   */
  private String typeCode="tj";
  private LoadingDialog progressDialog4;
  private GridViewForScrollview gridView;
  private LayoutInflater inflater;
  /**
   * Ticket counts copied from the TuiJian section; if parsing throws, they keep the values
   * VoteCounts was created with.
   */
  private VoteCounts voteData;
  private VoteOptionAdapter adapter;
  /**
   * items is built from ids and descriptions by matching index, so the two string lists must
   * always grow together.
   */
  private List<VoteOption> items=new ArrayList<VoteOption>();
  private List<String> descriptions=new ArrayList<String>();
  private List<String> ids = new ArrayList();
  /**
   * pageIndex and currentPage both start at 1 and change only through setPageIndex and
   * setCurrentPage.
   */
  private int pageIndex =1;
  private int selectedIndex=0; //选中位置
  private int ticketType=0;
  private int count=0;
  
  
  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    // requestFeature has to run before setContentView, which is why the window is set up first.
    getWindow().requestFeature(Window.FEATURE_NO_TITLE);
    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN,  
        WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN); 
    setContentView(R.layout.interaction_dashang_activity_layout);
    
    Intent intent = getIntent();
    // getExtras() must be non-null here; a missing qdBookId reads as 0 through getInt's default.
    this.headDataJson = ((String)intent.getExtras().get("headDataJsonStr"));
    this.bookId = intent.getExtras().getInt("qdBookId");
    this.inflater = LayoutInflater.from(this);
    
    if (this.voteData == null)
      this.voteData = new VoteCounts(this, (byte) 0);
    try
    {
        // optInt gives 0 for any missing key, so absent ticket fields count as zero; malformed
        // JSON jumps to the catch and onCreate carries on.
        JSONObject tuiJianJson = new JSONObject(this.headDataJson).optJSONObject("TuiJian");
        this.voteData.donationCount = tuiJianJson.optInt("ticketAvailable");
        this.voteData.total = tuiJianJson.optInt("ticketAvailableMain");
        this.voteData.votes = tuiJianJson.optInt("ticketAvallableWX");
        this.voteData.ticketCount = tuiJianJson.optInt("ticketAvallableMM");
    }
    catch (JSONException e)
    {
      e.printStackTrace();
    }
    // Created before any listener is attached, so the handler exists by the time a vote can be
    // submitted.
    this.handler20 = new VoteResultHandler(this);
	if (ids != null) {
		ids.add("1");
		descriptions.add("小小意思！");
		ids.add("2");
		descriptions.add("鼓励一下！");
		ids.add("3");
		descriptions.add("再接再厉！");
		ids.add("4");
		descriptions.add("大力支持！");
		ids.add("所有");
		descriptions.add("全部投了！");
	}
	// Pairs each id with the description at the same index; for example i = 4 gives voteCount "所有"
	// with title "全部投了！", and i = 0 gives "1" with "小小意思！".
	for (int i = 0; i < ids.size(); i++) {
		VoteOption option = new VoteOption(this, (byte) 0);
		option.voteCount = (String) ids.get(i);
		option.title = ((String) descriptions.get(i));
		this.items.add(option);
	}
    
    this.titleView = ((TextView)findViewById(R.id.btnBack));
    titleView.setText(getString(R.string.tuijian));
    
    this.progressDialog4 = new LoadingDialog(this, (byte) 0);
    this.headLayout = ((LinearLayout)findViewById(R.id.headLayout));
    this.gridView = ((GridViewForScrollview)findViewById(R.id.gridview));
    ((Button)findViewById(R.id.dashangBtn)).setVisibility(8);
    this.shareCheckBox = ((CheckBox)findViewById(R.id.shareCheckBox));
    this.startVoteButton = ((Button)findViewById(R.id.startDaShangBtn));
    this.startVoteButton.setText(R.string.toupiao);
    this.contentEditText = ((EditText)findViewById(R.id.contentEditText));
    
    
    this.contentEditText.setVisibility(8);
    
    try
	    {
	      JSONObject headJson = new JSONObject(this.headDataJson);
	      if (this.headLayout != null)
	      {
	        // Each header view is looked up only while its field is still null. The labels then
	        // show TodayCount and WeekCount from the top level of the JSON, plus fixed placeholder
	        // text for the info and rank lines.
	        if (this.todayShangNum == null)
	        	this.todayShangNum = ((TextView)this.headLayout.findViewById(R.id.todayShangNum));
	        if (this.monthShangNum == null)
	        	this.monthShangNum = ((TextView)this.headLayout.findViewById(R.id.monthShangNum));
	        if (this.otherInfoView == null)
	        	this.otherInfoView = ((TextView)this.headLayout.findViewById(R.id.otherInfo));
	        if (this.rankTextView == null)
	        	this.rankTextView = ((TextView)this.headLayout.findViewById(R.id.shangPaihang));
	    	this.todayShangNum.setText("今天：" + headJson.optInt("TodayCount") + " 票");
	    	this.monthShangNum.setText("本月：" + headJson.optInt("WeekCount") + " 票");
	 		this.otherInfoView.setText("暂无数据");
	 		this.rankTextView.setText("月票排行  NO.");
	      }
	      
	    } catch (JSONException e) {
	      e.printStackTrace();
	    }
    this.shareCheckBox.setOnCheckedChangeListener(new VoteCheckChangeListener(this));
    this.titleView.setOnClickListener(new VoteCloseListener(this));
    this.startVoteButton.setOnClickListener(new VoteClickListener2(this));
    this.gridView.setOnItemClickListener(new VoteItemClickListener(this));
    // The adapter is attached only after items has been filled above.
    this.adapter = new VoteOptionAdapter(this, (byte) 0);
    this.gridView.setAdapter(this.adapter);
    
  }
  /**
   * 执行投票操作
   */
	static void submitVote(InteractionTuijianActivity activity) {
		if (activity.progressDialog4 != null)
			activity.progressDialog4.showMessage("正在投票...");
		activity
				.submitTask(new VoteSubmitRunnable(activity));
	}
	/**
	 * These static accessors take the activity explicitly and return or replace its private fields
	 * without any checks.
	 */
	static LayoutInflater getInflater(InteractionTuijianActivity activity) {
		return activity.inflater;
	}

	static List<VoteOption> getItems(InteractionTuijianActivity activity) {
		return activity.items;
	}

	static int getBookId(InteractionTuijianActivity activity) {
		return activity.bookId;
	}

	static String getTypeCode(InteractionTuijianActivity activity) {
		return activity.typeCode;
	}

	static int getSelectedIndex(InteractionTuijianActivity activity) {
		return activity.selectedIndex;
	}

	static int getPageIndex(InteractionTuijianActivity activity) {
		return activity.pageIndex;
	}

	static void setPageIndex(InteractionTuijianActivity activity,
			final int value) {
		activity.pageIndex = value;
	}

	static int getCount(InteractionTuijianActivity activity) {
		return activity.count;
	}

	static BookDataLoader getDataModel(InteractionTuijianActivity activity) {
		return activity.dataModel;
	}

	static void setDataModel(
			InteractionTuijianActivity activity,
			BookDataLoader loader) {
		activity.dataModel = loader;
	}

	static Handler getHandler(InteractionTuijianActivity activity) {
		return activity.handler20;
	}

	static List<VoteOption> getSelectedItems(InteractionTuijianActivity activity) {
		return activity.selectedItems;
	}

	static LoadingDialog getProgressDialog(InteractionTuijianActivity activity) {
		return activity.progressDialog4;
	}

	static int getCurrentPage(InteractionTuijianActivity activity) {
		return activity.currentPage;
	}

	static void setCurrentPage(
			InteractionTuijianActivity activity, int value) {
		activity.currentPage = value;
	}

	static VoteCounts getVoteData(InteractionTuijianActivity activity) {
		return activity.voteData;
	}

	/**
	 * Declared after the methods but still initialised at construction, so the list and
	 * currentPage are ready before onCreate runs.
	 */
	private List<VoteOption> selectedItems = new ArrayList<VoteOption>();
	private int currentPage=1;
}
