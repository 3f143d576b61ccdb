/*
 * Inflates a help panel into this layout. Its OK button dismisses the hosting popup and saves
 * "SettingFirstSwitchPage" as "1", so the popup must be passed in through setPopupWindow.
 */
package com.jaltelio.QDReader.readerengine.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.component.setting.QDReaderUserSetting;
import com.jaltelio.QDReader.framework.widget.popupwindow.QDPopupWindow;
import com.jaltelio.QDReader.res.LayoutRes2;
import com.jaltelio.QDReader.res.ViewIds;
import com.tencent.matrix.trace.core.AppMethodBeat;

/**
 * 选择文字长按划线提示弹框
 */
public class QDDrawLineHelpView extends LinearLayout {
	private LinearLayout contentView;
	private LayoutInflater inflater;
	private QDPopupWindow popupWindow;

	public QDDrawLineHelpView(Context context, AttributeSet attrs) {
		super(context, attrs);
		AppMethodBeat.i(78909);
		inflater = LayoutInflater.from(context);
		initView();
		AppMethodBeat.o(78909);
	}

	private void initView() {
		AppMethodBeat.i(78917);
		// Inflated without a parent and then added with MATCH_PARENT parameters, so the panel
		// fills this layout.
		contentView = (LinearLayout) inflater.inflate(LayoutRes2.text_read_drawline_help_view, null);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		this.addView(contentView,layoutParams);
		View btnOk = contentView.findViewById(ViewIds.btnok);
		btnOk.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				AppMethodBeat.i(87055);
				// With no popup set, the click neither dismisses anything nor saves the setting,
				// but it is still tracked.
				if (popupWindow != null) {
					popupWindow.dismiss();
					QDReaderUserSetting.getInstance().saveSetting("SettingFirstSwitchPage", "1");
				}
				AppClickTracker.trackView(v);
				AppMethodBeat.o(87055);
			}
		});
		AppMethodBeat.o(78917);
	}

	public void setPopupWindow(QDPopupWindow popupWindow) {
		this.popupWindow = popupWindow;
	}
}
