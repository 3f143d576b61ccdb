/*
 * Shows a screen titled with the gengxin_tixing string that holds an UpDateView. It has a back
 * button that closes the screen and a help button that opens the auto-buy help page, and the
 * activity handles both clicks itself.
 */
package com.jaltelio.QDReader;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.jaltelio.QDReader.components.api.Urls;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.ui.activity.BaseActivity;
import com.jaltelio.QDReader.ui.view.UpDateView;
import com.jaltelio.QDReader.widget.QDImageView;

public class UpDateActivity extends BaseActivity implements View.OnClickListener
{
	private TextView backButton;
	private TextView titleView;
	private UpDateView updateView;
	private QDImageView helpButton;

	/**
	 * Touches the AntiLazyLoad class only when NotDoVerifyClasses.DO_VERIFY_CLASSES is true;
	 * otherwise construction does nothing extra.
	 */
	public UpDateActivity()
	{
		if (NotDoVerifyClasses.DO_VERIFY_CLASSES)
		{
			System.out.print(AntiLazyLoad.class);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// The layout must be set before initViews and initUpdateView, because their findViewById
		// lookups search the inflated content.
		setContentView(R.layout.update_activity);
		initViews();
		initUpdateView();
	}

	private void initViews()
	{
		backButton = (TextView) findViewById(R.id.btnBack);
		titleView = (TextView) findViewById(R.id.title);
		helpButton = (QDImageView) findViewById(R.id.help);
		titleView.setText(getString(R.string.gengxin_tixing));
		backButton.setOnClickListener(this);
		helpButton.setOnClickListener(this);
	}

	private void initUpdateView()
	{
		// The view loads its notices itself when it is inflated.
		updateView = (UpDateView) findViewById(R.id.update_view);
	}

	@Override
	public void onClick(View v)
	{
		// Clicks from any other view fall through and do nothing.
		switch (v.getId())
		{
		case R.id.btnBack:
			finish();
			break;
		// Help opens the in-app browser on the auto-buy help URL with the bottom bar shown.
		case R.id.help:
			openInternalUrl(Urls.getAutoBuyHelpUrl(), true);
			break;
		}
	}

}
