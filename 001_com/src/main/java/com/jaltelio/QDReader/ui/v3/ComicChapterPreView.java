/*
 * Previews the images passed in the Intent extra data in two ways: as pages of a ViewPager that
 * opens at image_position, and as rows of a ListView over the same list. Each adapter is given its
 * own image callback class. The screen's width and height in pixels are stored in fields once the
 * pager has been set up.
 */
package com.jaltelio.QDReader.ui.v3;

import android.app.Activity;
import android.os.Bundle;
import androidx.viewpager.widget.ViewPager;
import android.util.DisplayMetrics;
import android.widget.ListView;
import android.widget.TextView;

import com.jaltelio.QDReader.R;

import java.util.ArrayList;

public class ComicChapterPreView extends Activity implements ViewPager.OnPageChangeListener {
	
	private ViewPager viewPager;
	ArrayList imageList;
	private ListView listView;
	private TextView pageText;
	int width;
	int height;

	// Accessors used by the helper classes of this screen.
	static ListView getListView(ComicChapterPreView activity) {
		return activity.listView;
	}

	static ViewPager getViewPager(ComicChapterPreView activity) {
		return activity.viewPager;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.contentpreview);
		findViewById(R.id.relativelayout_contentpre);
		
		Bundle extras = getIntent().getExtras();		
		// getInt returns 0 when image_position is missing, so the pager then opens on the first
		// image.
		int imageIndex = extras.getInt("image_position");
		imageList = extras.getStringArrayList("data");
		listView = (ListView) findViewById(R.id.contentpreview_listview);
		pageText = (TextView) findViewById(R.id.page_text);
		viewPager = ((ViewPager) findViewById(R.id.view_pager));
		

		ComicPreviewPagerAdapter comicPreViewPagerAdapter = new ComicPreviewPagerAdapter(
                this, this, imageList, new ChapterPreImageListener(this));
		viewPager.setAdapter(comicPreViewPagerAdapter);
		viewPager.setCurrentItem(imageIndex);
		viewPager.setOnPageChangeListener(this);	
		// The display is measured after the pager adapter and listener have been set.
		DisplayMetrics metric = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metric);
		width = metric.widthPixels;
		height = metric.heightPixels;

		ContentPreviewAdapter adapter = new ContentPreviewAdapter(this,this,imageList,new ContentPreviewImageCallback(this));
		listView.setAdapter(adapter);
	}

	/**
	 * Page scroll and selection changes need no handling here.
	 */
	@Override
	public final void onPageScrollStateChanged(int arg0)
	{
	}

	@Override
	public final void onPageScrolled(int arg0, float arg1, int arg2)
	{
	}

	@Override
	public final void onPageSelected(int arg0)
	{
	}
}
