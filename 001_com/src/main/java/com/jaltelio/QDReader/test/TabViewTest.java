/*
 * Test screen for QDTabView with two instances. The first uses two tabs and default styling. The
 * second uses custom colors, dimension resources and three tabs, with the middle tab selected. One
 * shared TabClickListener receives clicks from both.
 */
package com.jaltelio.QDReader.test;

import android.graphics.Color;
import android.os.Bundle;

import com.jaltelio.QDReader.ui.activity.BaseActivity;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.ui.widget.QDTabView;

public class TabViewTest extends BaseActivity {

	public TabViewTest() {
		 if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
			 System.out.print(AntiLazyLoad.class);
			}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.qd_tab_view_test);
		tabView1 = (QDTabView)findViewById(R.id.tab_view1);
		tabView1.setTabText(new String[]{"左边","右边"});
		tabView2 = (QDTabView)findViewById(R.id.tab_view2);
		tabView2.setSelectedColor(Color.parseColor("#10c1b8"));
		tabView2.setUnSelectedColor(Color.WHITE);
		// Takes dimension resource ids, not pixel values.
		tabView2.setTabTextSize(R.dimen.textsize_10);
		tabView2.setHorizontalPadding(R.dimen.length_10);
		tabView2.setTabText(new String[]{"第一页","第二页","第三页"});
		// Index 1 selects the second of the three tabs.
		tabView2.setSelectedTab(1);
		// One listener object serves both tab views, so it must tell them apart by itself.
		TabClickListener clickListener = new TabClickListener(TabViewTest.this );
		tabView1.setOnTabViewClickListener(clickListener);
		tabView2.setOnTabViewClickListener(clickListener);
	}

	QDTabView tabView1, tabView2;
}
