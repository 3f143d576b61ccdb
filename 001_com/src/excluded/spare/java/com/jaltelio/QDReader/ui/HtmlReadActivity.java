package com.jaltelio.QDReader.ui;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebSettings.LayoutAlgorithm;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.chapterdownload.web.ChapterNode;
import com.jaltelio.QDReader.chapterdownload.web.ChapterResolver;
import com.jaltelio.QDReader.chapterdownload.web.LocalServer;
import com.jaltelio.QDReader.database.BookQuery;
import com.jaltelio.QDReader.model.Book;
import com.jaltelio.QDReader.model.BookStatistics;
import com.jaltelio.QDReader.ui.dialog.LoadingDialog;
import com.jaltelio.QDReader.ui.comicdownload.PopupHolder;
import com.jaltelio.QDReader.ui.v3.MoreActivity;
import com.jaltelio.QDReader.util.ScreenHelperStatic;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;

public class HtmlReadActivity extends BaseActivity{
	private static final int port = 8099;
    WebView webView;
    LocalServer server;
    GestureDetector	gestureDetector;
    
    ScreenHelperStatic helper 	= new ScreenHelperStatic();
    public ProgressBar progressBar;
	LinearLayout loadingIndicator;

    
    boolean loaded;
    public int bookId;
    Book bookInfo;
    int screenHeight;
    int screenWidth;
    ChapterResolver chapterResolver;
    /**
     * Stays null until collectChapterTitles fills it with every chapter node below the root, in
     * depth-first order. Indexes from "GoToChapter" refer to this order.
     */
    ArrayList chapters;
	public PopupHolder menuHelper;
    private LoadingDialog 	loadingDialog;
    /**
     * Set by reloadPage; onDestroy waits for it to end.
     */
    Thread pageThread;
    Thread loadThread;
    
    @Override
	public void onCreate(Bundle savedInstanceState) {		
		super.onCreate(savedInstanceState);
        this.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		setContentView(R.layout.htmlread);
		
		webView = (WebView)findViewById(R.id.appView);
		progressBar = (ProgressBar)findViewById(R.id.progressBar1);
		loadingIndicator = (LinearLayout)findViewById(R.id.fullscreen_loading_indicator);
        progressBar.setVisibility(View.GONE);
		loadingIndicator.setVisibility(View.GONE);
		
		menuHelper = new PopupHolder(HtmlReadActivity.this, webView);
		
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        screenHeight = this.getWindowManager().getDefaultDisplay().getHeight();
        screenWidth = this.getWindowManager().getDefaultDisplay().getWidth();
        ScreenHelperStatic.setupWindow(getWindow());

        // Defaults to -1 when the intent carries no "BookId" extra.
        bookId = getIntent().getIntExtra("BookId", -1);
        
        // The loading work runs off the main thread. Other classes reach this dialog through
        // getLoader.
        loadingDialog = new LoadingDialog(this, (byte) 0);
        loadingDialog.showMessage("");
        loadThread = new Thread(new HtmlReadLoadTask(this));
		loadThread.start();

	}
			
	/**
	 * startServer sends message 5 here when the resolver or server cannot be opened.
	 */
	Handler handler15 = new HtmlReadHandler(this);

	public final void loadBookInfo() {
		
		bookInfo = BookQuery.getBook(bookId);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back always finishes this screen and opens MainGroupActivity. Other keys return false
        // without calling super.
        if(keyCode == KeyEvent.KEYCODE_BACK){
        	goToMain();
        	return true;
        }
        return false;
    }

	@Override
	public void onPause(){
		super.onPause();
		// This only queues a script; progress is written later, when the page calls SavePosition.
		savePosition();
	}
    
