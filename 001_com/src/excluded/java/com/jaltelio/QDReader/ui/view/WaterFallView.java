/*
 * Lays out a two-column staggered grid of comic covers inside a ScrollView, fed by a list of maps
 * from setData. onLayout must run first, since it captures the two column layouts, the column
 * width and the viewport height that loadMore and refreshVisibleCovers rely on. loadMore adds the
 * next page of 15 items through addItem. addItem scales each cover to the column width, puts it in
 * the shorter column and stores its top and bottom offsets as view tags. refreshVisibleCovers
 * compares those offsets with the scroll position, then sets cached bitmaps or starts a
 * CoverLoadTask.
 */
package com.jaltelio.QDReader.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.database.BitmapCache;
import com.jaltelio.QDReader.database.ImageCache;
import com.jaltelio.QDReader.database.SettingsStore;
import com.jaltelio.QDReader.ui.BaseActivity;
import com.jaltelio.QDReader.update.CoverImageLoader;
import com.jaltelio.QDReader.util.DensityUtil;
import com.jaltelio.QDReader.core.util.Logger;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class WaterFallView extends ScrollView implements View.OnTouchListener{
	/**
	 * Static, so every instance posts to the same handler.
	 */
	private static Handler loadMoreHandler = new WaterFallScrollHandler();
	List dataList;
	/**
	 * Per-position flags, set to true once addItem receives a bitmap for that position.
	 */
	private List loadedFlags;
	/**
	 * Item views in position order; addItem relies on the list index equalling the position.
	 */
	private List itemViews;
	BaseActivity activity;
	private CoverImageLoader coverLoader;
	private LinearLayout firstColumn;
    private LinearLayout secondColumn;
	private int firstColumnHeight;
    private int secondColumnHeight;
	private int columnWidth;
    /**
     * Number of 15-item pages already added.
     */
    private int pageIndex;
    private boolean laidOut;
    /**
     * Static, so it holds the height of whichever instance last ran its first layout.
     */
    private static int viewportHeight;
	private ComicFrontPageItemView currentItem;
    private static View firstChild;
    /**
     * Every constructor replaces this with a new empty set, for all instances.
     */
    private static Set loadTasks;
    /**
     * Stays -1 until setCurrentIndex is called.
     */
    private static int currentIndex = -1;	

	public WaterFallView(Context context, AttributeSet attrs) {
		super(context, attrs);
		dataList = new ArrayList();
		loadedFlags = new ArrayList();
		itemViews = new ArrayList();
		activity = (BaseActivity)context;
		coverLoader = new CoverImageLoader(context, null, 0, 0);
		loadTasks = new HashSet();
		this.setOnTouchListener(this);
	}
	
	public final void setData(ArrayList list)
	{
	    this.dataList = list;
	    // Appends one false flag per entry; earlier flags are not cleared.
	    for (int i = 0; i < dataList.size(); i++) {
	    	loadedFlags.add(false);
	    }
	    Logger.log(dataList.size() + "setdata");
	}
	
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		
		// Runs only on the first layout that reports a change, so later size changes do not update
		// these values.
		if (changed && !laidOut)
        {
			viewportHeight = this.getHeight();
			firstChild = this.getChildAt(0);        
	        firstColumn = (LinearLayout)this.findViewById(R.id.first_column);
	        secondColumn = (LinearLayout)this.findViewById(R.id.second_column);
	        columnWidth = firstColumn.getWidth();
	        laidOut = true;
        }
	}
	
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (laidOut) {
			firstChild = this.getChildAt(0);
		}
	}
	
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Clears the shared reference only when it still points at this view's child, which leaves
		// another instance's reference in place.
		if (firstChild != null && firstChild == this.getChildAt(0)) {
			firstChild = null;
		}
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()){
	        case MotionEvent.ACTION_CANCEL:
	        	break;
	        case MotionEvent.ACTION_DOWN:
	        	break;
	        case MotionEvent.ACTION_MOVE:
	           break;
	        case MotionEvent.ACTION_OUTSIDE:
	        break;
	        case MotionEvent.ACTION_UP:
	        	// Posted 5 ms later with this view as the payload; returning false leaves the
	        	// touch to the ScrollView's own scrolling.
	        	Message msg = new Message();
	        	msg.obj = this;
	        	Logger.log("ontouch_will_loadmore");
	        	loadMoreHandler.sendMessageDelayed(msg, 5);
	        	break;
	        default:
	        	break;
	        }
	        return false;
	}
	
	static Handler getLoadMoreHandler(){
		return loadMoreHandler;
	}
	
	public final void loadMore(){
		ImageCache.clear();
		Logger.log("WaterFallViewHelp-loadmore");
        // The literal equals Environment.MEDIA_MOUNTED; when storage is not mounted, only a toast
        // is shown.
        if ("mounted".equals(Environment.getExternalStorageState())){
        	// Page 2, for example, covers items 30 to 44, with end clipped to the list size below.
        	int begin = pageIndex * 15;
        	int end = pageIndex * 15 + 15;
        	if (begin < this.dataList.size())
        	{
        		// The first page loads without a toast.
        		if (pageIndex != 0)
        		{
        			Toast.makeText(this.getContext(), "正在加载...", Toast.LENGTH_SHORT).show();
        		}
        		
        		if (end > this.dataList.size())
        		{
        			end = this.dataList.size();
        		}
        		
        		for ( ; begin < end; begin++){
    				int width = Integer.parseInt(((Map)this.dataList.get(begin)).get("CoverWith").toString());
    				int height = Integer.parseInt(((Map)this.dataList.get(begin)).get("CoverHeight").toString());
    				// Scales the height by the ratio of cover width to column width: a 300x400
    				// cover in a 150 px column gives 400 / (300 / 150.0) = 200. CoverWith and
    				// CoverHeight must be numeric text, or parseInt throws.
    				height =(int) (height / (width / (columnWidth * 1.0)));
    				width = columnWidth;
    				this.addItem(begin, null, width, height);
    				if (SettingsStore.getString("SettingComicCoverNoImage", "").equals("1")){
    					// With the setting at "1", a task is started for each new item and kept in
    					// the shared loadTasks set.
    					CoverLoadTask task = new CoverLoadTask(WaterFallView.this, (Map) this.dataList.get(begin), begin);
    					loadTasks.add(task);
    					task.execute(new String[0]);    					
    				}		
        		}
        		pageIndex++;        		
        	}
        	else if (pageIndex > 0)
        	{
	        	Toast.makeText(this.getContext(), "已没有更多图片", Toast.LENGTH_SHORT).show();
        	}
        }else{
        	Toast.makeText(this.getContext(), "未发现SD卡", Toast.LENGTH_SHORT).show();
        }    	
	}
	
	public final void refreshVisibleCovers(){
        Logger.log("WaterFallViewHelp-checkVisibility");
        
        for (int i = 0; i < this.itemViews.size(); i++){
	    	ComicFrontPageItemView item = (ComicFrontPageItemView)this.itemViews.get(i);
	    	int topScope = (Integer)item.getTag(R.string.border_top);
	    	int bottomScope = (Integer)item.getTag(R.string.border_bottom);
        	// An item counts as visible when it overlaps the window from scrollY to scrollY plus
        	// the viewport height. At scrollY 1000 and height 800, an item from 1700 to 2000
        	// qualifies, since 2000 > 1000 and 1700 < 1800.
        	if (bottomScope > this.getScrollY() && topScope < this.getScrollY() + viewportHeight)
        	{
    	    	// The tag under image_url holds the item position, not a URL; the cover's
    	    	// CoverPath is the cache key.
    	    	int position = (Integer)item.getTag(R.string.image_url);
    	    	String imageurl = ((String)(((Map)this.dataList.get(position)).get("CoverPath")));
    	    	
    	    	CoverImageLoader loader = coverLoader;
    	    	Bitmap bitmap = BitmapCache.get(imageurl);
    	    	
    	    	if (bitmap != null){
    	    		item.setCoverBitmap(bitmap);
    	    	}else{
    	    		Log.i("needtoload", "needtoload");
					// A task starts when the setting is "1"; otherwise it starts only when this
					// position has already received a bitmap once.
					if (SettingsStore.getString("SettingComicCoverNoImage", "").equals("1")){
						CoverLoadTask task = new CoverLoadTask(WaterFallView.this, item, position);
						task.execute(new String[0]);
					}else if ((Boolean)loadedFlags.get(position)){
						CoverLoadTask task = new CoverLoadTask(WaterFallView.this, item, position);
						task.execute(new String[0]);
					}    	    		
    	    	}
        	}
        }
	}
	public final void addItem(int position, Bitmap coverBitmap, int width, int height)
	{
		if (coverBitmap != null)
			Log.i("WaterFallViewHelp", "image");
		else
			Log.i("WaterFallViewHelp", "Noimage");
		
	    // A view already exists for this position, so only its cover is updated.
	    if (itemViews.size() - 1 >= position){
	    	currentItem = (ComicFrontPageItemView)itemViews.get(position);
	    	if (coverBitmap != null){
	    		currentItem.setCoverBitmap(coverBitmap);
				loadedFlags.set(position, true);
	    	}
	    	else{
	    		currentItem.clearCover();
	    	}
	    	
	    }else{
	    	currentItem = new ComicFrontPageItemView(this.getContext());
	    	currentItem.setItemSize(width, height);
		    	
		    if (coverBitmap != null){
	    		currentItem.setCoverBitmap(coverBitmap);
				loadedFlags.set(position, true);
		    }
		    else{
		    	currentItem.clearCover();
		    }
		    
		    
		    // The map must hold BookName and ChapterCount as String and BookStatus and BookId as
		    // Integer, or these casts throw.
		    String bookName = (String) ((Map) this.dataList.get(position)).get("BookName");
		    String comicchapterCount = (String) ((Map) this.dataList.get(position)).get("ChapterCount");
		    int bookStatus = (Integer) ((Map) this.dataList.get(position)).get("BookStatus");
		    currentItem.setStatus(bookName, comicchapterCount, bookStatus);
		    	
			currentItem.setTag(R.string.image_url, position);
			Integer bookId = (Integer) ((Map) this.dataList.get(position)).get("BookId");
			currentItem.setOnClickListener(new WaterFallClickListener(this, position, bookId));
			// New items go to the shorter column, with ties going to the first, and each item adds
			// its height plus 35 dp. With columns at 500 and 480 px and a 200 px cover, the item
			// goes to the second column with top 480 and bottom 680 plus 35 dp in pixels.
			if (this.firstColumnHeight <= this.secondColumnHeight) {
				currentItem.setTag(R.string.border_top, this.firstColumnHeight);
				this.firstColumnHeight += height + DensityUtil.dpToPx(this.getContext(),35);
				currentItem.setTag(R.string.border_bottom, this.firstColumnHeight);
				firstColumn.addView(currentItem);
			}
			else {
				currentItem.setTag(R.string.border_top, this.secondColumnHeight);
				this.secondColumnHeight += height + DensityUtil.dpToPx(this.getContext(),35);;
				currentItem.setTag(R.string.border_bottom, this.secondColumnHeight);
				secondColumn.addView(currentItem);
				}
	    	
			itemViews.add(currentItem);    		    		
	    }
	}
	
	/**
	 * These static getters and setters give classes in the package access to private and shared
	 * state.
	 */
	static int getViewportHeight(){
		return viewportHeight;
	}
	
	static View getFirstChild(){
		return firstChild;
	}
	
	static Set getLoadTasks(){
		return loadTasks;
	}
	
	static CoverImageLoader getCoverLoader(WaterFallView view){
		return view.coverLoader;
	}
	
	static ComicFrontPageItemView getCurrentItem(WaterFallView view){
		return view.currentItem;
	}
	
	static List getLoadedFlags(WaterFallView view)
	{
		return view.loadedFlags;
	}
	
	static int getCurrentIndex(){
		return currentIndex;
	}
	
	static void setCurrentIndex(int index){
		currentIndex = index;
	}
	
	static int getColumnWidth(WaterFallView view){
		return view.columnWidth;
	}
}
