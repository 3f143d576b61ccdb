package com.jaltelio.QDReader.ui.menu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaltelio.QDReader.download.DownloadCallback;
import com.jaltelio.QDReader.download.DownloadTask;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.ui.BaseActivity;
import com.jaltelio.QDReader.ui.v3.view.TtsPlayerController;
import com.jaltelio.QDReader.framework.widget.popupwindow.QDPopupWindow;

/**
 * View holding the TTS download button; it stores the download task, callback and status text for
 * its click listener.
 */
public class ReaderTTSDownloadMenu extends LinearLayout {

    private QDPopupWindow popupWindow;
    private DownloadCallback downloadCallback;
    private TextView downloadButton;
    private BaseActivity activity;
    private LinearLayout contentLayout;
    private TtsPlayerController ttsPlayerController;
    private DownloadTask downloadTask;
    private String statusText;

    // Accessors used by DownloadClickListener
    static BaseActivity getActivity(ReaderTTSDownloadMenu menu) {
        return menu.activity;
    }

    static TtsPlayerController getController(ReaderTTSDownloadMenu menu) {
        return menu.ttsPlayerController;
    }

    static TextView getDownloadButton(ReaderTTSDownloadMenu menu) {
        return menu.downloadButton;
    }

    static void setDownloadCallback(ReaderTTSDownloadMenu menu, DownloadCallback callback) {
        menu.downloadCallback = callback;
    }

    static DownloadCallback getDownloadCallback(ReaderTTSDownloadMenu menu) {
        return menu.downloadCallback;
    }

    static DownloadTask getDownloadTask(ReaderTTSDownloadMenu menu) {
        return menu.downloadTask;
    }

    static void setDownloadTask(ReaderTTSDownloadMenu menu, DownloadTask task) {
        menu.downloadTask = task;
    }

    static String getStatusText(ReaderTTSDownloadMenu menu) {
        return menu.statusText;
    }

    static void setStatusText(ReaderTTSDownloadMenu menu, String s) {
        menu.statusText = s;
    }

    /**
     * Inflation constructor: no layout, activity, controller or click listener is set up.
     */
    public ReaderTTSDownloadMenu(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public ReaderTTSDownloadMenu(Context context, TtsPlayerController ttsPlayerController) {
        super(context);
        // The context must be a BaseActivity, or this cast throws.
        this.activity = (BaseActivity) context;
        this.ttsPlayerController = ttsPlayerController;
        this.contentLayout = (LinearLayout) LayoutInflater.from(this.activity).inflate(R.layout.reader_tts_download_layout, null);
        this.downloadButton = (TextView) this.contentLayout.findViewById(R.id.download_tts);
        // -1 fills the parent's width, -2 wraps the height.
        addView(this.contentLayout, new LinearLayout.LayoutParams(-1, -2));
        // The listener gets the whole menu to reach its state through the static accessors.
        this.downloadButton.setOnClickListener(new DownloadClickListener(this));
    }

    @Override
    public boolean onKeyDown(int i, KeyEvent keyEvent) {
        // 82 is KEYCODE_MENU. While the popup shows, Menu closes it and consumes the key;
        // setPopupWindow must have been called before any key arrives.
        if (i != 82 || !this.popupWindow.isShowing()) {
            return super.onKeyDown(i, keyEvent);
        }
        this.popupWindow.dismiss();
        return true;
    }

    public final void setPopupWindow(QDPopupWindow qDPopupWindow) {
        this.popupWindow = qDPopupWindow;
    }

    static String getString(ReaderTTSDownloadMenu menu, int i) {
        return menu.activity.getString(i);
    }
}
