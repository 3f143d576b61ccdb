/*
 * Hosts a WallOfferGameSplendidView, loads its data on create and again on each restart, and
 * forwards activity results to it. The "OfferWallTypeSetting" extra, "4" by default, sets the
 * layout: "4" hides the draggable top layout and the cursor, while "3" shows both and initialises
 * OfferWallHelper. The super-app button opens the offer wall through OfferWallHelper with a
 * WallOfferSuperAppListener.
 */
package com.jaltelio.QDReader;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.jaltelio.QDReader.components.statistics.StatTracker;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.ui.activity.BaseActivity;
import com.jaltelio.QDReader.util.OfferWallHelper;
import com.jaltelio.QDReader.view.CursorIndicator;
import com.jaltelio.QDReader.view.WallOfferGameSplendidView;
import com.jaltelio.QDReader.widget.QDImageView;

public class WallOfferGameMainActivity extends BaseActivity implements View.OnClickListener
{
	private WallOfferGameSplendidView splendidView;
	private View topLayout;
	private TextView wallOfferButton;
	private String offerWallType = "4";
	private QDImageView cursorImage;
	CursorIndicator splendidCursor;

	public WallOfferGameMainActivity()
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
		setContentView(R.layout.game_walloffer_main_activity);
		Intent intent = getIntent();
		// Without the extra the type stays "4".
		if (intent != null && intent.hasExtra("OfferWallTypeSetting"))
		{
			offerWallType = intent.getStringExtra("OfferWallTypeSetting");
		}
		initViews();
		bindClickListeners();
		StatTracker.trackEvent("qd_P_UserCenter_free1", false);
	}

	private void initViews()
	{
		splendidView = (WallOfferGameSplendidView) findViewById(R.id.walloffer_game);
		topLayout = findViewById(R.id.dragableTopLayout);
		wallOfferButton = (TextView) findViewById(R.id.mWallOfferGameBtn);
		cursorImage = (QDImageView) findViewById(R.id.imgCursor);
		// The indicator is built from the cursor image with the values 2 and 0;
		// onConfigurationChanged rebuilds it the same way.
		splendidCursor = new CursorIndicator(this, cursorImage, 2, 0);
		if (offerWallType != null)
		{
			// A type other than "3" or "4" matches neither branch and leaves the top layout as
			// inflated; the check after loadData still hides its cursor.
			if (offerWallType.equals("4"))
			{
				topLayout.setVisibility(View.GONE);
				splendidCursor.setVisibility(View.GONE);
			} else if (offerWallType.equals("3"))
			{
				topLayout.setVisibility(View.VISIBLE);
				splendidCursor.setVisibility(View.VISIBLE);
				OfferWallHelper.init(this);
			}
		}
		splendidView.loadData(true, true);
		// This hides the cursor unless the type branch above showed it.
		if (!"3".equals(offerWallType))
		{
			splendidCursor.setVisibility(View.GONE);
		}
	}

	private void bindClickListeners()
	{
		findViewById(R.id.btnBack).setOnClickListener(this);
		findViewById(R.id.mWallOfferSuperAppBtn).setOnClickListener(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Results go on to the embedded view unchanged after the base class has handled them.
		splendidView.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v)
	{
		if (v.getId() == R.id.btnBack)
		{
			finish();
		} else if (v.getId() == R.id.mWallOfferSuperAppBtn)
		{
			OfferWallHelper.showOfferWall(this,new WallOfferSuperAppListener(this));
			StatTracker.trackEvent("qd_D46", false);
		}

	}

	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);
		// A fresh indicator replaces the old one on each configuration change and gets the same
		// visibility rule as initViews. The top layout is not touched, and a type other than "3"
		// or "4" leaves the new indicator's visibility as constructed.
		splendidCursor = new CursorIndicator(this, cursorImage, 2, 0);
		if (offerWallType != null)
		{
			if (offerWallType.equals("4"))
			{
				splendidCursor.setVisibility(View.GONE);
			} else if (offerWallType.equals("3"))
			{
				splendidCursor.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	protected void onRestart()
	{
		super.onRestart();
		// Coming back from a stopped state reloads the view's data with the same arguments as the
		// first load.
		splendidView.loadData(true, true);
	}
}
