/*
 * Supplies the pager's two pages, creating each view once, storing it on the activity and
 * appending it to pageViews, then reusing it on later calls. The page views serve as their own
 * keys, so isViewFromObject is an identity check and destroyItem only detaches the view from the
 * container.
 */
package com.jaltelio.QDReader.dianle;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

// viewpager数据适配器
public final class DianlePagerAdapter extends PagerAdapter{
	final DianleActivity activity;

	public DianlePagerAdapter(DianleActivity activity){
		this.activity = activity;
	}

	@Override
	public final int getCount(){
		return 2;
	}

	@Override
	public final boolean isViewFromObject(View view, Object object){
		return view == object;
	}

	@Override
	public final Object instantiateItem(ViewGroup container, int position){
		LinearLayout view = null;
		switch (position){
		case 0:
			if (activity.splendidView == null){
				activity.splendidView = new DianleSplendidAppView(activity);
				// Only the first page is refreshed on creation; the task page waits for the
				// refresh that a page selection triggers.
				activity.splendidView.refresh();
				activity.pageViews.add(activity.splendidView);
			}
			view = activity.splendidView;
			break;
		case 1:
			if (activity.deepTaskView == null){
				activity.deepTaskView = new DeepTaskView(activity);
				activity.pageViews.add(activity.deepTaskView);
			}
			view = activity.deepTaskView;
			break;
		default:
			break;
		}
		container.addView(view, 0);
		return view;
	}

	@Override
	public final void destroyItem(ViewGroup container, int position, Object object){
		container.removeView((View) object);
	}

	// 移除页面视图
	public final void $OOOOOOOOOOOOOOOO(View container, Object object){
		((ViewPager) container).removeView((View) object);
	}
}
