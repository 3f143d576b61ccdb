/*
 * Wraps an inflated help layout whose OK button closes a popup window and records in the reader
 * settings that the help was seen. Both constructors inflate and attach the layout straight away.
 * setPopupWindow has to be called before the button is clicked; otherwise the click is only
 * reported to the click tracker, and nothing is dismissed or saved.
 */
package com.jaltelio.QDReader.readerengine.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.component.setting.QDReaderUserSetting;
import com.jaltelio.QDReader.framework.widget.popupwindow.QDPopupWindow;
import com.jaltelio.QDReader.res.LayoutRes2;
import com.jaltelio.QDReader.res.ViewIds;
import com.tencent.matrix.trace.core.AppMethodBeat;

public class QDReaderDrawLineHelpView extends LinearLayout {
    private LinearLayout helpView;
    private QDPopupWindow popupWindow;
    private LayoutInflater inflater;

    public QDReaderDrawLineHelpView(Context context) {
        super(context);
        AppMethodBeat.i(83663);
        inflater = LayoutInflater.from(context);

        initView();
        AppMethodBeat.o(83663);
    }

    public QDReaderDrawLineHelpView(Context context, AttributeSet attrs) {
        super(context, attrs);
        AppMethodBeat.i(83670);
        inflater = LayoutInflater.from(context);

        initView();
        AppMethodBeat.o(83670);
    }

    private void initView() {
        AppMethodBeat.i(83678);
        // The layout is inflated with no parent, so the LayoutParams below set its size; its root
        // has to be a LinearLayout for the cast to succeed.
        helpView = (LinearLayout) inflater.inflate(LayoutRes2.text_read_drawline_help_view, null);
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(helpView, lp);

        helpView.findViewById(ViewIds.btnok).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                AppMethodBeat.i(100315);
                if (popupWindow != null) {
                    popupWindow.dismiss();
                    // The setting is written only after a popup is dismissed, so a click with no
                    // popup set leaves it unwritten; the tracker call below runs either way.
                    QDReaderUserSetting.getInstance().saveSetting("SettingFirstSwitchPage", "1");
                }
                AppClickTracker.trackView(v);
                AppMethodBeat.o(100315);
            }
        });
        AppMethodBeat.o(83678);
    }

    public void setPopupWindow(QDPopupWindow popupwindow) {
        popupWindow = popupwindow;
    }
}
