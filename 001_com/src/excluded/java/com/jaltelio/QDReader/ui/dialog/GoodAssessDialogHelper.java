/*
 * Builds and shows an end-of-book rating dialog as soon as the helper is constructed. The
 * constructor inflates a custom layout, shows it through QDAlertDialog, then finds a checkbox and
 * three buttons and attaches a listener to each. The three button listeners get both this helper
 * and the dialog, while the checkbox listener gets only the helper.
 */
package com.jaltelio.QDReader.ui.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.ui.BaseActivity;
import com.jaltelio.QDReader.ui.widget.QDAlertDialog;

/**
 * 书末评价弹窗
 */
public final class GoodAssessDialogHelper {
	BaseActivity activity;
	Button likeButton; //喜欢
	Button unlikeButton; //不喜欢
	Button nextButton; //下一次说
	CheckBox noShowCheckBox;
	View dialogView;

	public GoodAssessDialogHelper(BaseActivity activity) {
		this.activity = activity;
		// The cast requires the root of goodassess_dialog to be a LinearLayout; inflating with a
		// null parent applies no parent layout params.
		dialogView = (LinearLayout) activity.getLayoutInflater().inflate(R.layout.goodassess_dialog, null);
		QDAlertDialog builder = new QDAlertDialog(activity);
		builder.setCustomView(dialogView).show();
		noShowCheckBox = (CheckBox) dialogView.findViewById(R.id.checkbox_next_noshow);
		noShowCheckBox.setOnCheckedChangeListener(new NoShowCheckListener(this));
		likeButton = (Button) dialogView.findViewById(R.id.button_like_booklast_goodassess);
		likeButton.setOnClickListener(new GoodAssessClickListener(this, builder));
		unlikeButton = (Button) dialogView.findViewById(R.id.button_unlike_booklast_goodassess);
		unlikeButton.setOnClickListener(new UnlikeClickListener(this, builder));
		nextButton = (Button) dialogView.findViewById(R.id.button_nextassess_booklast_goodassess);
		nextButton.setOnClickListener(new NextSayClickListener(this, builder));
	}
}
