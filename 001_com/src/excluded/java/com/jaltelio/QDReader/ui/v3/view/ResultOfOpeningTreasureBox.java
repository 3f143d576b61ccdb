/*
 * Shows the outcome of opening a treasure box. onCreate consumes any pending first-pay message,
 * binds the header views and a separately inflated footer, and requests the open-treasure URL with
 * a callback holding this activity and the session's user id. handleOpenResponse then reads the
 * JSON kept in resultJson and switches the screen to one of two layouts depending on IsPloy. The
 * click listener and handler are helper objects built around this activity that reach its
 * package-visible fields directly. selectBook posts a chosen book id back to the same URL.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.Spanned;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.core.BookDataSource;
import com.jaltelio.QDReader.core.HttpClient2;
import com.jaltelio.QDReader.database.SettingsStore;
import com.jaltelio.QDReader.util.ConfigReader;
import com.jaltelio.QDReader.util.DebugLog;
import com.jaltelio.QDReader.util.UrlConstants;
import com.jaltelio.QDReader.message.MessageManager;
import com.jaltelio.QDReader.ui.BaseActivity;
import com.jaltelio.QDReader.ui.BaseApplication;
import com.jaltelio.QDReader.ui.dialog.LoadingDialog;
import com.jaltelio.QDReader.ui.widget.ToastHelper;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class ResultOfOpeningTreasureBox extends BaseActivity {

	ListView bookListView;
	TextView titleView;
	TextView contentView;
	TextView tipView;
	TextView backButton;
	TextView downloadButton;
	TextView getGoldView;
	TextView signInView;
	TextView freeReadView;
	View falseFooterView;
	LinearLayout otherLayout;
	RelativeLayout signInLayout;
	TreasureBookAdapter bookAdapter;
	BaseActivity activity;
	JSONObject resultJson;
	ConfigReader configReader;
	/**
	 * -1 stands for no row chosen yet.
	 */
	int selectedIndex = -1;
	int pageIndex = 0;
	boolean loading = false;
	ArrayList<JSONObject> books = new ArrayList<JSONObject>();
	LoadingDialog progressDialog;
	JSONObject extraJson;
	JSONArray bookList;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.result_of_open_treasurebox);
		activity = this;

		// Consume the pending first-pay event message, if any
		String hasShow = SettingsStore.getString("Event_Of_FirstPay_MessageId", "0");
		long firstPayMessageId = Long.parseLong(hasShow);
		// A stored id of "0" means no message is pending; after marking the message read the key
		// goes back to "0", so each message is consumed once.
		if(firstPayMessageId != 0)
		{
			MessageManager.markRead(firstPayMessageId);
			SettingsStore.putString("Event_Of_FirstPay_MessageId", "0");
		}
		
		configReader = new ConfigReader(activity);
		progressDialog = new LoadingDialog(activity);	
		bookListView = (ListView) findViewById(R.id.listview);
		titleView = (TextView) findViewById(R.id.title);
		contentView = (TextView) findViewById(R.id.content);
		tipView = (TextView) findViewById(R.id.tip);
		backButton = (TextView) findViewById(R.id.open_treasure_btnBack);
		downloadButton = (TextView) findViewById(R.id.liji_xiazai);
		backButton.setOnClickListener(clickListener);
		downloadButton.setOnClickListener(clickListener);
		
		// Inflated with a null parent so it can later be attached as a list footer; its three
		// buttons share clickListener with the header buttons.
		falseFooterView = (View) LayoutInflater.from(activity).inflate(R.layout.result_of_open_treasurebox_false_footer, null);
		otherLayout = (LinearLayout) falseFooterView.findViewById(R.id.other);
		signInView = (TextView) falseFooterView.findViewById(R.id.qu_qiandao);
		freeReadView = (TextView) falseFooterView.findViewById(R.id.tao_xianmian);
		getGoldView = (TextView) falseFooterView.findViewById(R.id.qu_taojin);
		signInLayout = (RelativeLayout) falseFooterView.findViewById(R.id.qiandao_relativelayout);
		signInView.setOnClickListener(clickListener);
		freeReadView.setOnClickListener(clickListener);
		getGoldView.setOnClickListener(clickListener);
				
		// The user id goes to the callback only; the request itself carries no parameters.
		int userId = activity.session.userId;	
		HttpClient2.request(
				String.format(UrlConstants.openTreasureUrl), 
				(BookDataSource) new OpenTreasureBoxCallback(this, userId), (ArrayList<BasicNameValuePair>) null);	
	}
	
	Handler resultHandler = new OpenResultHandler(this);
	
	/**
	 * Field initializers run when the activity is constructed, before onCreate, so this listener
	 * already exists when onCreate registers it.
	 */
	View.OnClickListener clickListener = new OpeningTreasureBoxClickListener(this);
	
	/**
	 * Requires resultJson to be set. A missing key or bad JSON is caught and printed, and the
	 * loading dialog is dismissed; nothing else after the failing read runs.
	 */
	static void handleOpenResponse(final ResultOfOpeningTreasureBox activity) {
		try{
			int result = activity.resultJson.getInt("Result");
			DebugLog.log(result+"");
			int isPloy = activity.resultJson.getInt("IsPloy");
			String msgText = activity.resultJson.getString("Message");
			// A non-zero Result only raises a toast with Message and parsing continues, so the
			// layout is still chosen by IsPloy; for example Result 1 with IsPloy 0 shows the toast
			// and then the failure layout.
			if(result != 0)
			{
				ToastHelper.makeText(activity.activity, msgText, Toast.LENGTH_LONG).show();
			}
			
			// getJSONArray throws when Data is absent, which skips both layouts and leaves only
			// the dialog dismissal in the catch block.
			activity.bookList = activity.resultJson.getJSONArray("Data");
			DebugLog.log(msgText + "--------booklist_size" + activity.bookList.length());
					
			// IsPloy 1 is the success layout: download button and book list shown, the
			// alternate-options block hidden.
			if(isPloy == 1)
			{
				activity.downloadButton.setVisibility(View.VISIBLE);
				activity.titleView.setText(activity.getString(R.string.kaiqibaoxiang_chenggong));
				activity.contentView.setText(activity.getString(R.string.kaiqibaoxiang_chenggong_content));
				activity.tipView.setText(activity.getString(R.string.kaiqibaoxiang_chenggong_tip));
				activity.otherLayout.setVisibility(View.GONE);
				activity.bookListView.setVisibility(View.VISIBLE);
				//有免费书籍时候展示下载按钮，展示图书列表
				activity.bookAdapter = new TreasureBookAdapter(activity);
				activity.bookListView.setAdapter(activity.bookAdapter);
				activity.bookAdapter.notifyDataSetChanged();
				if(activity.progressDialog.isShowing())
					activity.progressDialog.dismiss();
			} else {
				String key = "SettingHasOpenTreasureBox";
				// Stored as "1" here; the pay result screen offers the box only while this key is
				// still "0".
				SettingsStore.putString(key, "1");
				
				activity.downloadButton.setVisibility(View.GONE);
				activity.titleView.setText(activity.getString(R.string.kaiqibaoxiang_shibai));
				activity.contentView.setText(activity.getString(R.string.kaiqibaoxiang_shibai_content));
				activity.tipView.setText(activity.getString(R.string.kaiqibaoxiang_shibai_tip));
				activity.tipView.setGravity(Gravity.LEFT);
				
				String content1 = activity.getString(R.string.qu_qiandao);
				String content2 = activity.getString(R.string.qu_taojin);
				String content3 = activity.getString(R.string.tao_xianmian);
				// Each label is wrapped in a font tag so Html.fromHtml returns it in the highlight
				// color.
				Spanned spanned1 = Html.fromHtml("<font color='#cb0b3e'>" + content1 + "</font>");
				Spanned spanned2 = Html.fromHtml("<font color='#cb0b3e'>" + content2 + "</font>");
				Spanned spanned3 = Html.fromHtml("<font color='#cb0b3e'>" + content3 + "</font>");
				activity.signInView.setText(spanned1);
				activity.getGoldView.setText(spanned2);
				activity.freeReadView.setText(spanned3);
					
				activity.otherLayout.setVisibility(View.VISIBLE);
				// The sign-in row is hidden when isFirstPayEnabled(false) returns true and shown
				// otherwise.
				if(BaseApplication.getSettings().isFirstPayEnabled(false))
				{
					activity.signInLayout.setVisibility(View.GONE);
				}else{
					activity.signInLayout.setVisibility(View.VISIBLE);
				}
				
				// Added before setAdapter, since older Android ListViews accept footers only
				// before an adapter is set.
				activity.bookListView.addFooterView(activity.falseFooterView);
				// Clearing bookList before attaching a fresh adapter drops the Data array read
				// above in this branch.
				activity.bookList = null;
				TreasureBookAdapter adapter = new TreasureBookAdapter(activity);
				activity.bookListView.setAdapter(adapter);
				adapter.notifyDataSetChanged();					
				activity.bookListView.setVisibility(View.VISIBLE);
				
				activity.activity.trackEvent("ResultOfOpeningTreasureBox", "Result", "", "", "", "");
				if(activity.progressDialog.isShowing())
					activity.progressDialog.dismiss();
			}
			
		}
		catch(Exception ex){
			ex.printStackTrace();
			if(activity.progressDialog != null && activity.progressDialog.isShowing())
				activity.progressDialog.dismiss();
		}
	}
	
	static void selectBook(final ResultOfOpeningTreasureBox mActivity,int bookId) {
		// A book id of 0 means nothing was picked, so the user gets a prompt instead of a request.
		if(bookId == 0)
		{
			ToastHelper.makeText(mActivity.activity,"请选择",Toast.LENGTH_LONG).show();			
		}else{
			ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
	        params.add(new BasicNameValuePair("bookid",bookId + ""));
			// Same URL as the initial open, now with a bookid parameter; the response goes to a
			// SelectBookCallback built on this activity.
			HttpClient2.request(String.format(UrlConstants.openTreasureUrl), new SelectBookCallback(mActivity), params);
		}
	}

}
