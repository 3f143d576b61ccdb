/*
 * Shows a daily reading quote card built from a cached JSON file, and tells a ReadingGuideCallback
 * whether the card was shown. loadDailyReading first renders whatever the cache holds through
 * refreshFromCache, then sends a GET carrying the stored user id and hands the reply to
 * DailyReadingResponseHandler. parseAndRender reads the cache and inflates the daily_reading
 * layout into this view. It then either makes the view visible and calls onClose, or hides it and
 * calls onRead. An integer view tag under key -2 carries state between renders and can keep a
 * valid card hidden.
 */
package com.jaltelio.QDReader.ui.view;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.database.HttpRequest2;
import com.jaltelio.QDReader.database.SettingsStore;
import com.jaltelio.QDReader.ui.BaseActivity;
import com.jaltelio.QDReader.util.ApiUrls;
import com.jaltelio.QDReader.core.util.FileUtil;
import com.jaltelio.QDReader.util.ReadingDataLoader;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class GuideReadingView extends RelativeLayout {
	BaseActivity activity;
	ReadingDataLoader loader;
	JSONObject dailyData;
	ReadingGuideCallback listener;
	/**
	 * One listener instance serves both the close button and the whole card.
	 */
	View.OnClickListener clickListener = new DailyReadingClickListener(this);

	public GuideReadingView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		// The context must be a BaseActivity, because its app storage and strings are used later;
		// any other context fails this cast.
		activity = (BaseActivity) context;
		loader = new ReadingDataLoader(activity);
	}
	
	public final void loadDailyReading(){
		GuideReadingView.refreshFromCache(this);
		
		// Falls back to "0" when no id has been stored.
		String uid = SettingsStore.getString("SettingUedasGlobalId", "0");
		
		HttpRequest2.get(ApiUrls.baseUrl + "?uid=" + uid, new DailyReadingResponseHandler(this), false, true);		
	}
	
	/**
	 * Returns the parsed cache, or null when the file is absent or its text does not parse; parse
	 * errors are printed, not thrown.
	 */
	private JSONObject readCachedData(){
		File cache = new File(activity.app.getStorage().getDataDir() + "DailyReading.json");
		String cacheString = null;
		JSONObject json;
		if (cache.exists()){
			cacheString = FileUtil.readFile(cache, "UTF-8");
			try{
				json = new JSONObject(cacheString);
				return json;
			} catch (Exception e) {  
				e.printStackTrace(); 
			}  
		}
		json = null;
		return json;
	}
	
	/**
	 * Static package-level entry point so other classes can re-render a given view from the cache.
	 */
	static void refreshFromCache(GuideReadingView view)
	{
		view.parseAndRender();
	}
	
	private void parseAndRender()
	{
		JSONObject json = readCachedData();
		try {
			// A missing "Result" key throws JSONException, which the catch below turns into onRead
			// without changing visibility.
			if (json != null && json.getInt("Result") == 0) {
				dailyData = json.optJSONObject("Data");
				if (dailyData != null) {
					// Tag 2 marks an earlier failed render, and a later valid render clears it so
					// the card may show; a tag of 1 is left in place and keeps the card hidden.
					if (this.getTag(-2) != null &&  (Integer)this.getTag(-2) == 2) {
						this.setTag(-2, null);
					}
	
					String text = dailyData.optString("Text");
					String textBookName = dailyData.optString("BookName") + "/"
							+ dailyData.optString("AuthorName");
					
					String textBook = "";
					// org.json's optString gives the text "null" for a JSON null value, so each
					// field is checked against that string.
					if (textBookName != null && text != null && !dailyData.optString("BookName").equals("null") && !dailyData.optString("AuthorName").equals("null") && !text.equals("null"))
					{
						RelativeLayout dailyreading = (RelativeLayout) LayoutInflater.from(activity).inflate(R.layout.daily_reading, null);
						this.removeAllViews();
						this.addView(dailyreading);
						dailyreading.findViewById(R.id.dailyreading_close).setOnClickListener(clickListener);
						dailyreading.setOnClickListener(clickListener);
						dailyreading.findViewById(R.id.book_name);
						TextView bookDesc = (TextView) dailyreading.findViewById(R.id.book_desc);
						
						if (textBookName != null && textBookName.length() > 0){
							// The limit -1 keeps a trailing empty piece, so "Book/" gives ["Book",
							// ""] and index 1 exists even when the author name is empty.
							String[] bookandauthor = textBookName.split("/", -1);
							// For BookName "X" and AuthorName "Y" this yields "  --《X》Y " followed
							// by the zhu string.
							textBook = new StringBuilder().append("  --《").append(bookandauthor[0]).append("》").append(bookandauthor[1]).append(" ").append(activity.getString(R.string.zhu)).toString();
							
							// The quote is followed by the source line in grey, rendered as HTML.
							bookDesc.setText(Html.fromHtml(text + "<font color='#707070'>" + textBook + "</font>"));
							if (this.getTag(-2) == null) {
								if (listener != null) {
									listener.onClose();				
								}
								this.setVisibility(VISIBLE);
							}						
						}else{
							this.setVisibility(View.GONE);
							if (listener != null) {
								listener.onRead();
							}
						}
					}else{
						if (listener != null) {
							listener.onRead();
						}
						this.setVisibility(View.GONE);
					}
				} else {
					if (listener != null) {
						listener.onRead();
					}			
					this.setVisibility(View.GONE);
				}
			} else {
				// A failed or non-zero result sets tag 2 unless the tag is already 1.
				if (this.getTag(-2) == null || (Integer)this.getTag(-2) != 1) {
					this.setTag(-2, 2);			
				}
				if (listener != null) {
					listener.onRead();
				}				
				this.setVisibility(View.GONE);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			if (listener != null) {
				listener.onRead();
			}		
		}
	}
	
	public final void show(){
		// If the view is already visible, only a running animation is stopped; otherwise the view
		// is shown and faded in over 100 ms.
		if (this.getVisibility() == View.VISIBLE){
			cancelAnimation();
		}else{
			this.setVisibility(View.VISIBLE);
			cancelAnimation();
			AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f); 
			alphaAnimation.setDuration(100);
			this.startAnimation(alphaAnimation);		
		}
	}
	
	public final void hide(){
		// Mirror of show: sets GONE first, then starts a 100 ms fade-out.
		if (this.getVisibility() == View.GONE){
			cancelAnimation();
		}else{
			this.setVisibility(View.GONE);
			cancelAnimation();
			AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.0f); 
			alphaAnimation.setDuration(100);
			this.startAnimation(alphaAnimation);		
		}
	}
	
	private void cancelAnimation(){
		if (this.getAnimation() != null){
			this.clearAnimation();
		}		
	}
	
	public final void setCallback(ReadingGuideCallback k){
		listener = k;
	}
}
