/*
 * Test screen that loads one QDRoundRectImageView from its layout, turns on rounding for its top
 * and bottom corners, sets a 6dp corner radius converted to pixels for this device, and calls
 * refreshShape after all three settings.
 */
package com.jaltelio.QDReader.test;

import android.os.Bundle;

import com.jaltelio.QDReader.ui.activity.BaseActivity;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.core.util.DensityUtil;
import com.jaltelio.QDReader.widget.QDRoundRectImageView;

public class QDRoundRectImageViewTestActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.qd_round_rect_imageview_testactivity);
		QDRoundRectImageView qdRoundRectImageView = (QDRoundRectImageView) this.findViewById(R.id.mImageView);
		qdRoundRectImageView.setRoundTop();
		qdRoundRectImageView.setRoundBottom();
		qdRoundRectImageView.setCornerRadius(DensityUtil.dp2px(this, 6.0F));
		qdRoundRectImageView.refreshShape();
	}
}
