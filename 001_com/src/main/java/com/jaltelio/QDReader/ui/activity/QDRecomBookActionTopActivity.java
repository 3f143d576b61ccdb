/*
 * Shows a ranking list for one of two site channels and lets the user switch channels from a popup
 * opened by the title. onCreate takes "sid" from the intent, or from the "SettingSiteTypeId"
 * setting, and initViews turns it into the title, the popup's selected index and the view's seid
 * before loading data. The popup is built once; picking a choice reloads the list, posts
 * TimedCounter(501) on the bus and sets RESULT_OK. The activity registers on the bus in onCreate
 * and unregisters in onDestroy.
 */
package com.jaltelio.QDReader.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.qd.ui.component.helper.StatusBarUtil;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.core.bus.BusHolder;
import com.jaltelio.QDReader.core.config.QDConfig;
import com.jaltelio.QDReader.event.TimedCounter;
import com.jaltelio.QDReader.ui.popup.SingleChoicePopup;
import com.jaltelio.QDReader.ui.view.QDRecomTopActionView;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.ArrayList;
import java.util.HashMap;

public class QDRecomBookActionTopActivity extends BaseActivity implements View.OnClickListener
{
	private QDRecomTopActionView topActionView;
	private TextView mTvTitle;
	/**
	 * Only 1 and 0 are recognised. selectIndex is the popup position, where index 0 gives the view
	 * seid 1 and index 1 gives seid 2.
	 */
	private int mSeid;
	private int selectIndex;
	private ImageView mIvTitleArrow;
	private SingleChoicePopup popupWindow;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		AppMethodBeat.i(17631);
		super.onCreate(savedInstanceState);
		showToolbar(false);
		setContentView(R.layout.activity_recom_booklist_action_top);
		findViewById(R.id.btnBack).setOnClickListener(this);
		findViewById(R.id.layoutTitle).setOnClickListener(this);
		mTvTitle = (TextView) findViewById(R.id.tvTitle);
		mIvTitleArrow = (ImageView) findViewById(R.id.ivArrow);
		topActionView = (QDRecomTopActionView) findViewById(R.id.viewTop100View);
		// The fallback is parsed with Integer.parseInt, which throws NumberFormatException if the
		// stored setting is not numeric.
		mSeid = getIntent().getIntExtra("sid",
				Integer.parseInt(QDConfig.getInstance().GetSetting("SettingSiteTypeId", String.valueOf(1))));
		initViews();
		BusHolder.getBus().register(this);
		configActivityData(this, new HashMap<>());
		AppMethodBeat.o(17631);
	}

	@Override
	public void onDestroy()
	{
		AppMethodBeat.i(17695);
		super.onDestroy();
		BusHolder.getBus().unregister(this);
		AppMethodBeat.o(17695);
	}

	private void initViews()
	{
		AppMethodBeat.i(17665);
		setTitle(getString(R.string.cab));
		// For example, sid 1 gives the title bjk+cab, selectIndex 1 and view seid 2. Sid 0 gives
		// bg1+cab, selectIndex 0 and seid 1. Any other value keeps the plain cab title and the
		// default selectIndex 0, which means seid 1.
		if (mSeid == 1)
		{
			setTitle(getString(R.string.bjk) + getResources().getString(R.string.cab));
			selectIndex = 1;
		}
		else if (mSeid == 0)
		{
			setTitle(getString(R.string.bg1) + getResources().getString(R.string.cab));
			selectIndex = 0;
		}

		// After the seid is set, the list is loaded and scrolled back to the top; the popup
		// choices repeat these same three calls.
		topActionView.setSeid(selectIndex == 0 ? 1 : 2);
		topActionView.loadData(false, true);
		topActionView.scrollToPosition2(0);
		AppMethodBeat.o(17665);
	}

	public void setTitle(String title)
	{
		AppMethodBeat.i(17640);
		mTvTitle.setText(title);
		AppMethodBeat.o(17640);
	}

	private void initmPopupWindowView(final View parent)
	{
		AppMethodBeat.i(17692);
		if (popupWindow == null)
		{
			// Built lazily on the first tap, so root_layout has already been measured. The max
			// height is the status bar height plus that measured height.
			popupWindow = new SingleChoicePopup(QDRecomBookActionTopActivity.this);
			popupWindow.setMaxHeight(
					StatusBarUtil.getStatusBarHeight(QDRecomBookActionTopActivity.this)
							+ findViewById(R.id.root_layout).getMeasuredHeight());

			ArrayList<String> choices = new ArrayList<>();

			// The choice order, bg1 then bjk, must match the index checks in onItemClick and the
			// selectIndex mapping in initViews.
			choices.add(getString(R.string.bg1));
			choices.add(getString(R.string.bjk));

			// selectIndex is read only once, when the popup is created, to mark the initially
			// checked item.
			popupWindow.populateChoices(choices, selectIndex,
					new SingleChoicePopup.ChoiceClickListener()
					{
						@Override
						public void onItemClick(int itemIndex)
						{
							AppMethodBeat.i(21584);
							if (itemIndex == 0)
							{
								setTitle(getString(R.string.bg1) + getResources().getString(R.string.cab));
								if(topActionView != null) {
									topActionView.setSeid(1);
									topActionView.loadData(false, true);
									topActionView.scrollToPosition2(0);
									BusHolder.getBus().post(new TimedCounter(501));
								}
								setResult(RESULT_OK);
							} else if (itemIndex == 1)
							{
								setTitle(getString(R.string.bjk) + getResources().getString(R.string.cab));
								if(topActionView != null) {
									topActionView.setSeid(2);
									topActionView.loadData(false, true);
									topActionView.scrollToPosition2(0);
									BusHolder.getBus().post(new TimedCounter(501));
								}
								setResult(RESULT_OK);
							}
							AppMethodBeat.o(21584);
						}
					});

			popupWindow.addDismissListener(new PopupWindow.OnDismissListener()
			{
				@Override
				public void onDismiss()
				{
					AppMethodBeat.i(22820);
					// The dismiss listener resets the arrow that is rotated 180 degrees when the
					// popup opens.
					if (mIvTitleArrow != null)
					{
						mIvTitleArrow.setRotation(0);
					}
					AppMethodBeat.o(22820);
				}
			});

		}
		// A second tap while the popup is open does not show it again, but the arrow is still set
		// to 180.
		if (!popupWindow.isShowing())
		{
			popupWindow.showAsDropDown(parent);
		}
		mIvTitleArrow.setRotation(180);

		AppMethodBeat.o(17692);
	}

	@Override
	public void onClick(View v)
	{
		AppMethodBeat.i(17706);
		int id = v.getId();
		if (id == R.id.btnBack)
		{
			finish();
		}
		else if (id == R.id.layoutTitle)
		{
			initmPopupWindowView(v);
		}

		// 自动统计
		com.jaltelio.QDReader.autotracker.asm.AppClickTracker.trackView(v);
		AppMethodBeat.o(17706);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus)
	{
		super.onWindowFocusChanged(hasFocus);
		AppMethodBeat.at(this, hasFocus);
	}
}
