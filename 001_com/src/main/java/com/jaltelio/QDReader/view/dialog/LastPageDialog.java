/*
 * Shows a last-page feedback prompt as soon as it is built and records the user's reply in
 * QDConfig. Each of the three buttons stores the current version code under "PachageInfoOldCode",
 * dismisses the dialog and adds one to its own counter setting. The like button then opens the
 * app's store page, and the unlike button opens SubmitFeedBackActivity. Cancelling stores the
 * version code through DialogCancelListener, and the checkbox raises the "noshow" counter.
 */
package com.jaltelio.QDReader.view.dialog;

import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.jaltelio.QDReader.ui.activity.BaseActivity;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.SubmitFeedBackActivity;
import com.jaltelio.QDReader.core.config.AppConfig;
import com.jaltelio.QDReader.core.config.QDConfig;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.framework.widget.toast.QDToast;
import com.jaltelio.QDReader.dialog.QDAlertDialogBuilder;

public class LastPageDialog implements View.OnClickListener, CompoundButton.OnCheckedChangeListener
{
	BaseActivity activity;

	QDAlertDialogBuilder dialog;

	CheckBox noShowCheckBox;

	Button likeButton, unlikeButton, nextSayButton;

	View rootView;

	LayoutInflater mInflater;

	/**
	 * There is no separate show call: initViews inflates, shows and wires the dialog, so building
	 * an instance displays it.
	 */
	public LastPageDialog(BaseActivity activity)
	{
		if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
			System.out.print(AntiLazyLoad.class);
		}
		this.activity = activity;
		mInflater = activity.getLayoutInflater();
		initViews();
	}



	private void initViews()
	{
		rootView = mInflater.inflate(R.layout.book_lastpage_comment_dialog, null);
		noShowCheckBox = (CheckBox) rootView.findViewById(R.id.checkbox_next_noshow);
		likeButton = (Button) rootView.findViewById(R.id.btn_like);
		unlikeButton = (Button) rootView.findViewById(R.id.btn_unlike);
		nextSayButton = (Button) rootView.findViewById(R.id.btn_next_say);
		dialog = new QDAlertDialogBuilder(activity);
		dialog.addCustomView(rootView).show();
		// The cancel listener goes on the dialog returned after show, so it covers cancels but not
		// the dismiss calls the buttons make.
		dialog.getDialog().setOnCancelListener(new DialogCancelListener(LastPageDialog.this));
		noShowCheckBox.setOnCheckedChangeListener(this);
		likeButton.setOnClickListener(LastPageDialog.this);
		unlikeButton.setOnClickListener(LastPageDialog.this);
		nextSayButton.setOnClickListener(LastPageDialog.this);

	}

	/**
	 * Every change adds one, whether the box was checked or unchecked, so the counter counts
	 * toggles rather than the box state. A stored value that is not an integer makes parseInt
	 * throw.
	 */
	@Override
	public void onCheckedChanged(CompoundButton arg0, boolean arg1)
	{
		QDConfig.getInstance().SetSetting("noshow",
				String.valueOf(Integer.parseInt(QDConfig.getInstance().GetSetting(
						"noshow", "0")) + 1));
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.btn_like:
			// Every branch writes the version code before dismissing, so it is saved even if a
			// later step fails.
			QDConfig.getInstance().SetSetting("PachageInfoOldCode",
					String.valueOf(AppConfig.getInstance().getVersionCode()));
			dialog.dismiss();
			QDConfig.getInstance().SetSetting("like",
					String.valueOf(Integer.parseInt(QDConfig.getInstance().GetSetting(
							"like", "0")) + 1));
			String marketUri = "market://details?id=" + activity.getApplicationContext().getPackageName();
			// When no installed app handles the market URI, startActivity throws and a toast is
			// shown instead; the counter and version code are already saved by then.
			try
			{
				Intent localIntent = new Intent("android.intent.action.VIEW");
				localIntent.setData(Uri.parse(marketUri));
				activity.startActivity(localIntent);

			} catch (Exception e)
			{
				QDToast.Show(activity,
						activity.getResources().getString(R.string.meiyou_yingyongshichang), 0);
			}
			break;
		case R.id.btn_unlike:
			QDConfig.getInstance().SetSetting("PachageInfoOldCode",
					String.valueOf(AppConfig.getInstance().getVersionCode()));
			dialog.dismiss();
			QDConfig.getInstance().SetSetting("unlike",
					String.valueOf(Integer.parseInt(QDConfig.getInstance().GetSetting(
							"unlike", "0")) + 1));
			Intent intent = new Intent();
			intent.setClass(activity, SubmitFeedBackActivity.class);
			activity.startActivity(intent);
			break;
		case R.id.btn_next_say:
			QDConfig.getInstance().SetSetting("PachageInfoOldCode",
					String.valueOf(AppConfig.getInstance().getVersionCode()));
			dialog.dismiss();
			// This counter defaults to "1", unlike the other two, so the first tap stores "2".
			QDConfig.getInstance().SetSetting("nextsay",
					String.valueOf(Integer.parseInt(QDConfig.getInstance().GetSetting(
							"nextsay", "1")) + 1));
			break;
		}
	}
}