	@Override
	protected void onDestroy() {

		super.onDestroy();
		savePosition();
		if(server != null)
			server.stop();
		// Blocks the main thread until the reload task started by reloadPage returns.
		if(pageThread != null && pageThread.isAlive()){
			try{
				pageThread.join();
			}catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}
	
	public final void goToMain()
	{	
		this.finish();
		Intent intent = new Intent();
		intent.setClass(this, MainGroupActivity.class);
		startActivity(intent);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
			switch (requestCode) {
			// Only request code 1 is handled. "GoToToPosition" holds a chapter position in its
			// first element; "GoToChapter" is an index into the flattened chapter list.
			case 1:
				if(resultCode == RESULT_OK) {
					if(intent.hasExtra("GoToToPosition")){
						int[] hasExtra = intent.getIntArrayExtra("GoToToPosition");
						if(hasExtra != null){
							loadChapter(hasExtra[0]);
							loadChapter(hasExtra[0]);
						}
					}
					if(intent.hasExtra("GoToChapter")){
						int chapterIndex = intent.getIntExtra("GoToChapter", -1);
						if(chapterIndex >= 0){
							if(chapters==null) collectChapterTitles();
							
							String foundUrl = null;
							
							// The index must be below chapters.size(). A null entry falls back to
							// the resolver's current URL.
							if(chapters.get(chapterIndex) == null){
								foundUrl = chapterResolver.currentUrl;
							}else{
								foundUrl = ((ChapterNode)chapters.get(chapterIndex)).url;
							}
							webView.loadUrl("http://127.0.0.1:" + port + foundUrl);
						}
					}
				}
				break;
			}
	}

	public final void loadCurrentPage() {
		webView.loadUrl("http://127.0.0.1:" + port + chapterResolver.currentUrl);
		
	}

	public final void goBack() {
		if(webView.canGoBack()){
			webView.goBack();
		}
		
	}

	private void loadChapter(int pos) {
		String url = chapterResolver.getChapterUrl(pos);
		webView.loadUrl("http://127.0.0.1:" + port + url);
	}

	public final void loadNextChapter() {
		if(chapters==null) collectChapterTitles();
		String curChapter = webView.getUrl().replaceAll("http://127.0.0.1:" + port, "");
		if(curChapter.indexOf("?")>=0){
			curChapter = curChapter.substring(0, curChapter.indexOf("?"));
		}
		// Nothing loads when the current path is not in the list or is the last entry.
		for (int i=0; i<chapters.size() ; i++) {
			if(((ChapterNode)chapters.get(i)).url.equalsIgnoreCase(curChapter)){
				if(i<chapters.size()-1) webView.loadUrl("http://127.0.0.1:" + port + ((ChapterNode)chapters.get(i+1)).url);
			}
		}
	}
	
	public final void openMore() {
		menuHelper.hide();
		final Intent i = new Intent();
		i.setClass(this, MoreActivity.class);
		// onActivityResult has no case for request code 3.
		startActivityForResult(i, 3);
	}
        	
    public final void toggleOrientation() {
    	menuHelper.hide();
		if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) 
		{
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}else{
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		screenHeight = this.getWindowManager().getDefaultDisplay().getHeight();
        screenWidth = this.getWindowManager().getDefaultDisplay().getWidth();
    }
        	
    public final void addBookmark() {
    	// The scroll offsets exist only inside the page, so they are read by script and come back
    	// through ChmPlugin.AddBookMark into getString2.
    	webView.loadUrl("javascript:window.ChmPlugin.AddBookMark(document.body.scrollLeft,document.body.scrollTop);");
	}
    
	/**
	 * Stores a bookmark with level set to the book id, count to the chapter index, rank to
	 * scrollTop and label to the page title.
	 */
	final public void getString2(int top) {
		String curChapter = webView.getUrl().replaceAll("http://127.0.0.1:" + port, "");
		if(curChapter.indexOf("?")>=0){
			curChapter = curChapter.substring(0, curChapter.indexOf("?"));
		}
		int chapterId = chapterResolver.getChapterIndex(curChapter);
    	menuHelper.hide();
    	
    	BookStatistics bm = new BookStatistics();
    	bm.level = bookId;
    	bm.lastTime = System.currentTimeMillis();
		bm.label = webView.getTitle();
		bm.count = chapterId;
		bm.rank = top;
		bm.ratio = 0;
		BookQuery.insertBookmark(bm);
		String bmSuccess = this.getResources().getString(R.string.jiaru_shuqian_success);
		Toaster.show(this, bmSuccess, Toast.LENGTH_SHORT);
	}
	
	/**
	 * The flattened list is built once and cached, but the title array is rebuilt on each call.
	 * For a root with children A (which has child A1) and B, the titles come out as [A, A1, B];
	 * the root itself is left out.
	 */
	private String[] collectChapterTitles() {
		if(chapters==null){
			chapters = new ArrayList();
			ChapterNode chapter = chapterResolver.getRootChapter();
			if(chapter.children !=null && chapter.children.size()>0){
				Iterator it = chapter.children.iterator();
				
				while (it.hasNext()) {
					ChapterNode ch = (ChapterNode) it.next();
					collectChapters(ch, chapters);
				}
			}
		}
		
        ArrayList arrayList = new ArrayList();
        Iterator in = chapters.iterator();
        while (in.hasNext()) {
        	ChapterNode cap = (ChapterNode) in.next();
            arrayList.add(cap.title);
        }
        String[] temp = (String[])arrayList.toArray(new String[arrayList.size()]);

		return temp;
	}

	/**
	 * Pre-order recursion: a node is added before its children, so the depth of the call stack
	 * follows the depth of the tree.
	 */
	private void collectChapters(ChapterNode chapter, ArrayList data) {
		data.add(chapter);
		if(chapter.children !=null && chapter.children.size()>0){
			Iterator it = chapter.children.iterator();
			while (it.hasNext()) {
				ChapterNode ch = (ChapterNode) it.next();
				collectChapters(ch, data);
			}
		}
	}
	
	private void savePosition(){
		webView.loadUrl("javascript:window.ChmPlugin.SavePosition(document.body.scrollLeft,document.body.scrollTop);");
	}
	
	/**
	 * The chapter index comes from the page path, but the title saved is the one already stored in
	 * bookInfo.lastReadChapter.
	 */
	public final void saveReadingProgress(int left, int top){
		
		String curChapter = webView.getUrl().replaceAll("http://127.0.0.1:" + port, "");
		if(curChapter.indexOf("?")>=0){
			curChapter = curChapter.substring(0, curChapter.indexOf("?"));
		}
		int chapterId = chapterResolver.getChapterIndex(curChapter);
		
		String chapterTitle = bookInfo.lastReadChapter;
		BookQuery.saveProgress(bookId, chapterId, top, left, 0F, 0, chapterTitle, 0 ,false);
		
	}
	
	public final void reloadPage() {
		menuHelper.hide();
		if(loadingDialog != null) loadingDialog.showMessage("");
		// The reload runs off the main thread; onDestroy joins this thread.
		pageThread = new Thread(new HtmlReadReloadTask(this));
		pageThread.start();
	}
	
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
    	// Returning false keeps the system options menu from opening, so the menu key shows the
    	// popup instead.
    	menuHelper.show();
		return false;
	}

