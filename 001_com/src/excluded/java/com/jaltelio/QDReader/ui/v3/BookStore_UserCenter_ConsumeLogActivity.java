/*
 * Lists the user's consumption records with a tappable footer row below them. onCreate binds the
 * views, adds the footer and calls loadData, which creates the BookDataLoader on first use and
 * submits a ConsumeLogFetchTask built on this activity. updateListView then switches between the
 * list and the empty text based on the length of records, and refreshes an adapter it creates on
 * first use. One click listener serves both the footer and the back button. pageIndex starts at 1,
 * and resolveString is a static helper that reads a string resource through the given activity.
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

import org.json.JSONArray;

public class BookStore_UserCenter_ConsumeLogActivity extends BaseActivity {
	
	ListView listView;
	TextView emptyView;
	LinearLayout footer;
	LinearLayout loadingView ;
	TextView footerName;
	ConsumeLogAdapter adapter ;
	JSONArray records ;
	int pageIndex = 1 ; 
	BookDataLoader dataManager;
	TextView backButton;
	LayoutInflater inflater;
	SimpleDateFormat dateFormat;
			
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN, WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		
		inflater = LayoutInflater.from(this);
			
		
		this.setContentView(R.layout.bookstore_usercenter_consumelog);
		listView = (ListView) this.findViewById(R.id.lstlist) ;
		emptyView = (TextView) this.findViewById(R.id.txtEmpty) ;
		loadingView = (LinearLayout) this.findViewById(R.id.bookstore_loading) ;
		backButton = (TextView) this.findViewById(R.id.bookstore_back) ; 
		dateFormat = new SimpleDateFormat("yyyy-MM-dd   HH:mm");
		// The footer is added here, before updateListView sets any adapter on the list, which
		// older ListView versions require for addFooterView.
		footer = (LinearLayout) inflater.inflate(R.layout.bookstore_booklist_footer, null) ; 
		listView.addFooterView(footer) ;
		footer.setOnClickListener(clickListener) ; 
		footerName= (TextView) footer.findViewById(R.id.bookstore_booklist_footer_name) ; 
		this.backButton.setOnClickListener(clickListener  );
		loadingView.setVisibility(View.VISIBLE);
		listView.setVisibility(View.GONE );
		
		loadData() ;
	}
	
	/**
	 * Can be called again: the data loader is created only once and reused, while each call
	 * submits a new fetch task.
	 */
	public final void loadData(){
		
		if(dataManager == null){
			dataManager = new BookDataLoader(this) ;
		}

		submitTask(new ConsumeLogFetchTask(this));
	}
	
	View.OnClickListener clickListener =  new ConsumeLogClickListener(this) ;
	Handler handler = new ConsumeLogHandler(this) ;
	static String resolveString(BookStore_UserCenter_ConsumeLogActivity obj ,int resId) {
		return obj.getResources().getString(resId);
	}
	
	static void updateListView(BookStore_UserCenter_ConsumeLogActivity ins ){
		// records must be non-null here; a length of zero hides the list and shows the empty text.
		if (ins.records.length() > 0) {
            ins.emptyView.setVisibility(View.GONE) ;
            ins.listView.setVisibility(View.VISIBLE);
        }else {
		     ins.listView.setVisibility(View.GONE);
             ins.emptyView.setVisibility(View.VISIBLE) ; 
        }
		
		 // Only the first call creates and attaches the adapter; later calls just notify it that
		 // the data changed.
		 if(ins.adapter == null){
			    ins.adapter = new ConsumeLogAdapter(ins) ;
		 	    ins.listView.setAdapter(ins.adapter) ; 
		}
		ins.adapter.notifyDataSetChanged() ;
			
	}
	
	 
	
	
	
}
