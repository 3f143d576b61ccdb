/*
 * An activity that pages through the strings passed in the "data" extra, using a ViewPager that
 * opens at "image_position". A DragableCircle drawn over the layout shows the current page. It is
 * sized from the list length and kept in step through onPageSelected. getViewPager gives other
 * package classes access to the private pager.
 */
package com.jaltelio.QDReader.ui.view;

import android.app.Activity;
import android.os.Bundle;
import androidx.viewpager.widget.ViewPager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.ui.widget.DragableCircle;

import java.util.ArrayList;

public class ContentPreView extends Activity implements ViewPager.OnPageChangeListener
{
	private ViewPager viewPager;
	private TextView pageText;
	DragableCircle pageIndicator;
	
	static ViewPager getViewPager(ContentPreView view)
	{
		return view.viewPager;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.contentpreview);
		RelativeLayout pageLayout = (RelativeLayout) this.findViewById(R.id.relativelayout_contentpre);
		// The intent must carry extras, or bundle.getInt throws. A missing "data" list fails at
		// strings.size(), and a missing position defaults to 0.
		Bundle bundle = this.getIntent().getExtras();
		int index = bundle.getInt("image_position");
		ArrayList<String> strings = bundle.getStringArrayList("data");
		this.pageText = (TextView) this.findViewById(R.id.page_text);
		this.viewPager = (ViewPager) this.findViewById(R.id.view_pager);
		this.pageIndicator = new DragableCircle(this);
		RelativeLayout.LayoutParams layoutparams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
		// Leaves a 10-pixel gap below the indicator.
		layoutparams.setMargins(0, 0, 0, 10);
		pageLayout.addView(this.pageIndicator, layoutparams);
		this.pageIndicator.setPageCount(strings.size());
		ContentPreViewPagerAdapter adapter = new ContentPreViewPagerAdapter(this, this, strings, new ContentPreViewImageListener(this));
		this.viewPager.setAdapter(adapter);
		// The listener is registered before the jump to the starting page, so the indicator can be
		// told of that jump.
		this.viewPager.addOnPageChangeListener(this);
		this.viewPager.setCurrentItem(index);
	}
	
	@Override
	public void onPageScrollStateChanged(int arg0)
	{
	}
	
	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2)
	{
	}
	
	// 翻页时更新页码指示器
	@Override
	public void onPageSelected(int arg0)
	{
		this.pageIndicator.setCurrentPage(arg0);
		// Schedules a redraw so the indicator shows the new page.
		this.pageIndicator.postInvalidate();
	}
	
}