	static LoadingDialog getLoader(HtmlReadActivity htmlReadActivity) {
		
		return htmlReadActivity.loadingDialog;
	}

	static String[] getChapterTitles(HtmlReadActivity htmlReadActivity) {
		return htmlReadActivity.collectChapterTitles();
	}

	static void setupWebView(HtmlReadActivity htmlReadActivity) {
		htmlReadActivity.webView.setWebChromeClient(new HtmlReadChromeClient(htmlReadActivity, htmlReadActivity));
		htmlReadActivity.webView.setWebViewClient(new HtmlReadViewClient(htmlReadActivity));
		htmlReadActivity.webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
		htmlReadActivity.webView.requestFocusFromTouch();
		htmlReadActivity.webView.addJavascriptInterface(new HtmlReadActivity$ChmPlugin(htmlReadActivity), "ChmPlugin");
		
		htmlReadActivity.gestureDetector = new GestureDetector(new HtmlReadGestureListener(htmlReadActivity));
		htmlReadActivity.webView.setOnTouchListener(new HtmlReadTouchListener(htmlReadActivity));
		
		WebSettings webSettings = htmlReadActivity.webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		webSettings.setLayoutAlgorithm(LayoutAlgorithm.NORMAL);
		// Pages that do not declare a charset are decoded as gb2312.
		webSettings.setDefaultTextEncodingName("gb2312");
		
		htmlReadActivity.loaded = false;
		
		// The starting chapter is the position saved in the book record.
		String url = htmlReadActivity.chapterResolver.getChapterUrl(htmlReadActivity.bookInfo.position);
		htmlReadActivity.webView.loadUrl("http://127.0.0.1:" + port + url);
	}

	static boolean initServer(HtmlReadActivity htmlReadActivity) {
		return htmlReadActivity.startServer();
	}
	
	/**
	 * On IOException it reports failure through handler15 and returns false. chapterResolver or
	 * server may then be left unset.
	 */
	private boolean startServer() {
		try {
			chapterResolver = new ChapterResolver(bookInfo.filePath, app);
			server = new LocalServer(""+port ,  chapterResolver);
		} catch (IOException e) {
			e.printStackTrace();
			handler15.sendEmptyMessage(5);
			return false;
		}
		return true;
	}

}
