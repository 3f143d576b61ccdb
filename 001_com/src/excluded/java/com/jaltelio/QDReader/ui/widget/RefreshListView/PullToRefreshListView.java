/*
 * Pull-to-refresh list that, on construction, inflates the refresh layout into the inherited
 * header and installs a PullCallback as the header callback. It also controls the optional header
 * text view that the parent class creates: showing or hiding it, and reporting where it sits
 * relative to the list's top edge. Callers can set the header title colour and switch pull-down
 * refreshing on or off.
 */
package com.jaltelio.QDReader.ui.widget.RefreshListView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.jaltelio.QDReader.R;

public class PullToRefreshListView extends RefreshableListView {
	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public PullToRefreshListView(Context context) {
		super(context);
		initView(context);
	}

	public final void showHeaderText() {
		if (headerText != null) {
			headerText.setVisibility(View.VISIBLE);
		}
	}

	public final void hideHeaderText() {
		if (headerText != null) {
			headerText.setVisibility(View.GONE);
		}
	}

	/**
	 * 0: header text hidden or scrolled away; 1: header text partly above the list's top edge;
	 * 2: header text detached while the list is at its first position.
	 */
	public final int getHeaderTextState() {
		int ifReachedTop = 0;
		if (headerText != null && headerText.getVisibility() != View.GONE) {
			// A missing grandparent means the text's container is detached from the list, so
			// screen positions are skipped and only the first visible position decides.
			if (headerText.getParent().getParent() == null) {
				int firstVisiblePosition = getFirstVisiblePosition();
				if (firstVisiblePosition <= 0) {
					ifReachedTop = 2;
				}
			} else {
				int[] location = new int[2];
				headerText.getLocationOnScreen(location);
				int[] location1 = new int[2];
				getLocationOnScreen(location1);
				final int headerHeight = headerText.getHeight();
				// Example: text top at y=100 with height 55 and list top at y=120 gives 155 > 120,
				// so state 1.
				if (location[1] + headerHeight > location1[1]) {
					ifReachedTop = 1;
				}
			}
		}
		return ifReachedTop;
	}

	private void initView(Context context) {
		addHeader();
		setHeaderCallback(new PullCallback(this, context));
	}

	public final void setHeaderTextStyle(boolean colorType) {
		TextView title = (TextView) header.findViewById(R.id.refresh_text);
		header.findViewById(R.id.refresh_icon);
		if (colorType) {
			title.setTextColor(0xffcccccc);
		} else {
			title.setTextColor(0xff666666);
		}
	}

	public final void setPullEnabled(boolean value) {
		// Read by isReachedTop; when false, a pull down never arms the refresh drag.
		pullEnabled = value;
	}
}
