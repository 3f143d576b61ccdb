/*
 * Runs the bookstore search screen, where one container switches between a search-history view and
 * a search-results view, and the results view makes the requests and holds the response data. A
 * search can start from the intent's "KeyWord" extra, the search button, the edit field's editor
 * action or a filter URL returned to onActivityResult. The extra, the button and the returned URL
 * lead to doSearch, which switches to the results view, asks it to request the keyword and stores
 * the keyword in the local "searchkey" table. The results view is created lazily in several
 * methods, and the accessors that read it check it for null first. A broadcast receiver for the
 * download-completed and chapter-complete actions is registered in onResume and unregistered in
 * onPause.
 */
package com.jaltelio.QDReader.ui;

import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.core.db.BookDbHolder;
import com.jaltelio.QDReader.model.Book;
import com.jaltelio.QDReader.ui.v3.ShowBookActivity;
import com.jaltelio.QDReader.ui.view.BookStoreSearchResultView;
import com.jaltelio.QDReader.ui.view.SearchHistoryView;

import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public class BookStoreSearchActivity extends BaseActivity implements View.OnClickListener {

  /**
   * 搜索结果整合
   */
  public BookStoreSearchResultView resultView;
  View backButton;
  ImageView searchButton;
  public EditText searchEdit;
  LinearLayout resultContainer;
  /**
   * Both -1 values are MATCH_PARENT, so whichever view is added to the container fills it in width
   * and height.
   */
  LinearLayout.LayoutParams matchParentParams = new LinearLayout.LayoutParams(-1, -1);
  InputMethodManager inputMethodManager;
  /**
   * Holds the literal text "null", and the button and filter paths set it back to this before
   * searching.
   */
  public String pageTag = "null";
  public String requestUrl = "";
  public String keyword = "";
  Handler handler8 = new Handler();
  BroadcastReceiver receiver = new ChapterReceiver(this);
  /**
   * 历史记录
   */
  SearchHistoryView historyView;
  /**
   * 从哪里开始的
   */
  public String clickFrom = "";
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    this.setContentView(R.layout.bookstore_search_activity);
    inputMethodManager = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
    trackCmfu("", "", "", "BookStoreSearchAcitivity", "", SearchSource.BOOK_STORE);
    backButton = findViewById(R.id.booksview_search_back_btn);
    resultContainer = (LinearLayout)findViewById(R.id.view_container);
    searchEdit = (EditText)findViewById(R.id.booksview_activity_search_edittext);
    searchButton = (ImageView)findViewById(R.id.booksview_search_btn);
	
    // Created even when the history view will be shown, because its textWatcher is attached to the
    // edit field at the end of onCreate.
    if(resultView==null){
    	resultView = new BookStoreSearchResultView(this);
    }
    backButton.setOnClickListener(this);
    searchButton.setOnClickListener(this);
    Intent view = getIntent();
    if(view.hasExtra("ClickFrom")){
    	clickFrom = view.getStringExtra("ClickFrom");
    }
    // With a "KeyWord" extra the screen opens straight into results and searches at once; without
    // it the history view fills the container.
    if (view.hasExtra("KeyWord")) {
    	hideKeyboard();
      keyword = view.getStringExtra("KeyWord");
      searchEdit.setText(keyword);
      showResultView();
      doSearch(keyword, "", "");
      
    } else {
    	// clickFrom starts as "", but getStringExtra returns null if the extra holds no string,
    	// and then the container stays empty.
    	if(clickFrom != null){
    		if(historyView ==null){
    			historyView = new SearchHistoryView(this, clickFrom);
    		}
    		resultContainer.addView(historyView,matchParentParams);
    	}
    	
    }
    searchEdit.addTextChangedListener(resultView.textWatcher);
    searchEdit.setOnEditorActionListener(new BookStoreSearchEditorListener(this));

  }

  @Override
  public void onClick(View v) {
    if (v.getId() == R.id.booksview_search_back_btn) { // 返回
      finish();
    } else {
      if (v.getId() == R.id.booksview_search_btn) { // 搜索
    	  hideKeyboard();
    	  // Trimming means input of only spaces becomes "", so doSearch shows the hint toast
    	  // instead of searching.
    	  String text = searchEdit.getText().toString().trim();
    	  pageTag = "null";
    	  // This tracks the entered text, since the keyword field still holds the previous search
    	  // here until doSearch updates it afterwards.
    	  trackCmfu("search","","","GoSearch",text+"",SearchSource.BOOK_STORE);
    	  doSearch(text, "", "");
      }
    }
  }


  /**
   * Passes the book's categoryId under the same "QDBookId" key that openBookById uses.
   */
  public final void openBook(Book book) {
    Intent intent = new Intent();
    intent.putExtra("QDBookId", book.categoryId);
    intent.setClass(this, ShowBookActivity.class);
    this.startActivity(intent);
  }
  
  public final void hideKeyboard(){
	  // Makes the window pan rather than resize for the soft keyboard, then hides the keyboard
	  // from the edit field's window.
	  getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
      inputMethodManager.hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);  
  }
  
  public final void resetResults(){
	  if(resultView!=null){
		  resultView.resetResults();
	  }
	  
  }
  
  public void bindMoreData(View view) {
	  if(resultView!=null){
		  resultView.onLoadMoreClick(view);
	  }
  }

  public final void doSearch(final String keyword, final String pageTag, final String requestUrl) {
	  if(resultView==null){
		  resultView = new BookStoreSearchResultView(this);
	  }
	  // Set before the empty check, so even an empty search replaces the stored keyword that
	  // onActivityResult later reuses.
	  this.keyword = keyword;
    if (keyword.length() == 0) {
      Toast.makeText(this, this.getResources().getString(R.string.bookstore_sousuo_hint), Toast.LENGTH_SHORT)
          .show();
      return;
    }
    showResultView();
    resultView.requestSearch(keyword, pageTag, requestUrl, false);
  
     // Single quotes are stripped only for storage: "it's" is saved as "its", while the request
     // above used "it's".
     ContentValues values = new ContentValues();
     values.put("keyword", keyword.replaceAll("'", ""));

     BookDbHolder.getInstance().insert("searchkey", values);
     
  }
  
  public final void showResultView(){
	  // Clearing first keeps only one of the two views in the container at a time.
	  resultContainer.removeAllViews();
	  if(resultView==null){
		  resultView = new BookStoreSearchResultView(this);
	  }
	  resultContainer.addView(resultView,matchParentParams);
  }
  public final void showHistoryView(){
	  resultContainer.removeAllViews();
	  if(historyView ==null){
		  historyView = new SearchHistoryView(this,clickFrom);
	  }
	  resultContainer.addView(historyView,matchParentParams);
  }
  
  public final void refreshResultView(){
	  if(resultView!=null){
		  resultView.showSortLayout();
		  if(resultView!=null){
			  resultView.showSortView();
		  }
	  }
  }
  public final void resetResultView(){
	  if(resultView!=null){
		  resultView.hideSortLayout();
	  }
  }
  
  
  /**
   * Returns null when no results view exists yet.
   */
  public final JSONArray getResultArray(){
	  if(resultView!=null){
		  return resultView.getFilterInfoArray();
	  }
	  return null;
  }
  /**
   * Also null without a results view; otherwise it is the results view's own responseObject.
   */
  public final JSONObject getResultObject(){
	  if(resultView!=null){
		  return resultView.responseObject;
	  }
	  return null;
  }
  
  public final void applyKeywordFilter(){
	    if(resultView!=null){
	    	// A background search on the current keyword runs only when the result's book ids
	    	// contain "001".
	    	Set bookIds = resultView.getBookIds();
	    	if(bookIds!=null && bookIds.contains("001")){
	    		resultView.searchInBackground(keyword);
	    	}else if(bookIds!=null && bookIds.contains("001") && bookIds.contains("002")){
	    		resultView.searchInBackground(keyword);
	    	}
	    }
  }

  

  @Override
  public void onResume() {
    super.onResume();
    // Registration errors are printed instead of stopping onResume.
    try {
      IntentFilter intentFilter = new IntentFilter();
      intentFilter.addAction("com.jaltelio.QDReader.ACTION_BOOK_DOWNLOAD_COMPLETED");
      intentFilter.addAction("com.jaltelio.QDReader.ACTION_CHAPTER_COMPLETE");

      this.registerReceiver(receiver, intentFilter);
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }

  @Override
  public void onPause() {
    super.onPause();
    // Paired with the registration in onResume, so broadcasts arrive only while the screen is in
    // the foreground.
    this.unregisterReceiver(receiver);
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // A request-code-1 result with a non-empty "RequestUrl" reruns the current keyword with that
    // URL; for tracking, '&' becomes '_', e.g. "a=1&b=2" is logged as "a=1_b=2".
    if (requestCode == 1) {
      if (data != null) {
        requestUrl =  data.getStringExtra("RequestUrl");
       
        if (requestUrl != null && requestUrl.length() != 0 && !"".equals(requestUrl)) {
        	pageTag = "null";
        	trackCmfu("search","",requestUrl.replaceAll("&", "_"),"GoSearch",keyword+"",SearchSource.BOOK_STORE);
        	doSearch(keyword, pageTag, requestUrl);
        	
        }
      }
    }
  }
  

  /**
   * Same launch as openBook, but with the id given directly as an int.
   */
  public final void openBookById(int QDBookId) {
    Intent intent = new Intent();
    intent.putExtra("QDBookId", QDBookId);
    intent.setClass(this, ShowBookActivity.class);
    this.startActivity(intent);
    
  }
  
}
