/*
 * Shows the logged-in user's charge records in a list. onCreate binds the views and submits a
 * ChargeLogCallback built on this activity, and updateListView later switches between the list and
 * the empty text and refreshes an adapter it creates on first use. When the user is not logged in,
 * onCreate only starts the login flow and leaves every view field null, so updateListView must not
 * run in that case. The back listener and the handler are field initializers, so they exist from
 * construction on.
 */
package com.jaltelio.QDReader.ui.v3;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.ui.BaseActivity;
import com.jaltelio.QDReader.update.BookDataLoader;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

import org.json.JSONObject;

public class BookStore_UserCenter_ChargeLogActivity extends BaseActivity {
	
	ListView listView;
	TextView emptyView;
	LinearLayout loadingView ;
	
	BookDataLoader dataManager;
	
	JSONObject response = null;
	View backButton;
	LayoutInflater inflater;
	SimpleDateFormat dateFormat;
	String startId = "0";
	String endId = "0";
	ArrayList records;
	ChargeLogAdapter adapter;
			
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN, WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		this.setContentView(R.layout.bookstore_usercenter_chargelog);
		inflater = LayoutInflater.from(this);
		if (!isLoggedIn()) {
			this.startLogin();
		}else{
			listView = (ListView) this.findViewById(R.id.lstlist) ;
			emptyView = (TextView) this.findViewById(R.id.txtEmpty) ;

			loadingView = (LinearLayout) this.findViewById(R.id.bookstore_loading) ;
			backButton = this.findViewById(R.id.bookstore_back) ; 
			// "HH" counts hours 0-23, so a time just after midnight shows as 00.
			dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
			this.backButton.setOnClickListener(backListener );
			// The loading indicator is shown and the list hidden until the submitted task's
			// results arrive.
			loadingView.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
				
			if(dataManager == null){
				dataManager = new BookDataLoader(this) ;
			}

			submitTask(new ChargeLogCallback(this));
			
		}
		
	}
	
	static void updateListView(BookStore_UserCenter_ChargeLogActivity ins){
		// records must be set before this runs; a size of zero shows the empty text instead of the
		// list.
		if (ins.records.size() > 0) {
             ins.emptyView.setVisibility(View.GONE) ;
             ins.listView.setVisibility(View.VISIBLE);
         } else {
       	      ins.listView.setVisibility(View.GONE);
              ins.emptyView.setVisibility(View.VISIBLE) ; 
         }
		 
		 // The adapter is created and attached only on the first call; later calls reuse it and
		 // only call notifyDataSetChanged.
		 if(ins.adapter == null){
		 	ins.adapter = new ChargeLogAdapter(ins) ;
		 	ins.listView.setAdapter(ins.adapter) ; 
		 }
		 ins.adapter.notifyDataSetChanged() ;
			
	}
	
	View.OnClickListener backListener = new BackClickListener(this) ;
	Handler handler = new ChargeLogHandler(this) ;
	
	
	
	
}
