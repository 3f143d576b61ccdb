/*
 * Builds a popup menu of text rows from titles added with addItem or addPlainItem and shows it
 * over an anchor. Each showMenuAt call rebuilds the rows from the items map, tags each row with
 * its position, then colors rows by check state and by per-index colors. A row click passes the
 * position to the MoreMenuItemListener, records it as selectedIndex and dismisses the popup. Items
 * and colors persist across showings until clearItems.
 */
package com.jaltelio.QDReader.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.jaltelio.QDReader.BaseActivity;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.component.app.theme.QDThemeManager;
import com.jaltelio.QDReader.core.config.QDConfig;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.core.util.DensityUtil;
import com.jaltelio.QDReader.core.log.QDLog;
import com.jaltelio.QDReader.widget.QDPopupWindow;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class MoreMenuPopup implements View.OnClickListener {

	private LayoutInflater inflater;
	private Context context;
	private ScrollView scrollView;
	private LinearLayout container;
	private QDPopupWindow popupWindow;
	private MoreMenuItemListener listener;
	private boolean showCheck = false;
	/**
	 * Keyed by title in insertion order, so rows follow add order; re-adding a title keeps its
	 * first position but replaces its icon, and duplicate titles give one row.
	 */
	private Map<String, Integer> items = new LinkedHashMap<String, Integer>();
	/**
	 * Zero-based row drawn as checked when showMenuAt runs in check mode; each click overwrites
	 * it.
	 */
	private int selectedIndex = 0;
	private int checkedColor;
	private int normalColor;
	/**
	 * Text colors keyed by row position, as strings for Color.parseColor; applied after check
	 * coloring, so they override it.
	 */
	private Map<Integer, String> itemColors = new HashMap<Integer, String>();

	public MoreMenuPopup(BaseActivity context) {
		if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
			System.out.print(AntiLazyLoad.class);
		}
		this.context = context;
	}

	public int getNightIconRes() {
		return QDThemeManager.getNightMode() == 0 ? R.drawable.pop_icon_night
				: R.drawable.pop_icon_day;
	}

	public int getListTypeIconRes() {
		// The stored setting is parsed as an integer, so a non-numeric value throws
		// NumberFormatException; when unset it falls back to "1".
		return Integer.valueOf(QDConfig.getInstance().GetSetting("SettingListType", "1")).intValue() == 1 ? R.drawable.pop_icon_tuqiang
				: R.drawable.pop_icon_liebiao;
	}

	public int getDisplayTypeIconRes() {
		return Integer.valueOf(QDConfig.getInstance().GetSetting("SettingDisplayType", "0")).intValue() == 1 ? R.drawable.bookshelf_normalmode
				: R.drawable.bookshelf_groupmode;
	}

	public int getReadTimeIconRes() {
		return R.drawable.pop_icon_readtime;
	}

	public void setSelectedIndex(int index) {
		selectedIndex = index;
	}

	public void addItem(String title, int icon) {
		items.put(title, icon);
	}

	public void addPlainItem(String title) {
		items.put(title, -1);
	}

	public void setItemColor(int index, String color) {
		itemColors.put(index, color);
	}

	public void setItemListener(MoreMenuItemListener listener) {
		this.listener = listener;
	}

	@Override
	public void onClick(View v) {
		if (listener != null) {
			Log.e("..", "" + v.getTag());
			// The tag is the row position set in showMenuAt; the listener sees it before
			// selectedIndex changes, and with no listener a click does not even dismiss.
			listener.onItemSelected((Integer) v.getTag());
			selectedIndex = (Integer) v.getTag();
			dismiss();
		}
	}

	/**
	 * Pins the popup to the window's top-right, 12dp from the right edge and 6dp below the status
	 * bar; dropDown is false, so the gravity applies.
	 */
	public void showMenu(View anchor, boolean isCheck) {
		int statusBarHeight = DensityUtil.getStatusBarHeight(context);
		showMenuAt(anchor, isCheck, false, Gravity.TOP | Gravity.RIGHT,
				DensityUtil.dip2px(context, 12),
				statusBarHeight + DensityUtil.dip2px(context, 6));
	}

	/**
	 * With dropDown true, x and y are offsets from the anchor and gravity is ignored; otherwise
	 * gravity places the popup in the anchor's window.
	 */
	public void showMenuAt(View v, boolean isCheck, boolean dropDown,
			int gravity, int x, int y) {
		this.showCheck = isCheck;
		this.inflater = LayoutInflater.from(context);
		// Every call builds a new view tree from items, so later addItem or setItemColor calls
		// show up next time; the previous popupWindow reference is overwritten.
		scrollView = new ScrollView(context);
		container = new LinearLayout(context);
		scrollView.setBackgroundResource(R.drawable.qdmorepop_bg);
		container.setOrientation(LinearLayout.VERTICAL);
		int padding = DensityUtil.dip2px(context, 6);
		container.setPadding(0, padding, 0, padding);
		scrollView.addView(container);

		checkedColor = context.getResources().getColor(
				R.color.register_code_color);
		normalColor = context.getResources().getColor(R.color.btn_black);

		for (Map.Entry<String, Integer> entry : items.entrySet()) {
			String key = entry.getKey().toString();
			int ico = entry.getValue();
            LinearLayout textItem = (LinearLayout) inflater.inflate(R.layout.more_popou_text_item , null);
            TextView tv = (TextView)textItem.findViewById(R.id.textview);
            tv.setText(key);
            // The child count before adding equals this row's position: 0 for the first row, 1 for
            // the second.
            textItem.setTag(container.getChildCount());
            textItem.setOnClickListener(this);
            container.addView(textItem);
			// Plain items (-1) and a 0 icon get no drawable.
			if (ico != -1 && ico != 0) {
				tv.setCompoundDrawablesWithIntrinsicBounds(ico, 0, 0, 0);
			}
            int index = (Integer) textItem.getTag();
			// In check mode the check drawable replaces any icon; e.g. selectedIndex 1 with three
			// items colors row 1 checkedColor and rows 0 and 2 normalColor.
			if (isCheck) {
				if (index == selectedIndex) {
					tv.setTextColor(checkedColor);
					tv.setCompoundDrawablesWithIntrinsicBounds(
							R.drawable.ranking_check_selector, 0, 0, 0);
				} else {
					tv.setTextColor(normalColor);
					tv.setCompoundDrawablesWithIntrinsicBounds(
							R.drawable.ranking_check_unselector, 0, 0, 0);
				}
			}

			// Per-index colors run last and win over check colors; an index with no row never
			// matches, and parseColor throws on a malformed string.
			if (itemColors != null && itemColors.size() > 0) {
				for (Map.Entry<Integer, String> entry1 : itemColors.entrySet()) {
					int index1 = (Integer) entry1.getKey();
					String value1 = (String) entry1.getValue();
					if (index == index1) {
						QDLog.e("value1:" + value1);
						tv.setTextColor(Color.parseColor(value1));
					}
				}
			}
		}

		popupWindow = new QDPopupWindow(true, DensityUtil.dip2px(context, 5),
				DensityUtil.dip2px(context, 2));
		popupWindow.setContentView(scrollView);
		popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		popupWindow.setFocusable(true);
		popupWindow.setTouchable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setAnimationStyle(R.style.moreAnimation);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		// Lets the scroll view take focus in touch mode so the MENU key reaches MenuKeyListener.
		scrollView.setFocusableInTouchMode(true);
		scrollView.setOnKeyListener(new MenuKeyListener(this));

		// Any exception while showing is logged and swallowed, leaving the popup unshown.
		try {
			if (dropDown)
				popupWindow.showAsDropDown(v, x, y);
			else
				popupWindow.showAtLocation(v, gravity, x, y);
		} catch (Exception e) {
			QDLog.exception(e);
		}
	}

	public void dismiss() {
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
		}
	}

	public void clearItems() {
		// selectedIndex and the listener are kept.
		items.clear();
		itemColors.clear();
	}
}
